package app.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.controller.GarnetixController;

import com.garnetix.GameTestBase;
import com.garnetix.utils.GarnetixString;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The request layer's results as the callbacks get them: codes and their messages. */
public class RequestLayerTest extends GameTestBase {

    private final List<String> failures = new ArrayList<String>();

    @Before
    public void initPlatform() throws Exception {
        startedGame();
    }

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
        ConnectivityManager cm = (ConnectivityManager) GarnetixController.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        checkVersion().connect();
        waitFor(() -> !failures.isEmpty());
        assertEquals("1 " + GarnetixString.network_not_available + " (1)", failures.get(0));
    }

    @Test
    public void anAnswerThatIsNotJsonGivesCodeSix() throws Exception {
        CheckVersionRequest request = checkVersion();
        request.setRequestAddress("https://api.platform.example/stub/files/not-json");
        request.connect();
        waitFor(() -> !failures.isEmpty());
        assertEquals(6, Integer.parseInt(failures.get(0).split(" ")[0]));
    }

    @Test
    public void aNegativeRetCodeReachesTheCallbackWithItsMessage() throws Exception {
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
        List<JSONObject> sent = serverRequests("usercenter/get_additional_userinfos");
        JSONObject params = sent.get(sent.size() - 1).getJSONObject("params");
        assertEquals("999", params.getString("user_id"));
        assertFalse(params.has("a"));
    }
}
