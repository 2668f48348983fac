/*
 * Checks the authentication, Bluetooth and location modules by running call lines on a Host and
 * reading the message and success flag of the latest resolved promise. The simulated device starts
 * with Bluetooth off, no paired device and no location fix. '@' lines change that between calls,
 * and each module's answer must follow the change.
 */
package com.solmevia.lib.cashlezwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmevia.db.ReactHostExample.Host;

import gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** PrirerioAuthentication, PrirerioBluetooth and PrirerioLocation as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class WrapperModulesTest {
    private Host host;

    /** The message and success flag the call's promise was resolved with. */
    private String answer(String line) throws Exception {
        host.run(line);
        // The latest resolve output is used, so each answer call reads the result of the line it
        // just ran.
        String resolve = host.last("resolve");
        // Reduces the resolved JSON to "message flag", e.g. "Login successful true". This relies
        // on success directly following message; otherwise the whole line comes back and the
        // equality check shows it.
        return resolve.replaceAll(".*\"message\":\"([^\"]*)\",\"success\":(\\w+).*", "$1 $2");
    }

    @Test
    public void authenticationAsksForLocationThenLogsIn() throws Exception {
        host = new Host();
        host.run("PrirerioAuthentication.initialize");
        // initialize must leave no log under the tag Activity. The assertion's message treats this
        // as the permission being asked only once.
        assertTrue("asked once", ShadowLog.getLogsForTag("Activity").isEmpty());
        // @deny answers the pending location permission request. Login is then refused with the
        // same denial until a later initialize is granted.
        assertEquals("Location permission denied false", answer("@deny"));
        assertEquals("Location permission denied false", answer("PrirerioAuthentication.login [\"kasir01\", \"123456\"]"));
        host.run("PrirerioAuthentication.initialize");
        assertEquals("Initialized true", answer("@grant"));
        assertEquals("Login successful true", answer("PrirerioAuthentication.login [\"Kasir02\", \"654321\"]"));
        // A wrong PIN gives the generic credentials message. An empty user ID is caught first with
        // its own message.
        assertEquals("Please ensure user ID and PIN are valid false", answer("PrirerioAuthentication.login [\"kasir01\", \"000000\"]"));
        assertEquals("Username is required false", answer("PrirerioAuthentication.login [\"\", \"123456\"]"));
        // The aggregator login pairs the private key XML from the test resources with the
        // gateway's public key XML.
        String key = new String(Files.readAllBytes(Paths.get("src/test/resources/agg01-private-key.xml")));
        assertEquals("Login successful true", answer("PrirerioAuthentication.loginAggregator [\"kasir02\", \"" + key
                + "\", \"agg01\", \"" + Gateway.get().publicKeyXML() + "\"]"));
    }

    @Test
    public void bluetoothAndLocationFollowTheDevice() throws Exception {
        host = new Host();
        assertEquals("Bluetooth is supported true", answer("PrirerioBluetooth.isSupported"));
        // Bluetooth starts off. toggleStatus [true] switches it on, and isEnabled then answers
        // true.
        assertEquals("Bluetooth is not enabled false", answer("PrirerioBluetooth.isEnabled"));
        assertEquals("Bluetooth status changed true", answer("PrirerioBluetooth.toggleStatus [true]"));
        assertEquals("Bluetooth is enabled true", answer("PrirerioBluetooth.isEnabled"));
        // getBondedDevices fails until @pair adds a bonded reader.
        assertEquals("No paired device found false", answer("PrirerioBluetooth.getBondedDevices"));
        host.run("@pair CP100P-4411 00:11:22:33:44:55");
        assertEquals("Paired device found true", answer("PrirerioBluetooth.getBondedDevices"));

        assertEquals("Location is supported true", answer("PrirerioLocation.isSupported"));
        // Location counts as enabled only once @location has given the device a fix.
        assertEquals("Location is not enabled false", answer("PrirerioLocation.isEnabled"));
        host.run("@location -6.2 106.8");
        assertEquals("Location is enabled true", answer("PrirerioLocation.isEnabled"));
    }
}
