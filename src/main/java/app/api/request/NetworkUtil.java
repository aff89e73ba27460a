/*
 * Helpers for the request layer. They choose the primary or backup API base URL from global
 * settings, turn result codes into user-facing messages, and pack parameters into the signed,
 * encrypted string that the pingback sends. The base URL depends on two static flags,
 * ServerSettings.useBackupHost and the controller's debug flag, so flipping either one changes
 * every URL built afterwards.
 */
package app.api.request;

import android.util.Base64;
import android.util.Log;

import com.garnetix.utils.EncryptUtil;
import com.garnetix.utils.GarnetixString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.controller.GarnetixController;
import app.controller.ServerSettings;

/**
 * Provides utility methods for constructing network operation execution
 * information.
 *
 */
public class NetworkUtil {

    /**
     * The order matters. The backup flag is checked first, so once a request has switched hosts,
     * both debug and release builds get the backup base here. Otherwise debug picks the test
     * subdomain and release picks the api subdomain of ServerSettings.domain.
     */
    public static String getBaseUrl(String seg) {
        if (ServerSettings.useBackupHost) {
            return getBackupBaseUrl();
        }

        if (GarnetixController.debug) {
            return "https://" + "test" + "." + ServerSettings.domain;
        }
        return "https://" + "api" + "." + ServerSettings.domain;
    }


    /**
     * Makes the same debug-or-release choice as getBaseUrl, using the backup subdomains. It does
     * not read useBackupHost, so HttpRequestExecutor can call it before setting that flag.
     */
    public static String getBackupBaseUrl() {
        if (GarnetixController.debug) {
            return "https://" + "testb" + "." + ServerSettings.domain;
        }

        return "https://" + "apib" + "." + ServerSettings.domain;
    }

    /**
     * Maps a Result code to text from the string table, with the code added in parentheses: -16
     * gives the token_invalid text followed by " (-16)". Server codes are negative. 1 and 2 are
     * the codes HttpRequestExecutor uses for no network and for a timeout. Its other codes, 4 and
     * 6, and any unlisted value reach default: 6 gives the unknown-error text plus " (6)".
     */
    public static String getErrorMessage(int code) {
        String message = GarnetixString.network_unknown_error;

        switch (code) {
            case -8:
                message = GarnetixString.unauthorized_access;
                message = message + " (" + code + ")";
                break;
            case -5:
                message = GarnetixString.request_parameter_error;
                message = message + " (" + code + ")";
                break;
            case -6:
                message = GarnetixString.client_request_appid_error;
                message = message + " (" + code + ")";
                break;
            case -10:
                message = GarnetixString.client_error;
                message = message + " (" + code + ")";
                break;
            case -15:
                message = GarnetixString.interfece_unauthorized_access;
                message = message + " (" + code + ")";
                break;
            case -16:
                message = GarnetixString.token_invalid;
                message = message + " (" + code + ")";
                break;
            case -17:
                message = GarnetixString.request_notrecognized;
                message = message + " (" + code + ")";
                break;
            case -100:
                message = GarnetixString.account_f_n_legal;
                message = message + " (" + code + ")";
                break;
            case -101:
                message = GarnetixString.pass_f_n_legal;
                message = message + " (" + code + ")";
                break;
            case -103:
                message = GarnetixString.account_dispear;
                message = message + " (" + code + ")";
                break;
            case -104:
                message = GarnetixString.network_login_password_incorrect;
                message = message + " (" + code + ")";
                break;
            case -105:
                message = GarnetixString.canot_regist;
                message = message + " (" + code + ")";
                break;
            case -106:
                message = GarnetixString.reigst_error;
                message = message + " (" + code + ")";
                break;
            case -107:
                message = GarnetixString.network_register_username_exists;
                message = message + " (" + code + ")";
                break;
            case -108:
                message = GarnetixString.account_vertify_error;
                message = message + " (" + code + ")";
                break;
            case -116:
                message = GarnetixString.email_format_incorrect;
                message = message + " (" + code + ")";
                break;
            case -117:
                message = GarnetixString.network_email_has_been_bound;
                message = message + " (" + code + ")";
                break;
            case -118:
                message = GarnetixString.email_not_registered;
                message = message + " (" + code + ")";
                break;
            case -120:
                message = GarnetixString.bound_email_already;
                message = message + " (" + code + ")";
                break;

            // Payment and order verification codes.
            case -23002:
                message = GarnetixString.pay_timed_out;
                message = message + " (" + code + ")";
                break;
            case -19032:
                message = GarnetixString.pay_orderid_not_exists;
                message = message + " (" + code + ")";
                break;
            case -19033:
                message = GarnetixString.pay_verify_order_failed;
                message = message + " (" + code + ")";
                break;
            case -19034:
                message = GarnetixString.pay_verify_order_timed_out;
                message = message + " (" + code + ")";
                break;
            case -8001:
                message = GarnetixString.alreay_upgrade;
                message = message + " (" + code + ")";
                break;

            // Third-party login, binding and account-restriction codes.
            case -28001:
                message = GarnetixString.tp_token_invalid;
                message = message + " (" + code + ")";
                break;
            case -28002:
                message = GarnetixString.vertify_thiredplatform_error;
                message = message + " (" + code + ")";
                break;
            case -28003:
                message = GarnetixString.tp_number_already_bind;
                break;
            case -30000:
                message = GarnetixString.notset_twitter_conf;
                message = message + " (" + code + ")";
                break;
            case -30002:
                message = GarnetixString.bind_muchaccount;
                message = message + " (" + code + ")";
                break;
            case -50001:
                message = GarnetixString.forbidden_regist;
                message = message + " (" + code + ")";
                break;
            case -50002:
                message = GarnetixString.forbidden_login;
                message = message + " (" + code + ")";
                break;
            case 1:
                message = GarnetixString.network_not_available;
                message = message + " (" + code + ")";
                break;
            case 2:
                message = GarnetixString.network_timed_out;
                message = message + " (" + code + ")";
                break;
            default:
                message = message + " (" + code + ")";
                break;
        }
        return message;
    }

