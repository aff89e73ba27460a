// Stand-in for the host plug-in framework's UserWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives user plug-in results and stands in for the game's own login server, which turns the
 * platform's token into the game's login. Nothing goes over the network.
 */
public class UserWrapper {
	private static final List<PluginResult> sResults = new ArrayList<PluginResult>();

	/**
	 * The login parameters under the names the server reads; null values are sent as "".
	 */
	public static Hashtable<String, String> getAccessTokenInfo(String sdkserverName, String token, String refreshToken,
			String pid, String nickname, String userType, String customData, String loginTime, String sign,
			String platformSdkData, String ext1, String ext2, String ext3) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		put(params, "sdkserver_name", sdkserverName);
		put(params, "token", token);
		put(params, "refresh_token", refreshToken);
		put(params, "pid", pid);
		put(params, "nickname", nickname);
		put(params, "user_type", userType);
		put(params, "custom_data", customData);
		put(params, "login_time", loginTime);
		put(params, "sign", sign);
		put(params, "platform_sdk_data", platformSdkData);
		put(params, "ext1", ext1);
		put(params, "ext2", ext2);
		put(params, "ext3", ext3);
		return params;
	}

	/**
	 * Answers at once, as the game server would: without a pid and token the login is refused
	 * ({"status":"fail"}); otherwise the answer is {"status":"ok","data":{"pid":…,"pid_prefix":…,
	 * "user_type":…}} with the sent pid and user type, and the prefix "<sdkserver_name>_".
	 */
	public static void getAccessToken(Context context, Hashtable<String, String> params, SdkHttpListener listener) {
		String pid = params.get("pid");
		String token = params.get("token");
		JSONObject answer = new JSONObject();
		try {
			if (pid == null || pid.isEmpty() || token == null || token.isEmpty()) {
				answer.put("status", "fail");
				answer.put("msg", "pid or token missing");
			} else {
				String serverName = params.get("sdkserver_name");
				JSONObject data = new JSONObject();
				data.put("pid", pid);
				data.put("pid_prefix", serverName == null || serverName.isEmpty() ? "" : serverName + "_");
				data.put("user_type", params.get("user_type") == null ? "" : params.get("user_type"));
				answer.put("status", "ok");
				answer.put("data", data);
			}
		} catch (JSONException e) {
			listener.onError();
			return;
		}
		listener.onResponse(answer.toString());
	}

	/**
	 * The login data of an "ok" answer, or null for any other answer or unreadable text.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"ok".equals(json.optString("status"))) {
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			LoginCallbackDataInfo info = new LoginCallbackDataInfo();
			info.pid = data.getString("pid");
			info.pid_prefix = data.optString("pid_prefix");
			info.user_type = data.optString("user_type");
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		synchronized (sResults) {
			sResults.add(new PluginResult(plugin, code, msg));
		}
	}

	/**
	 * A copy of every result reported so far, oldest first.
	 */
	public static List<PluginResult> getActionResults() {
		synchronized (sResults) {
			return new ArrayList<PluginResult>(sResults);
		}
	}

	private static void put(Hashtable<String, String> table, String key, String value) {
		table.put(key, value == null ? "" : value);
	}
}
