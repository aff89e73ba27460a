/*
 * Runs Google Play in-app purchases over a bound billing service: the constructor binds to the
 * service, and doPay creates a server order, chooses one-time or subscription billing and launches
 * the purchase screen. The purchase result comes back through the event bus into
 * notifyActivityResult. verifyPurchase and updateOrder then report each purchase to the server,
 * consuming it on acceptance or retrying later. The fields billingService, available,
 * purchaseInProgress and applicationContext are shared by the main thread and the worker threads
 * started here, with no locking. A release event unbinds the service and clears all of them, after
 * which doPay fails at once.
 */
package com.garnetix.engine.billing;

import app.api.request.CreateOrderRequest;
import app.api.request.UpdateOrderRequest;
import app.controller.GarnetixController;
import app.sdk.util.Logger;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.garnetix.engine.manager.AbstractPaymentManager;
import com.garnetix.event.Handle;
import com.garnetix.event.PlatformReleaseEvent;
import com.garnetix.event.exevent.ActivityResultEvent;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.manager.PaymentManager;
import com.garnetix.manager.TrackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePaymentManagerImpl extends AbstractPaymentManager {

	/**
	 * Passed as the API version argument to every IInAppBillingService call in this class.
	 */
	public static final int API_VERSION = 7;
	public static final String GOOGLE_PLATFORM_NAME = "google";
	/**
	 * Request codes for startIntentSenderForResult; notifyActivityResult ignores results carrying
	 * any other code.
	 */
	public static final int PURCHASE_RESULT_CODE = 777;
	public static final int PURCHASE_SUBS_RESULT_CODE = 778;
	/**
	 * Compared with retryCount in updateOrder: once a purchase has been retried past this many
	 * times, the update request switches to GET.
	 */
	public static final int UPDATEORDER_RETRY_COUNT = 5;
	/**
	 * Values of RESPONSE_CODE, both in service bundles and in the purchase result Intent.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	// Keys for the responses from InAppBillingService
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	/**
	 * The data list and the signature list are parallel: entry i of one matches entry i of the
	 * other.
	 */
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

	/**
	 * Set when the service connects and nulled on disconnect or release; read without locking,
	 * including from background threads.
	 */
	public IInAppBillingService billingService;

	public ServiceConnection serviceConnection;

	/**
	 * Becomes true only in onServiceConnected and is cleared only on release, not on disconnect.
	 */
	public boolean available;

	/**
	 * Prevents a second purchase screen from opening while one is pending; set after a successful
	 * launch and cleared by any activity result or by release.
	 */
	public boolean purchaseInProgress;

	/**
	 * Captured when the object is constructed and nulled on release, after which the service calls
	 * here return early or fail.
	 */
	public Context applicationContext = GarnetixController.getInstance().getContext().getApplicationContext();

	/**
	 * Binding is asynchronous, so available stays false until onServiceConnected runs;
	 * registerEvent is still called if binding throws, so release and result events are always
	 * handled.
	 */
	public GooglePaymentManagerImpl() {
		try {
			this.serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					billingService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					billingService = IInAppBillingService.Stub.asInterface(service);
					available = true;
					// On each connection, purchases still owned from earlier sessions are sent to
					// the server again.
					checkUnconsumePurchases();
				}
			};

			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			// Setting the package makes the bind Intent explicit, aimed at the Play Store app.
			serviceIntent.setPackage("com.android.vending");
			applicationContext.bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Logger.error("Init GooglePlay throws Exception : ");
			Logger.logException(e);
		}
		registerEvent();
	}

	/**
	 * The remote getPurchases call blocks, so the check runs on a fresh thread; only the one-time
	 * "inapp" type is scanned.
	 */
	private void checkUnconsumePurchases() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				__checkUnconsumePurchases("inapp");
			}
		}).start();
	}

	/**
	 * Returns quietly when the service is not bound; every exception, including remote ones, is
	 * logged and swallowed.
	 */
	private void __checkUnconsumePurchases(String type) {
		Logger.info("GooglePlayManager", "__checkUnconsumePurchases");
		try {
			if (billingService == null || applicationContext == null) {
				return;
			}

			Bundle ownedItems = billingService.getPurchases(API_VERSION, applicationContext.getPackageName(), type, null);

			Logger.info("GooglePlayManager", "checkUnconsumePurchases ownedItems = 》" + ownedItems.toString() + "===》" + ownedItems.get(RESPONSE_CODE));
			if (ownedItems != null && ownedItems.get(RESPONSE_CODE) != null) {
				// Casting through Number accepts either an Integer or a Long response code.
				int response = ((Number)ownedItems.get(RESPONSE_CODE)).intValue();
				Logger.info("GooglePlayManager", "checkUnconsumePurchases response = " + response);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return;
				}

				Logger.info("GooglePlayManager", "checkUnconsumePurchases RESPONSE_INAPP_ITEM_LIST = " + ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST) + "--》" + ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST) + "--》" + ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST));
				// The purchases are processed only when all three lists are present.
				if (ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
						&& ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
						&& ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {

					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(
							RESPONSE_INAPP_PURCHASE_DATA_LIST);
					ArrayList<String> signatureList = ownedItems.getStringArrayList(
							RESPONSE_INAPP_SIGNATURE_LIST);

					Logger.info("GooglePlayManager", "purchaseDataList size = " + purchaseDataList.size() + "---》" + signatureList.size());
					for (int i = 0; i < purchaseDataList.size(); ++i) {
						Logger.info("GooglePlayManager", "checkUnconsumePurchases consume : " + purchaseDataList.get(i));
						// Each owned purchase is verified in background mode, with no progress
						// dialog, starting at retry count 0.
						verifyPurchase(purchaseDataList.get(i), signatureList.get(i), true, 0);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("GooglePayManager", "checkUnconsumePurchases throws RemoteException : ");
			Logger.logException(e);
		}
	}



	@Override
	public void doPay(final PaymentManager.PaymentRequest request) {

		Log.e("", "doPay ==== >>>");

		// Paying before the service has connected fails immediately with a toast.
		if (!available) {
			GarnetixController.getInstance().showToast("Device not support Google play.");
			notifyPayFailed();
			return;
		}
		// Starts the reconciliation scan without waiting for it, then creates the order on the
		// server.
		checkUnconsumePurchases();

		new CreateOrderRequest(GOOGLE_PLATFORM_NAME, request) {

			@Override
			public void onCreateOrderSuccess(String orderId, JSONObject orderInfo) {
				// getBillingType yields "subs" only when the product appears in the subscription
				// query; a null or any other value means "inapp". Example: a one-time product
				// returns an empty DETAILS_LIST, so type is null and buyType stays "inapp".
				String type = getBillingType(request);
				String buyType = ITEM_TYPE_INAPP;
				if (ITEM_TYPE_SUBS.equals(type)) {
					buyType = ITEM_TYPE_SUBS;
				}
				boolean up = request.isToReplaceSkus();
				Log.e("", "onCreateOrderSuccess ==== >>>" + buyType + "--->" + up);
				// A replacing request takes the subscription upgrade or downgrade path, which
				// falls back to a plain purchase when no subscription is owned.
				if (up) {
					requestSubsUpDown(request, orderId, buyType);
				} else {
					requestInappSubs(request, orderId, buyType);
				}
				// CREATE_ORDER is tracked right after the request starts; on the replacement path
				// that request runs on another thread, so tracking may come first.
				trackEvent(orderId, request);
			}

			@Override
			public void onCreateOrderFailed(int errCode, String errMsg) {
				// Error code -16 is reported as an unavailable user token rather than as a generic
				// failure.
				if (errCode == -16) {
					notifyUserTokenUnavailable();
					return;
				}
				notifyPayFailed();
			}
		}.connect();
	}

	/**
	 * Queries only the subscription type and returns the "type" field of the first detail entry;
	 * returns null when the service is missing, the list is empty, or a remote or JSON error
	 * occurs.
	 */
	private String getBillingType(PaymentManager.PaymentRequest request) {
		ArrayList<String> skuList = new ArrayList<String>();
		skuList.add(request.getProductId());
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			IInAppBillingService service = billingService;
			if (service != null) {
				Bundle skuDetails = service.getSkuDetails(API_VERSION , GarnetixController.getInstance().getContext().getPackageName(), ITEM_TYPE_SUBS, querySkus);
				ArrayList<String> jsonList = skuDetails.getStringArrayList("DETAILS_LIST");
				if (jsonList != null && jsonList.size() > 0) {
					String json = jsonList.get(0);
					try {
						JSONObject jsonObj = new JSONObject(json);
						return jsonObj.getString("type"); // 是否是订阅
					} catch (JSONException e) {
						Log.e("parser google pay ", e.getMessage());
					}
				}
			}
		} catch (RemoteException e) {

		}
		return null;

	}

	/**
	 * The server order id is passed as developerPayload, and verifyPurchase and
	 * notifyActivityResult read that field back as the order id.
	 */
	private void requestInappSubs(final PaymentManager.PaymentRequest request, String developerPayload, String buyType) {
		try {
			Bundle bundle = billingService.getBuyIntent(API_VERSION, applicationContext.getPackageName(), request.getProductId(), buyType, developerPayload);
			requestGooglePay(request, developerPayload, bundle);
		} catch (Exception e) {
			Logger.error("GooglePayManager", "requestGooglePay throws Exception : ");
			Logger.logException(e);
			notifyPayFailed();
		}
	}

	/**
	 * Runs on a worker thread. It looks up an owned subscription, and if one exists it requests a
	 * buy intent that replaces that SKU with the proration flag set. requestGooglePay then runs on
	 * this worker thread rather than the caller's.
	 */
	private void requestSubsUpDown(final PaymentManager.PaymentRequest request, final String developerPayload, final String buyType) {
		Logger.error("GooglePayManager", "reqeustSubsUpDown---");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String oldProductId = getSubsProductIDForPurchases();
				Logger.error("GooglePayManager", "reqeustSubsUpDown--->" + oldProductId);
				if (oldProductId != null) {
					Bundle extraParams = new Bundle();
					extraParams.putBoolean("replaceSkusProration", true);

					ArrayList<String> skusToReplace = new ArrayList<>();
					skusToReplace.add(oldProductId);
					extraParams.putStringArrayList("skusToReplace", skusToReplace);
					Bundle bundle = null;
					try {
						bundle = billingService.getBuyIntentExtraParams(API_VERSION, applicationContext.getPackageName(), request.getProductId(), buyType, developerPayload, extraParams);
						requestGooglePay(request, developerPayload, bundle);

					} catch (RemoteException e) {
						notifyPayFailed();
					}
				} else {
					Logger.error("GooglePayManager", "reqeustSubsUpDown--->reqeustInappSubs");
					requestInappSubs(request, developerPayload, buyType);
				}
			}
		}).start();
	}

	private void requestGooglePay(PaymentManager.PaymentRequest request, String developerPayload, Bundle bundle) {
		Logger.debug("google pay ", "requestGooglePay-----");

		if (purchaseInProgress) {
			Logger.warn("Another Payment is in progress. Create payment failed.");
			notifyPayFailed();
			return;
		}

		Logger.info("GooglePayManager", "requestGooglePay : " + developerPayload);
		// -999 is a placeholder, overwritten by any Integer or Long code; a bundle code of any
		// other type takes the else branch instead.
		long code = -999;
		Object o = bundle.get(RESPONSE_CODE);
		if (o instanceof Integer || o instanceof Long) {

			if (o instanceof Integer) {
				code = (int) o;
			}
			if (o instanceof Long) {
				code = (Long) o;
			}
			// Any nonzero code, such as an item already owned, ends the payment as failed.
			if (code != BILLING_RESPONSE_RESULT_OK) {
				Logger.error("GooglePayManager", "requestGooglePay returns error code : " + code);
				notifyPayFailed();
				return;
			}
		} else {
			Logger.error("GooglePayManager", "requestGooglePay return unknown code.");
			Logger.error("GooglePayManager", "class : " + o.getClass().getName());

			notifyPayFailed();
			return;
		}

		// BUY_INTENT is the PendingIntent that opens the Play purchase screen.
		PendingIntent pendingIntent = bundle.getParcelable("BUY_INTENT");
		int payCode;
		// The SKU type is queried again so the result can carry a subscription-specific request
		// code; notifyActivityResult handles both codes the same way.
		String type = getBillingType(request);
		payCode = ITEM_TYPE_SUBS.equals(type) ? PURCHASE_SUBS_RESULT_CODE : PURCHASE_RESULT_CODE;
		try {
			getActivityContext().startIntentSenderForResult(pendingIntent.getIntentSender(), payCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			notifyPayFailed();
			// No purchase screen was shown, so no result will arrive to clear the flag
			return;
		}
		// Set only after a successful launch, so a failed launch does not block later purchases.
		purchaseInProgress = true;
	}

	private void trackEvent(String orderId, PaymentManager.PaymentRequest request) {

		GarnetixController controller = GarnetixController.getInstance();
		controller.getTrackManager().trackEvent(
				new TrackManager.TrackEventBuilder("CREATE_ORDER")
				.put("orderId", orderId)
				.put("amount", request.getAmount() + "")
				.put("productId", request.getProductId())
				.put("currency", request.getCurrency())
				.put("gameCoinAmount", request.getGameCoinAmount()+"")
				.put("paymentType", GOOGLE_PLATFORM_NAME)
				);

	}

	/**
	 * Returns one JSONObject for each DETAILS_LIST entry, or an empty list when there are none.
	 * The whole result becomes null if the service is missing, a remote error occurs, the list key
	 * is absent, or any single entry fails to parse.
	 */
	@Override
	public ArrayList<JSONObject> getSkuDetails(ArrayList<String> skuList, Boolean inApp) {
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		try {
			IInAppBillingService service = billingService;
			if (service != null) {
				String sType = inApp ? ITEM_TYPE_INAPP : ITEM_TYPE_SUBS;
				Bundle skuDetails = service.getSkuDetails(API_VERSION , GarnetixController.getInstance().getContext().getPackageName(), sType, querySkus);
				ArrayList<String> jsonList = skuDetails.getStringArrayList("DETAILS_LIST");
				if (jsonList != null) {
					for (int i = 0; i < jsonList.size(); ++i) {
						String json = jsonList.get(i);
						try {
							JSONObject jsonObj = new JSONObject(json);

							list.add(jsonObj);
						} catch (JSONException e) {
							Log.e("parser google pay ", e.getMessage());
							return null;
						}
					}
					return list;
				}
			}
		} catch (RemoteException e) {

		}

		return null;
	}

	/**
	 * Reports the cancellation to listeners and tracks a CANCLE_ORDER event.
	 */
	public void canclePay() {
		notifyCancelPay();
		GarnetixController.getInstance().getTrackManager().trackEvent(new TrackManager.TrackEventBuilder("CANCLE_ORDER"));
	}

	public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before the request code is checked, so any activity result unblocks future
		// purchases.
		purchaseInProgress = false;
		if ((requestCode != PURCHASE_RESULT_CODE) && (requestCode != PURCHASE_SUBS_RESULT_CODE)) {
			return;
		}
		// The result is checked in two layers: first the activity's own result code, then the
		// billing RESPONSE_CODE carried in the extras.
		if (resultCode == Activity.RESULT_OK) {
			if (data == null) {
				Logger.error("GooglePayManager", "onActivityResult returns null Intent.");
				notifyPayFailed();
				return;
			}

			Object responseObj = data.getExtras().get(RESPONSE_CODE);
			// Only an Integer is accepted here, unlike requestGooglePay, which also takes a Long.
			if (!(responseObj instanceof Integer)) {
				Logger.error("GooglePayManager", "onActivityResult returns unknown result.");
				notifyPayFailed();
				return;
			}

			int resultCode2 = (Integer) responseObj;
			if (resultCode2 == BILLING_RESPONSE_RESULT_OK) {
				try {
					JSONObject purchaseInfoJson = new JSONObject((String) data.getExtras().get(INAPP_PURCHASE_DATA));
					String signatureStr = (String) data.getExtras().get(INAPP_DATA_SIGNATURE);
					Logger.warn("notifyActivityResult : purchaseInfoJson=" + purchaseInfoJson.toString() + "--->" + signatureStr);
					// The server update runs in the foreground with a progress dialog;
					// notifyPaySuccess below is called right after it starts, without waiting for
					// the server's answer.
					verifyPurchase((String) data.getExtras().get(INAPP_PURCHASE_DATA), signatureStr, false, 0);
					// The developerPayload holds the order id set in requestInappSubs; optString
					// yields an empty string when the field is absent.
					String orderId = purchaseInfoJson.optString("developerPayload");
					String productId = purchaseInfoJson.optString("productId");
					notifyPaySuccess(orderId, productId);
					GarnetixController.getInstance().getTrackManager().trackEvent(
							new TrackManager.TrackEventBuilder("FINISH_ORDER")
							.put("orderId", orderId)
							.put("productId", productId));
				} catch (JSONException e) {
					Logger.error("GooglePayManager", "notifyActivityResult parse json failed.");
					Logger.logException(e);
					notifyPayFailed();
				}
			} else if (resultCode2 == BILLING_RESPONSE_RESULT_USER_CANCELED) {
				canclePay();
			} else {
				Logger.error("GooglePayManager", "GoogleService returns " + resultCode2);
				notifyPayFailed();
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			canclePay();
		} else {
			Logger.error("GooglePayManager", "onActivityResult response Code : " + resultCode);
			canclePay();
		}
	}

	/**
	 * Sends the receipt and signature to the server for the given order. Each call raises the
	 * attempt count by one, so the first try from verifyPurchase with count 0 runs with retryCount
	 * 1.
	 */
	private void updateOrder(final String purchaseData, final String signature, final boolean inBackground, final int count, final String orderId, final String purchaseToken) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("platform_reciept", purchaseData);
		info.put("platform_signature", signature);
		int retryCount = count + 1;
		final UpdateOrderRequest request = new UpdateOrderRequest(orderId, 3, info) {

			@Override
			public void onUpdateOrderSuccess(JSONObject orderInfo) {
				logUtil.warn("verifyPurchase--UpdateOrderRequest-- onUpdateOrder----------Success----------------------- orderId : " + orderId);
				Logger.info("onUpdateOrderSuccess", "orderId : " + orderId);
				// Consume this purchase.
				Logger.info("onUpdateOrderSuccess", "Consume this purchase." + orderInfo);
				// The purchase is consumed only after the server accepts it; until then
				// getPurchases keeps returning it, so a later scan can resend it.
				consumePurchase(purchaseToken);
				if (orderInfo != null) {
					GarnetixController.getInstance().getTrackManager().trackEvent(
							new TrackManager.TrackEventBuilder("VERIFIED_ORDER")
							.put("orderId", orderId)
							.put("data", orderInfo.toString()));
				}
			}

			@Override
			public void onUpdateOrderFailed(int errCode, String errMsg) {
				Logger.info("onUpdateOrderFailed", "orderId : " + orderId);
				// Error codes that are zero or negative, except -10, count as final: the purchase
				// is consumed and not retried. Example: -3 consumes, while -10 or 500 schedules a
				// retry.
				if ((errCode <= 0) && (errCode != -10)) {
					Logger.info("GooglePayManager", "Sign error , Consume this purchase.");
					// 交易失败后依然消耗
					consumePurchase(purchaseToken);
				} else {
					Logger.info("GooglePayManager", "Server or network error , Try to update it one minute later.");
					// The retry re-parses the same data after 5000 ms in background mode, with no
					// upper limit on the number of retries.
					GarnetixController.getInstance().postOnMainDelayed(new Runnable() {

						@Override
						public void run() {
							verifyPurchase(purchaseData, signature, true, retryCount);
						}
					}, 5000L);
				}
			}
		};
		// Example: the sixth attempt has count 5, so retryCount is 6, which exceeds 5, and the
		// request uses GET.
		if (retryCount > UPDATEORDER_RETRY_COUNT) {
			request.setRequestMethod("GET");
		}
		// The progress dialog is shown only for foreground verifications, which are the ones
		// started from a purchase result.
		request.enableProgressDialog(!inBackground);
		request.connect();
	}

	/**
	 * Consumes the purchase so the item can be bought again; a remote failure is logged, and the
	 * purchase stays owned for the next scan.
	 */
	private void consumePurchase(String purchaseToken) {
		try {
			billingService.consumePurchase(API_VERSION, applicationContext.getPackageName(), purchaseToken);
		} catch (RemoteException e) {
			Logger.error("GooglePayManager", "consume this purchase throw exception , purchaseToken = " + purchaseToken);
			Logger.logException(e);
		}
	}

	/**
	 * Reads the order id and purchase token out of the purchase JSON; data that fails to parse is
	 * logged and dropped, with no server update or consume.
	 */
	private void verifyPurchase(String purchaseData, String signature, boolean inBackground, int count) {
		JSONObject purchaseInfoJson;
		try {
			purchaseInfoJson = new JSONObject(purchaseData);
			Logger.info("GooglePayManager", "verifyPurchase : purchaseJson=" + purchaseInfoJson + " \r\nsignature=" + signature);
			String orderId = purchaseInfoJson.optString("developerPayload");
			String purchaseToken = purchaseInfoJson.optString("purchaseToken");
			updateOrder(purchaseData, signature, inBackground, count, orderId, purchaseToken);
		} catch (JSONException e) {
			Logger.error("GooglePayManager", "verifyPurchase : failed to parse purchaseData json");
			Logger.logException(e);
			return;
		}
	}

	private void registerEvent() {
		GarnetixController.getInstance().getEventBus().register(new EventHandler() {

			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				// Unbinds first, then clears the shared state so later payments fail at the
				// availability check.
				applicationContext.unbindService(serviceConnection);

				billingService = null;
				serviceConnection = null;
				available = false;
				purchaseInProgress = false;
				applicationContext = null;
			}

			@Handle(ActivityResultEvent.class)
			private void onActivityResult(ActivityResultEvent event) {
				// Forwards every activity result; notifyActivityResult filters on the request code
				// itself.
				notifyActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
			}
		});
	}

	/**
	 * 查询当前用户的订阅购买信息（是否有订阅购买）
	 */
	private String getSubsProductIDForPurchases() {
		// Returns the SKU of the first owned subscription, or null when the service is not bound,
		// the response is not OK, the list is empty or missing, or any exception occurs.
		String productId = null;
		try {
			if (billingService == null || applicationContext == null) {
				return productId;
			}
			Bundle ownedItems = billingService.getPurchases(API_VERSION, applicationContext.getPackageName(), ITEM_TYPE_SUBS, null);
			if (ownedItems != null && ownedItems.get(RESPONSE_CODE) != null) {
				int response = ((Number) ownedItems.get(RESPONSE_CODE)).intValue();
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return productId;
				}
				if (ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)) {
					// The item list holds SKUs rather than purchase JSON; when several
					// subscriptions are owned, only the first is returned.
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
					if (purchaseDataList != null && purchaseDataList.size() > 0) {
						productId = purchaseDataList.get(0);
					}
				}
			}
		} catch (Exception e) {
			Logger.error("GooglePayManager", "checkUnconsumePurchases throws RemoteException : ");
			Logger.logException(e);
		}
		return productId;
	}
}
