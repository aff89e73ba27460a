/*
 * Runs request classes against the test server after startedGame and checks the code and message
 * each callback gets; failures arrive as "code text (code)" strings in the failures list. Some
 * cases remove the network or point a request at an address that answers badly. The last case
 * makes no network call and feeds a Result straight into getResponse() to see how login replies
 * are judged.
 */
package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.controller.GarnetixController;

import com.garnetix.GameTestBase;
import com.garnetix.network.Response;
import com.garnetix.utils.GarnetixString;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The request layer's results as the callbacks get them: codes and their messages. */
public class RequestLayerTest extends GameTestBase {

    /**
     * Gathers what the callbacks report: failures as "code message" and successes as a marker
     * word. Tests wait until it is non-empty because the callbacks arrive after connect returns.
     */
    private final List<String> failures = new ArrayList<String>();

    @Before
    public void initPlatform() throws Exception {
        startedGame();
    }

    /**
     * A version check that records only failures and the "latest" marker; an available update adds
     * nothing, so that outcome would leave failures empty and the wait unmet.
     */
    private CheckVersionRequest checkVersion() {
        return new CheckVersionRequest() {
            public void onLatestVersion() {
                failures.add("latest");
            }

            public void onUpdateAvailable(JSONObject data) {
            }

            public void onCheckVersionFailed(int errorCode, String message) {
                failures.add(errorCode + " " + message);
            }
        };
    }

    @Test
    public void withoutANetworkTheVersionCheckFailsWithCodeOne() throws Exception {
        // Clearing the shadow's active network makes the request layer see no connection, so the
        // callback gets client code 1 and the network_not_available text with "(1)" appended.
        ConnectivityManager cm = (ConnectivityManager) GarnetixController.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        checkVersion().connect();
        waitFor(() -> !failures.isEmpty());
        assertEquals("1 " + GarnetixString.network_not_available + " (1)", failures.get(0));
    }

    @Test
    public void anAnswerThatIsNotJsonGivesCodeSix() throws Exception {
        CheckVersionRequest request = checkVersion();
        // This address answers with a body that is not JSON, which the client reports as code 6;
        // only the code, the part before the first space, is checked.
        request.setRequestAddress("https://api.platform.example/stub/files/not-json");
        request.connect();
        waitFor(() -> !failures.isEmpty());
        assertEquals(6, Integer.parseInt(failures.get(0).split(" ")[0]));
    }

    @Test
    public void aNegativeRetCodeReachesTheCallbackWithItsMessage() throws Exception {
        // The server answers this email with ret -118, which reaches the failure callback as the
        // code together with the email_not_registered text.
        new PasswordResetRequest("nobody@example.org") {
            public void onPasswordResetSuccess() {
                failures.add("reset");
            }

            public void onPasswordResetFailed(int errorCode, String message) {
                failures.add(errorCode + " " + message);
            }
        }.connect();
        waitFor(() -> !failures.isEmpty());
        assertEquals("-118 " + GarnetixString.email_not_registered + " (-118)", failures.get(0));
    }

    @Test
    public void additionalInfoSendsItsParamsEncryptedOnce() throws Exception {
        // User id 999 gets ret -103 from the server, delivered with the account_dispear text.
        new AdditionalUserInfoRequest() {
            public void onAdditionalInfoSuccess(String result) {
                failures.add(result);
            }

            public void onAdditionalInfoFailed(int errorCode, String message) {
                failures.add(errorCode + " " + message);
            }
        }.requestAdditionalInfo("999");
        waitFor(() -> !failures.isEmpty());
        assertEquals("-103 " + GarnetixString.account_dispear + " (-103)", failures.get(0));
        // serverRequests lists what the server received, with params readable as JSON; the last
        // one's params hold user_id in plain and no "a" field, so the body was encrypted into "a"
        // once and not wrapped a second time.
        List<JSONObject> sent = serverRequests("usercenter/get_additional_userinfos");
        JSONObject params = sent.get(sent.size() - 1).getJSONObject("params");
        assertEquals("999", params.getString("user_id"));
        assertFalse(params.has("a"));
    }

    @Test
    public void aLoginAnswerOfCodeZeroWithoutItsFieldsFailsWithCodeSix() throws Exception {
        // A ret of 0 with an empty data object, handed straight to each request's response
        // handler.
        Response.Result empty = new Response.Result(0, new JSONObject());
        new TokenLoginRequest("100001", "token") {
            public void onLoginSuccess(String id, String name, String token, String tp, String tpId, String type, String extra) { failures.add("token login"); }
            public void onLoginFailed(int errorCode, String message) { failures.add("token " + errorCode); }
        }.getResponse().onResponse(empty);
        new GuestLoginRequest() {
            public void onGuestLoginSuccess(String name, String pw, String id, String nick, String token, String type, String extra) { failures.add("guest login"); }
            public void onGuestLoginFailed(int code, String msg) { failures.add("guest " + code); }
        }.getResponse().onResponse(empty);
        new GuestUpgradeRequest("player1", "secret1", "player1@mail.example", "token", "100001") {
            public void onUpgradeSuccess(String name, String pw, String token, String expires, String id, String nick, String extra) { failures.add("upgraded"); }
            public void onUpgradeFailed(int code, String msg) { failures.add("upgrade " + code); }
        }.getResponse().onResponse(empty);
        new LoginRequest("player1", "secret1") {
            public void onLoginSuccess(String name, String pw, String id, String nick, String token, String type, String extra) { failures.add("login"); }
            public void onLoginFailed(int code, String msg) { failures.add("account " + code); }
        }.getResponse().onResponse(empty);
        // Each of the four login-type requests turns the missing fields into code 6 instead of a
        // success, in the order they were fed.
        assertEquals("[token 6, guest 6, upgrade 6, account 6]", failures.toString());
    }
}
