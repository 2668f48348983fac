/*
 * Unit tests for the card reader's pieces, run under Robolectric. They cover frames carried over a
 * piped stream and parsed back, printer messages dispatched to a controller, readers meeting a
 * closed stream, a GATT writer racing its write acknowledgement, an audio recorder that fails to
 * start, and a USB thread whose port will not open. Background threads are bounded by timed waits
 * and joins, so a hang shows up as a failed assertion instead of a stuck test. Two shadows replace
 * parts of AudioRecord and UsbDeviceConnection so that the failure paths can be reached without
 * hardware.
 */
package com.bbpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.AudioRecord;
import android.os.Parcel;

import com.alnolix.pclservice.BluetoothService;
import com.alnolix.pclservice.UsbThread;
import com.alnolix.pclutilities.PclUtilities;
import com.bbpos.bbdevice001.AudioCapture;
import com.bbpos.bbdevice001.CommandCodes;
import com.bbpos.bbdevice001.DataListener;
import com.bbpos.bbdevice001.Frame;
import com.bbpos.bbdevice001.GattUuids;
import com.bbpos.bbdevice001.GattWriter;
import com.bbpos.bbdevice001.LoggingStreamReader;
import com.bbpos.bbdevice001.ReaderTask;
import com.bbpos.bbdevice001.StreamReader;
import com.bbpos.simplyprint.Message;
import com.bbpos.simplyprint.ResponseHandler;
import com.bbpos.simplyprint.SimplyPrintController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ReaderPiecesTest {
  /**
   * A listener that does nothing, for tests that never look at what is delivered.
   */
  private static final DataListener ignored = new DataListener() {
    public void onDataReceived(byte[] data) {}
    public void onAudioPacketDecoded() {}
    public void onAudioSignalEnded() {}
  };
  /**
   * A shared fixture frame whose first header byte, 0x81, is above 0x7f. Its parsed payload is
   * expected back as the two bytes 0x80, 0x04.
   */
  private final Frame frame = new Frame(new byte[] {0x02, (byte) 0x81}, (byte) 2, (byte) 4, CommandCodes.commandCode8004);

  @Test
  public void frameWrittenToTheStreamReachesTheListenerAndParsesBack() throws Exception {
    // The queue lets this thread wait for the reader thread's delivery; if two seconds pass with
    // nothing, poll returns null and the array assertion fails.
    LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    PipedOutputStream out = new PipedOutputStream();
    StreamReader reader = new StreamReader(new DataListener() {
      public void onDataReceived(byte[] data) { received.add(data); }
      public void onAudioPacketDecoded() {}
      public void onAudioSignalEnded() {}
    }, new PipedInputStream(out));
    // The reader starts before anything is written, so the bytes arrive while it is already
    // polling the pipe.
    reader.start();
    out.write(frame.toBytes());
    byte[] raw = received.poll(2, TimeUnit.SECONDS);
    reader.stop();
    assertArrayEquals(frame.toBytes(), raw);
    Frame parsed = new Frame(raw);
    assertEquals(2, parsed.getType());
    assertEquals(4, parsed.getCode());
    assertArrayEquals(new byte[] {(byte) 0x80, 0x04}, parsed.getData());
  }

  @Test
  public void parsedFrameKeepsAnOddHeaderAbove0x7f() {
    // The odd-header flag has to hold both on the built frame and on a frame rebuilt from its
    // bytes.
    assertTrue(frame.isOddHeader());
    assertTrue(new Frame(frame.toBytes()).isOddHeader());
  }

  @Test
  public void responseHandlerDispatchesWhatItParses() {
    List<String> calls = new ArrayList<>();
    // A dynamic proxy stands in for the controller and records each call as its method name plus
    // its arguments. That way the order and the values of the dispatches can be compared as one
    // string.
    ResponseHandler handler = new ResponseHandler((SimplyPrintController) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {SimplyPrintController.class}, (p, m, args) -> calls.add(m.getName() + Arrays.toString(args))));
    handler.handleMessage(new Message((byte) 89, new byte[] {0x11, (byte) 0xC0, 2, 1}));
    handler.handleMessage(new Message((byte) 95, new byte[] {0x01, (byte) 0xE0, 3, 3, 1}));
    handler.handleMessage(new Message((byte) 9, new byte[] {0x01, 0x20, 0x03, (byte) 0xE8}));
    // The first three messages give exactly these three calls; the fourth yields a call whose text
    // includes batteryLevel=0.237.
    assertEquals("[onStatusChanged[89], onChannelStatus[1, true], onPrinterResult[NO_PAPER]]", calls.subList(0, 3).toString());
    assertTrue(calls.get(3).contains("batteryLevel=0.237"));
    // The status is taken from the type byte of the last message handled, which here is 9.
    assertEquals(9, handler.getStatus());
  }

  @Test
  public void streamReadersStopPollingAClosedStream() throws Exception {
    // Both reader kinds go through the same check.
    List<Function<InputStream, ReaderTask>> readers = List.of(s -> new StreamReader(ignored, s), s -> new LoggingStreamReader(ignored, s));
    for (Function<InputStream, ReaderTask> reader : readers) {
      AtomicInteger polls = new AtomicInteger();
      // Every call on this stream throws as a closed stream would, and available counts how many
      // times it is polled.
      ReaderTask task = reader.apply(new InputStream() {
        public int read() throws IOException { throw new IOException("Stream closed"); }
        public int available() throws IOException { polls.incrementAndGet(); throw new IOException("Stream closed"); }
      });
      task.start();
      // The sleep gives a looping reader many chances to poll again. A count of exactly one shows
      // the task quit after the first IOException.
      Thread.sleep(100);
      task.stop();
      assertEquals(1, polls.get());
    }
  }

  @Test
  public void gattWriterSendsEveryChunkWhenTheAckComesBeforeItWaits() throws Exception {
    // The writer and the acknowledging thread share this lock, so GattWriter waits on the same
    // monitor that the ack notifies.
    Object lock = new Object();
    BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    // The ack comes on another thread, as on a device, and here is done before writeCharacteristic returns.
    shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
      // The chunk is recorded, then a second thread notifies and is joined. The notify is
      // therefore over before writeCharacteristic returns, which is before the writer can start
      // waiting.
      public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        sent.writeBytes(c.getValue());
        Thread ack = new Thread(() -> { synchronized (lock) { lock.notify(); } });
        ack.start();
        try { ack.join(200); } catch (InterruptedException e) { throw new AssertionError(e); }
      }
    });
    BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(GattUuids.writeWithResponse, BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
    new BluetoothGattService(GattUuids.writeWithResponse, 0).addCharacteristic(c);
    // Thirty equal bytes, so that the chunks, joined together in the order they were sent, must
    // equal the input exactly.
    byte[] data = new byte[30];
    Arrays.fill(data, (byte) 7);
    Thread writer = new Thread(() -> new GattWriter(gatt, c, lock).write(data));
    writer.start();
    // A writer that waited after missing the notify would still be alive here, so the isAlive
    // check fails instead of the test blocking.
    writer.join(3000);
    assertFalse(writer.isAlive());
    assertArrayEquals(data, sent.toByteArray());
  }

  // Plays a microphone that another app holds: the recorder fails to initialize.
  @Implements(AudioRecord.class)
  public static class BusyMicrophone {
    /**
     * The minimum buffer query answers with a positive size, so building the recorder gets as far
     * as native setup.
     */
    @Implementation
    protected static int native_get_min_buff_size(int rate, int channels, int format) { return 3528; }

    /**
     * A setup result other than zero leaves the AudioRecord uninitialized, so startRecording
     * throws IllegalStateException.
     */
    @Implementation
    protected int native_setup(Object thiz, Object attributes, int[] rate, int mask, int indexMask, int format, int size, int[] session, Parcel source, long record, int history, int flags) { return -1; }
  }

  @Test
  @Config(shadows = BusyMicrophone.class)
  public void audioCaptureTriesAgainAfterTheRecorderFailedToStart() {
    AudioCapture capture = new AudioCapture(ignored);
    // The second start has to reach a recorder and throw again instead of returning early after
    // the first failure.
    assertThrows(IllegalStateException.class, capture::start);
    assertThrows(IllegalStateException.class, capture::start);
  }

  @Implements(UsbDeviceConnection.class)
  public static class ClosingConnection extends ShadowUsbDeviceConnection {
    /**
     * Set by the shadowed close, so the test can tell whether UsbThread closed a connection it had
     * opened.
     */
    boolean closed;

    @Implementation
    protected void close() { closed = true; }
  }

  @Test
  @Config(shadows = ClosingConnection.class)
  public void usbThreadClosesTheConnectionOfAPortThatFailedToOpen() throws Exception {
    BluetoothService service = Robolectric.setupService(BluetoothService.class);
    // The companion is activated under the same name, iCMP-1, that the USB device reports as its
    // product.
    service.mPclUtil = new PclUtilities(service, service.getPackageName(), "companion");
    service.mPclUtil.ActivateCompanion("iCMP-1");
    // A terminal with no bulk interface: its serial port cannot open.
    UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", PclUtilities.VENDOR_ID, 1, 0, 0, 0, "maker", "iCMP-1", "1.0",
        new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
    // The device is added with permission already granted, so the thread can open it without
    // asking.
    shadowOf(service.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
    UsbThread thread = new UsbThread(service);
    thread.start();
    UsbDeviceConnection first = null;
    // The loop polls for at most 250 × 20 ms = 5 s. It first captures the connection the thread
    // opens, then waits until the field holds a different one, which shows the thread tried again
    // after the port failed.
    for (int i = 0; i < 250 && (first == null || thread.mUsbDeviceConnection == first); i++) {
      if (first == null) first = thread.mUsbDeviceConnection;
      Thread.sleep(20);
    }
    UsbDeviceConnection second = thread.mUsbDeviceConnection;
    thread.cancel();
    thread.join(3000);
    assertTrue(first != null && second != first);
    // The earlier connection has to be closed through the shadow before or while the retry
    // happens.
    assertTrue(((ClosingConnection) Shadow.extract(first)).closed);
  }
}
