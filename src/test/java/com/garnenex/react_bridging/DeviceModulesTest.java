/*
 * Runs the device-related React modules through a Host that takes text commands. A name such as
 * "Module.method" calls a bridged method, and a line starting with "@" plays a device event such
 * as a pairing, an activity result or a location fix. Each test reads the output lines the host
 * records, looking for the latest one with a given key, or counts how many lines have been added.
 * The count shows whether a call produced output at all.
 */
package com.garnenex.react_bridging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;

import com.solmevia.db.ReactHostExample.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** Device info, screen, GPS, settings, config, Bluetooth and calendar modules. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModulesTest {
  private Host host;

  @Before
  public void setUp() throws Exception {
    // A fresh host for each test, so output lines and simulated device state never carry over
    // between tests.
    host = new Host();
  }

  @Test
  public void deviceInfoValuesReachJs() throws Exception {
    // The operator name is set before any call, so both getCarrier and the constants read it.
    shadowOf(host.app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Telkomsel");
    host.run("RNDeviceInfoModule.getCarrier");
    assertTrue(host.last("return").contains("\"return\":\"Telkomsel\""));
    host.run("RNDeviceInfoModule.getRandomUUIDMethod");
    // Thirty-six characters of lowercase hex and hyphens is the text form of a UUID.
    assertTrue(host.last("return").matches(".*\"return\":\"[0-9a-f-]{36}\".*"));
    host.run("RNDeviceInfoModule.getConstants");
    assertTrue(host.last("constants").contains("\"carrier\":\"Telkomsel\""));
  }

  @Test
  public void screenUtilsShowAndHideTheSplashAndMinimize() throws Exception {
    host.run("ScreenUtils.showSplashScreen");
    assertTrue(host.last("screen").contains("\"dialog\""));
    host.run("ScreenUtils.hideSplashScreen");
    assertTrue(host.last("screen").contains("\"app\""));
    host.run("ScreenUtils.minimizeApp");
    assertTrue(host.last("screen").contains("\"home\""));
  }

  @Test
  public void gpsTurnOnAsksPlayServicesOnlyWhileLocationIsOff() throws Exception {
    // With location still off, turnOn starts the play-services CHECK_SETTINGS resolution, and
    // cancelling that result resolves status false.
    host.run("GPS.turnOn");
    assertTrue(host.last("started").contains("CHECK_SETTINGS"));
    host.run("@result 101 CANCELED");
    assertTrue(host.last("resolve").contains("\"status\":false"));
    host.run("@location -6.2 106.8");
    int printed = host.output.size();
    host.run("GPS.turnOn");
    // Once a location fix exists, the very next output line is already a resolve with status true,
    // so no settings screen was started.
    assertEquals("{\"call\":\"GPS.turnOn\",\"resolve\":{\"status\":true}}", host.output.get(printed));
  }

  @Test
  public void openBluetoothSettingsStartsTheSettingsScreen() throws Exception {
    host.run("SettingsModule.openBluetoothSettings");
    assertTrue(host.last("started").contains("android.settings.BLUETOOTH_SETTINGS"));
  }

  @Test
  public void configGivesTheManifestVersion() throws Exception {
    host.run("Config.getConstants");
    // The version code and name are handed over as strings, here "1" and "1.0" from the manifest.
    assertTrue(host.last("constants").contains("{\"APP_VCODE\":\"1\",\"APP_VNAME\":\"1.0\"}"));
  }

  @Test
  public void bluetoothReportsReadersOnceAndStopsWhenUnregistered() throws Exception {
    // One device with a reader-style name and one headset, so the check can show which devices it
    // reports.
    host.run("@pair CP100-0001 00:11:22:33:44:55");
    host.run("@pair Headset 00:11:22:33:44:66");
    host.run("Bluetooth.checkBluetoothState");
    int printed = host.output.size();
    host.run("@bluetooth off");
    // Turning Bluetooth off adds exactly one line, and that line names only the reader.
    assertEquals(printed + 1, host.output.size());
    assertTrue(host.last("event").contains("{\"isConnected\":false,\"bluetoothName\":\"CP100-0001\"}"));
    host.run("Bluetooth.unregisterListener");
    host.run("@bluetooth on");
    // After unregisterListener, turning Bluetooth on adds no output.
    assertEquals(printed + 1, host.output.size());
  }

  @Test
  public void addEventInsertsOnlyPaidTransfersAndSettles() throws Exception {
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta")); // all-day events are kept in UTC wherever the device is
    // A monthEvent of 11 is expected as Calendar.DECEMBER below, so months are counted from zero;
    // with DTSTART at UTC midnight, the test fails if the module used Jakarta local midnight.
    host.run("AndroidCalendarEvent.addEvent [{\"yearEvent\":2026,\"monthEvent\":11,\"dayEvent\":16,\"titleEvent\":\"Transfer\",\"descEvent\":\"Rp 1\"}, true]");
    assertTrue(host.last("resolve").contains("\"resolve\":true"));
    ContentValues event = shadowOf(host.app.getContentResolver()).getInsertStatements().get(0).getContentValues();
    Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    day.clear();
    day.set(2026, Calendar.DECEMBER, 16);
    assertEquals(day.getTimeInMillis(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
    assertEquals("Transfer", event.getAsString(CalendarContract.Events.TITLE));

    // A false second argument resolves false and inserts nothing, so the insert count stays at
    // one.
    host.run("AndroidCalendarEvent.addEvent [{\"yearEvent\":2026,\"monthEvent\":11,\"dayEvent\":17,\"titleEvent\":\"T\",\"descEvent\":\"\"}, false]");
    assertTrue(host.last("resolve").contains("\"resolve\":false"));
    assertEquals(1, shadowOf(host.app.getContentResolver()).getInsertStatements().size());
    // Restores the JVM's own default zone so later tests do not run in Jakarta time.
    TimeZone.setDefault(null);
  }
}