    /**
     * Sign the parameters with the app key and encrypt them with AES
     *
     * @param path      the request address (not used)
     * @param data      the parameters to sign and encrypt
     * @return String  encrypted data
     */
    public static String encryptParams(String path, Map<String, String> data) {
        // This writes into the caller's map, so the "testing" entry stays in that map after the
        // call. It is added when ServerSettings.enabled or the debug flag is set.
        if (ServerSettings.enabled || GarnetixController.debug) { // mark the request as a testing one
            data.put("testing", "1");
        }

        // The map becomes a JSON object, and its text is URL-encoded with the platform default
        // charset by the one-argument URLEncoder.encode. The sign is EncryptUtil.encryptString
        // over that encoded text followed by the app's encoded key. The sign and the encoded text
        // together form the outer JSON passed to encodeRequestBody.
        JSONObject json = new JSONObject(data);
        String encodedData = URLEncoder.encode(json.toString());
        String sign = EncryptUtil.encryptString(encodedData + GarnetixController.getInstance().getEncodedAppKey());
        JSONObject body = new JSONObject();
        try {
            body.put("sign", sign);
            body.put("data", encodedData);
        } catch (JSONException e1) {

        }

        Log.i("networkUtil", json.toString());
        return NetworkUtil.encodeRequestBody(body);
    }

    /**
     * Encrypts the JSON text with EncryptUtil.nativeAES and Base64-encodes the bytes.
     * Base64.DEFAULT inserts line breaks in long output, so the returned string can contain
     * newlines.
     */
    public static String encodeRequestBody(JSONObject json) {
        byte[] cryptedBytes = EncryptUtil.nativeAES(json.toString());

        byte[] encodedBytes = Base64.encode(cryptedBytes, Base64.DEFAULT);


        String encoded = null;
        try {
            encoded = new String(encodedBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encoded;
    }
}
