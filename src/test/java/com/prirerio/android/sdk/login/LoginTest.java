/*
 * Checks CLLoginHandler against the host's gateway for plain user-and-PIN logins, input checks and
 * aggregator logins. An aggregator login passes the gateway public key, a private key read from a
 * file and an aggregator id. service funnels every ICLLoginService callback into answers. Each
 * test clears the list, starts a login, waits up to 10 seconds for the first answer and casts it
 * to the type it expects. Successful logins are also checked through the state
 * CLApplicationState.getInstance returns, which the handler fills with the user and session key.
 */
package com.prirerio.android.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prirerio.android.sdk.CLApplicationState;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.R;
import com.prirerio.android.sdk.service.CLErrorStatus;
import com.solmevia.db.ReactHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.Gateway;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Holds login responses, error responses or activation strings in arrival order; only index 0
     * is ever read.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ICLLoginService service = new ICLLoginService() {
        public void onLoginSuccess(CLLoginResponse r) { answers.add(r); }
        public void onLoginError(CLErrorResponse e) { answers.add(e); }
        public void onStartActivation(String p) { answers.add(p); }
        public void onNewVersionAvailable(CLErrorResponse e) { answers.add(e); }
        public void onApplicationExpired(CLErrorResponse e) { answers.add(e); }
    };

    private Object login(Host host, String user, String pin) {
        answers.clear();
        new CLLoginHandler(host.activity, service).doLogin(user, pin);
        host.waitFor(10000, () -> !answers.isEmpty());
        // Throws IndexOutOfBoundsException if no answer came within the wait.
        return answers.get(0);
    }

    @Test
    public void loginHandshakesAndOpensASession() throws Exception {
        Host host = new Host();
        CLLoginResponse response = (CLLoginResponse) login(host, "Kasir01", "123456");
        assertTrue(response.isSuccess());
        assertTrue(response.isGpn());
        assertEquals("Toko Sinar Jaya", response.getMerchant().name);
        CLApplicationState state = CLApplicationState.getInstance(host.activity);
        // The user id is stored lower-cased even though Kasir01 was typed.
        assertEquals("kasir01", state.getUser().getUserId());
        assertTrue(state.getSessionKey() != null);

        // The user id is already lower case here, so only the PIN differs from the first login.
        CLErrorResponse wrongPin = (CLErrorResponse) login(host, "kasir01", "000000");
        assertEquals(5014, wrongPin.getErrorCode());
        assertEquals("Please ensure user ID and PIN are valid", wrongPin.getErrorMessage());
    }

    @Test
    public void aShortPinAndAnEmptyAggregatorKeyAreReportedAsSuch() throws Exception {
        Host host = new Host();
        CLErrorResponse shortPin = (CLErrorResponse) login(host, "kasir01", "123");
        assertEquals(host.activity.getString(R.string.pin_too_short), shortPin.getErrorMessage());
        // A three-digit PIN gets its own message, not the username-too-short code.
        assertNotEquals(CLErrorStatus.USERNAME_TOO_SHORT.getCode(), shortPin.getErrorCode());
        answers.clear();
        // Aggregator overload: public key, private key, user, aggregator id; an empty private key
        // is rejected as PASSWORD_REQUIRED.
        new CLLoginHandler(host.activity, service).doLogin(Gateway.get().publicKeyXML(), "", "kasir02", "agg01");
        host.waitFor(10000, () -> !answers.isEmpty());
        assertEquals(CLErrorStatus.PASSWORD_REQUIRED.getCode(), ((CLErrorResponse) answers.get(0)).getErrorCode());
    }

    @Test
    public void aggregatorLoginSignsWithItsKeyAndQueriesTheUsersParameters() throws Exception {
        Host host = new Host();
        String key = new String(Files.readAllBytes(Paths.get("src/test/resources/agg01-private-key.xml")));
        // Clearing the stored user makes the later user-id check prove that this login set it.
        CLApplicationState.getInstance(host.activity).setUser(null);
        answers.clear();
        new CLLoginHandler(host.activity, service).doLogin(Gateway.get().publicKeyXML(), key, "KASIR02", "agg01");
        host.waitFor(10000, () -> !answers.isEmpty());
        CLLoginResponse response = (CLLoginResponse) answers.get(0);
        assertTrue(response.isSuccess());
        // The upper-case KASIR02 is stored lower-cased, as in the plain login.
        assertEquals("kasir02", CLApplicationState.getInstance(host.activity).getUser().getUserId());

        answers.clear();
        new CLLoginHandler(host.activity, service).doLogin(Gateway.get().publicKeyXML(), key, "kasir01", "agg01");
        host.waitFor(10000, () -> !answers.isEmpty());
        // Only the user differs from the successful aggregator login above.
        assertEquals(5010, ((CLErrorResponse) answers.get(0)).getErrorCode());
    }
}
