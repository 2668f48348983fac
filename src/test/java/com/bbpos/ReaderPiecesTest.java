package com.bbpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbpos.bbdevice001.CommandCodes;
import com.bbpos.bbdevice001.DataListener;
import com.bbpos.bbdevice001.Frame;
import com.bbpos.bbdevice001.StreamReader;
import com.bbpos.simplyprint.Message2;
import com.bbpos.simplyprint.ResponseHandler;
import com.bbpos.simplyprint.SimplyPrintController;

import org.junit.Test;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReaderPiecesTest {
  private final Frame frame = new Frame(new byte[] {0x02, (byte) 0x81}, (byte) 2, (byte) 4, CommandCodes.commandCode8004);

  @Test
  public void frameWrittenToTheStreamReachesTheListenerAndParsesBack() throws Exception {
    LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    PipedOutputStream out = new PipedOutputStream();
    StreamReader reader = new StreamReader(new DataListener() {
      public void onDataReceived(byte[] data) { received.add(data); }
      public void onAudioPacketDecoded() {}
      public void onAudioSignalEnded() {}
    }, new PipedInputStream(out));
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
    assertTrue(frame.isOddHeader());
    assertTrue(new Frame(frame.toBytes()).isOddHeader());
  }

  @Test
  public void responseHandlerDispatchesWhatItParses() {
    List<String> calls = new ArrayList<>();
    ResponseHandler handler = new ResponseHandler((SimplyPrintController) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {SimplyPrintController.class}, (p, m, args) -> calls.add(m.getName() + Arrays.toString(args))));
    handler.handleMessage(new Message2((byte) 89, new byte[] {0x11, (byte) 0xC0, 2, 1}));
    handler.handleMessage(new Message2((byte) 95, new byte[] {0x01, (byte) 0xE0, 3, 3, 1}));
    handler.handleMessage(new Message2((byte) 9, new byte[] {0x01, 0x20, 0x03, (byte) 0xE8}));
    assertEquals("[onStatusChanged[89], onChannelStatus[1, true], onPrinterResult[NO_PAPER]]", calls.subList(0, 3).toString());
    assertTrue(calls.get(3).contains("batteryLevel=0.237"));
    assertEquals(9, handler.getStatus());
  }
}
