// Stand-in for the Play Store's in-app billing service and its purchase screen (stubs/): a plain store in this
// process behind IInAppBillingService, which the host binds for com.android.vending.billing.InAppBillingService.BIND.
// It answers unpaid (the user cancels the purchase screen) unless a test's own call to sell() sets it to sell.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store that lists three items (gems_100, one-time; vip_month and vip_year, subscriptions).
 * getBuyIntent also plays the purchase screen: its answer, as the game's onActivityResult gets it,
 * is left in resultCode and resultData. A bought item stays owned until it is consumed, or until a
 * subscription bought with it in skusToReplace replaces it.
 */
public class PlayStore extends IInAppBillingService.Stub {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_ITEM_UNAVAILABLE = 4;
	private static final int RESULT_ITEM_NOT_OWNED = 8;
	/** Product id, type and price of each item. */
	private static final String[][] ITEMS = { { "gems_100", "inapp", "0.99" }, { "vip_month", "subs", "4.99" },
			{ "vip_year", "subs", "39.99" } };

	private final Context context;
	private boolean selling;
	/** Purchase token to the purchase data of each owned item. */
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();

	/** The purchase screen's answer to the latest buy intent. */
	public int resultCode;
	public Intent resultData;

	public PlayStore(Context context) {
		this.context = context;
	}

	/** From now on the user pays on the purchase screen. Only a test calls this. */
	public void sell() {
		selling = true;
	}

	private static String[] item(String sku, String type) {
		for (String[] item : ITEMS) {
			if (item[0].equals(sku) && item[1].equals(type)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
			throws RemoteException {
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				String[] item = item(sku, type);
				if (item != null) {
					details.add(new JSONObject().put("productId", item[0]).put("type", item[1]).put("price", "$" + item[2])
							.put("price_currency_code", "USD").put("title", item[0]).toString());
				}
			}
		} catch (JSONException e) {
			throw new RemoteException(e.toString());
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException {
		Bundle result = new Bundle();
		if (item(sku, type) == null) {
			result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			return result;
		}
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
				new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
		resultData = new Intent();
		if (!selling) {
			resultCode = Activity.RESULT_CANCELED;
			resultData.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
			return result;
		}
		try {
			String token = UUID.randomUUID().toString();
			JSONObject purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 8))
					.put("packageName", packageName).put("productId", sku).put("type", type)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", token);
			owned.put(token, purchase);
			resultCode = Activity.RESULT_OK;
			resultData.putExtra("RESPONSE_CODE", RESULT_OK);
			resultData.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
			resultData.putExtra("INAPP_DATA_SIGNATURE", "stand-in signature");
		} catch (JSONException e) {
			throw new RemoteException(e.toString());
		}
		return result;
	}

	/** As getBuyIntent; a sale also ends the subscriptions named in the extra params' skusToReplace. */
	@Override
	public synchronized Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
			String developerPayload, Bundle extraParams) throws RemoteException {
		Bundle result = getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
		ArrayList<String> replaced = extraParams == null ? null : extraParams.getStringArrayList("skusToReplace");
		if (result.getInt("RESPONSE_CODE") == RESULT_OK && resultCode == Activity.RESULT_OK && replaced != null) {
			owned.values().removeIf(purchase -> purchase.optString("type").equals(type)
					&& !purchase.optString("productId").equals(sku) && replaced.contains(purchase.optString("productId")));
		}
		return result;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (JSONObject purchase : owned.values()) {
			if (purchase.optString("type").equals(type)) {
				skus.add(purchase.optString("productId"));
				data.add(purchase.toString());
				signatures.add("stand-in signature");
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", RESULT_OK);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
		return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}
}
