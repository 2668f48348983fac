/*
 * Tests how CLApplicationState follows the session key in each gateway reply, and how
 * CLRequestObjectTask routes replies by HTTP status, against the in-process Gateway. Each handler
 * gets a proxy for its service interface that records the first argument of any callback into
 * answers. run starts one request and waits for that first answer. help turns a help-message
 * request into a number: 200 when the answer is not an error, or else the error code.
 */
package com.prirerio.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirerio.android.sdk.CLApplicationState;
import com.prirerio.android.sdk.CLErrorResponse;
import com.prirerio.android.sdk.bean.JSONServiceDTO;
import com.prirerio.android.sdk.help.CLHelpHandler;
import com.prirerio.android.sdk.help.ICLHelpMessageService;
import com.prirerio.android.sdk.login.CLLoginHandler;
import com.prirerio.android.sdk.login.ICLLoginService;
import com.prirerio.android.sdk.managepassword.CLManagePasswordHandler;
import com.prirerio.android.sdk.managepassword.ICLManagePasswordService;
import com.solmevia.db.ReactHostExample.Host;

import gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The rules every request rests on: the session a reply carries, and routing by HTTP status. */
@RunWith(RobolectricTestRunner.class)
public class SessionAndRoutingTest {
    /**
     * Shared by the service proxies and by route's task callbacks. run clears it before each
     * request.
     */
    private final List<Object> answers = new ArrayList<>();
    private Host host;

    @SuppressWarnings("unchecked")
    private <T> T service(Class<T> type) {
        // Every interface method, success or error, records only args[0] and returns null, so each
        // service method is expected to take at least one argument and return void.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> answers.add(args[0]));
    }

    private Object run(Runnable call) {
        answers.clear();
        call.run();
        host.waitFor(10000, () -> !answers.isEmpty());
        // Only the first answer counts. If none arrives within 10 seconds, get(0) throws and the
        // test fails.
        return answers.get(0);
    }

    private int help(String text) {
        Object answer = run(() -> new CLHelpHandler(host.activity, service(ICLHelpMessageService.class)).doSendMessage(text));
        // Any answer that is not a CLErrorResponse counts as 200, whatever its type.
        return answer instanceof CLErrorResponse ? ((CLErrorResponse) answer).getErrorCode() : 200;
    }

    @Test
    public void theSessionIsTheOneTheLastReplyCarriesAndAnUnauthorizedReplyEndsIt() throws Exception {
        host = new Host();
        // A successful login stores the session key from the reply in the shared application state
        // that later handlers read.
        run(() -> new CLLoginHandler(host.activity, service(ICLLoginService.class)).doLogin("kasir01", "123456"));
        CLApplicationState state = CLApplicationState.getInstance(host.activity);
        assertEquals(200, help("printer jammed"));

        // The password-change reply carries no session, and the state takes that as the current
        // session, so the next help request goes out without one and gets 2002.
        run(() -> new CLManagePasswordHandler(host.activity, service(ICLManagePasswordService.class)).doChangePassword("kasir02"));
        assertNull(state.getSessionKey()); // that reply carried none
        assertEquals(2002, help("still jammed"));

        run(() -> new CLLoginHandler(host.activity, service(ICLLoginService.class)).doLogin("kasir01", "123456"));
        // Clearing the gateway's sessions ends the session on the server only. The client still
        // sends its key, gets 1062, and then drops the key.
        Gateway.get().sessions.clear();
        assertEquals(1062, help("ended on the gateway"));
        assertNull(state.getSessionKey());
    }

    @Test
    public void requestsAreRoutedByTheirHttpStatus() throws Exception {
        host = new Host();
        run(() -> new CLLoginHandler(host.activity, service(ICLLoginService.class)).doLogin("kasir01", "123456"));
        CLApplicationState state = CLApplicationState.getInstance(host.activity);
        // Four routes: a live session gives onSuccess; an unknown key gives onUnauthorized with
        // 401 and code 2002 in the body; an unknown service name gives onFailed with 404; and port
        // 1 refuses the connection, giving onFailed with 0 because no HTTP status came back.
        assertEquals("success", route(Gateway.get().url(), "HELP_MESSAGE", state.getSessionKey()));
        assertEquals("unauthorized 401 2002", route(Gateway.get().url(), "HELP_MESSAGE", "no-such-session"));
        assertEquals("failed 404", route(Gateway.get().url(), "NO_SUCH_SERVICE", state.getSessionKey()));
        assertEquals("failed 0", route("http://127.0.0.1:1/", "HELP_MESSAGE", state.getSessionKey()));
    }

    /**
     * Posts a DTO carrying only the service name, with the given session key and the state's JCE
     * key. Each callback adds one string, and run returns the first, so a result such as "failed
     * 404" encodes which callback fired and with what status.
     */
    private String route(String url, String serviceName, String sessionKey) {
        JSONServiceDTO dto = new JSONServiceDTO();
        dto.setServiceName(serviceName);
        CLApplicationState state = CLApplicationState.getInstance(host.activity);
        return (String) run(() -> new CLRequestObjectTask<JSONServiceDTO>(url) {
            public void onSuccess(JSONServiceDTO response) {
                answers.add("success");
            }

            public void onUnauthorized(int status, JSONServiceDTO response) {
                answers.add("unauthorized " + status + " " + response.getError().getCode());
            }

            public void onFailed(int status) {
                answers.add("failed " + status);
            }
        }.post(state.getJsonHttpUtil(), dto, sessionKey, state.getKeyJCE()));
    }
}
