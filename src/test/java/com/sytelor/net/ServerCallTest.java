/*
 * Checks the app's permission-agreement request end to end against the shared test server. Each
 * test serializes a fixed user's request, sends it through the app's own API client and scheduler,
 * and blocks until the subscriber hands back a decoded reply. It then inspects only the result
 * code and payload of that reply. The server is brought up once, before either test sends
 * anything.
 */
package com.sytelor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import app.util.AppConfig;

import com.google.gson.Gson;
import com.sytelor.TestServer;
import com.sytelor.base.BaseRequest;
import com.sytelor.net.client.ApiHttpClient;
import com.sytelor.net.client.ApiResponse;
import com.sytelor.net.client.NetworkScheduler;
import com.sytelor.net.request.MineInfoRequest;
import com.sytelor.net.response.PermissionDialogResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServerCallTest {

    @BeforeClass
    public static void server() throws Exception {
        // Called only so that the shared server is running before any request goes out; the
        // returned instance is not needed here.
        TestServer.get();
    }

    /**
     * Sends the same new-user request under whichever operation type is given. The subscriber runs
     * on the scheduler's threads, so the result crosses back through an AtomicReference, and
     * waitUntil polls until it is non-null.
     */
    private PermissionDialogResponse call(String opttype) throws Exception {
        String json = new Gson().toJson(new BaseRequest<>(new MineInfoRequest("new-user", "android")));
        AtomicReference<PermissionDialogResponse> reply = new AtomicReference<>();
        ApiHttpClient.getInstance().getApiService().getPermissionUserData(opttype, json)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<PermissionDialogResponse>() {
                    @Override
                    public void onReqSuccess(PermissionDialogResponse result) {
                        reply.set(result);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed call is raised as an assertion error carrying the client's
                        // message rather than being stored in reply.
                        throw new AssertionError(errorMsg);
                    }

                    @Override
                    public void onReqComplete() {
                    }
                });
        TestServer.waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void agreementCheckReachesTheServerAndDecodesItsReply() throws Exception {
        PermissionDialogResponse reply = call(AppConfig.OPT_PERMISSION_USER);
        // The reply must both decode into the response type and carry ok as its result code.
        assertEquals("ok", reply.getRet());
        // A user who has never accepted the agreement is asked to.
        assertNotNull(reply.getDatas());
    }

    @Test
    public void unknownOperationIsRefused() throws Exception {
        PermissionDialogResponse reply = call("NO_SUCH_OPERATION");
        // Only the result code is checked: any value other than ok counts as a refusal, and the
        // reply must still decode.
        assertNotEquals("ok", reply.getRet());
    }
}
