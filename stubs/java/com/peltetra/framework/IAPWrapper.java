// Stand-in for the host plug-in framework's IAPWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.MD5Util;
import com.peltetra.Util.SdkHttpListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives payment plug-in results and stands in for the game's own order server, which creates
 * an order before the platform payment. Nothing goes over the network; no payment is made here.
 */
public class IAPWrapper {
	private static final List<PluginResult> sResults = new ArrayList<PluginResult>();
	/** Numbers the orders, so two equal purchases get different order ids. */
	private static final AtomicLong sOrderCount = new AtomicLong();

	/**
	 * The order parameters under the names the server reads; null values are sent as "".
	 */
	public static Hashtable<String, String> formatPayRequestData(String price, String gameUserId, String serverId,
			String uid, String productId, String productName, String coinNum, String productType, String count,
			String ext) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		put(params, "price", price);
		put(params, "game_user_id", gameUserId);
		put(params, "server_id", serverId);
		put(params, "uid", uid);
		put(params, "product_id", productId);
		put(params, "product_name", productName);
		put(params, "coin_num", coinNum);
		put(params, "product_type", productType);
		put(params, "count", count);
		put(params, "ext", ext);
		return params;
	}

	/**
	 * Answers at once, as the game server would: without a uid or product id the order is refused
	 * ({"status":"fail"}); otherwise {"status":"ok","data":{"order_id":…,"platform_product_id":…}},
	 * where the order id is the MD5 of the sent uid, server, role, product, price, count and the
	 * order's number, and the store product is the sent product id.
	 */
	public static void getPayOrderId(Context context, Hashtable<String, String> params, SdkHttpListener listener) {
		String uid = params.get("uid");
		String productId = params.get("product_id");
		JSONObject answer = new JSONObject();
		try {
			if (uid == null || uid.isEmpty() || productId == null || productId.isEmpty()) {
				answer.put("status", "fail");
				answer.put("msg", "uid or product_id missing");
			} else {
				String orderId = MD5Util.md5(uid + "|" + params.get("server_id") + "|" + params.get("game_user_id") + "|"
						+ productId + "|" + params.get("price") + "|" + params.get("count") + "|"
						+ sOrderCount.incrementAndGet());
				JSONObject data = new JSONObject();
				data.put("order_id", orderId);
				data.put("platform_product_id", productId);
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
	 * The order of an "ok" answer, or null for any other answer or unreadable text.
	 */
	public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (!"ok".equals(json.optString("status"))) {
				return null;
			}
			GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
			info.orderId = json.getJSONObject("data").getString("order_id");
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
		synchronized (sResults) {
			sResults.add(new PluginResult(plugin, code, msg));
		}
	}

	/**
	 * A copy of every result reported so far, oldest first.
	 */
	public static List<PluginResult> getPayResults() {
		synchronized (sResults) {
			return new ArrayList<PluginResult>(sResults);
		}
	}

	private static void put(Hashtable<String, String> table, String key, String value) {
		table.put(key, value == null ? "" : value);
	}
}
