// Stand-in for the Facebook SDK's GraphRequest (stubs/): only the members this project calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A graph request answered from what the stand-in knows: the "me" request gives the token's user
 * id, the friend list is empty. Without a token the callback gets null. Callbacks run on the main
 * thread, after the caller returns.
 */
public class GraphRequest {
	private AccessToken accessToken;
	private GraphJSONObjectCallback objectCallback;
	private GraphJSONArrayCallback arrayCallback;
	private Bundle parameters = new Bundle();

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		GraphRequest request = new GraphRequest();
		request.accessToken = accessToken;
		request.objectCallback = callback;
		return request;
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
		GraphRequest request = new GraphRequest();
		request.accessToken = accessToken;
		request.arrayCallback = callback;
		return request;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		});
	}

	private void execute() {
		if (objectCallback != null) {
			JSONObject me = null;
			if (accessToken != null) {
				me = new JSONObject();
				try {
					me.put("id", accessToken.getUserId());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			objectCallback.onCompleted(me, new GraphResponse(String.valueOf(me)));
		}
		if (arrayCallback != null) {
			JSONArray friends = accessToken == null ? null : new JSONArray();
			arrayCallback.onCompleted(friends, new GraphResponse(String.valueOf(friends)));
		}
	}
}
