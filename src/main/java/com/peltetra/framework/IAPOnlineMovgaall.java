/*
 * Runs an in-app purchase in two stages: it first gets an order id from a server, then makes the
 * payment through the payment SDK. The constructor starts SDK init with the developer info, and
 * the init outcome is reported through payResult as code 5 or 6. payForProduct checks init,
 * network and login, then hands off to getPayOrderId. That method normalizes price and count,
 * requests the order, may swap in a platform product id, and then calls payInSDK. The fields
 * mOrderId, productId and price are written in getPayOrderId and read later in payInSDK, so the
 * two must run in that order.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.event.PaymentEvent;
import com.garnetix.event.handler.PaymentHandler;
import com.garnetix.manager.PaymentManager;
import com.peltetra.Util.SdkHttpListener;

import java.text.DecimalFormat;
import java.util.Hashtable;

import org.json.JSONObject;

public class IAPOnlineMovgaall implements InterfaceIAP{
	private Context mContext;
	/**
	 * Order id from the last successful server response. It is sent to the SDK as the game extra
	 * and returned by getOrderId.
	 */
	private String mOrderId;
	private String productId;
	/**
	 * Total amount after clamping and multiplying by count. payInSDK uses it as the payment
	 * amount.
	 */
	private float price;//商品总价
	/**
	 * Always this instance, so that init and every payResult report under this plugin.
	 */
	private InterfaceIAP mAdapter;
	private static final String LOG_TAG = "IAPOnlineMovgaall";
	private String googleProductId;

	public IAPOnlineMovgaall(Context context) {
		mContext = context;
		mAdapter = this;
		// Init work is posted from here. payForProduct still checks isInited and reports code 1 if
		// init has not succeeded.
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return MovgaallWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return MovgaallWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return MovgaallWrapper.getSDKVersion();
	}

	@Override
	public void payForProduct(final Hashtable<String, String> curCPInfo) {

		LogD("payForProduct(" + curCPInfo.toString() + ")invoked!");

		// Checks run in order: init, then network, then login. Each failure returns early with its
		// own code (1 or 3).
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!MovgaallWrapper.isInited()) {
					payResult(1, "init fail");
					return;
				}

				if (!MovgaallWrapper.getInstance().networkReachable(mContext)) {
					payResult(3, "Network not available!");
					return;
				}

				// The order request includes the user id, so it is sent only after a login
				// succeeds; a failed login reports code 1.
				if (MovgaallWrapper.getInstance().isLogined()) {
					getPayOrderId(curCPInfo);
				} else {
					MovgaallWrapper.getInstance().userLogin(
							new ILoginCallback() {

								@Override
								public void onSuccessed(int code, String msg) {
									getPayOrderId(curCPInfo);
								}

								@Override
								public void onFailed(int code, String msg) {
									payResult(1,
											"login fail,msg:" + msg);
								}

							});
				}
			}
		});
	}

	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

				// Init results share the pay-result channel: code 5 means success and code 6 means
				// failure.
				ILoginCallback callback = new ILoginCallback() {
					@Override
					public void onSuccessed(int code, String msg) {

						payResult(5, msg);
					}

					@Override
					public void onFailed(int code, String msg) {
						payResult(6, msg);
					}
				};

				// A false return from initSDK is also reported as code 6.
				if (!MovgaallWrapper.getInstance().initSDK(mContext,
						"IAPOnlineMovgaall", curCPInfo, mAdapter,
						callback)) {
					payResult(6, "initSDK false");
				}
			}
		});
	}

	private void getPayOrderId(final Hashtable<String, String> curCPInfo) {

		String product_name = curCPInfo.get("Product_Name");
		String priceStr = curCPInfo.get("Product_Price");
		String countStr = curCPInfo.get("Product_Count");
		String game_user_id = curCPInfo.get("Role_Id");
		String game_user_name = curCPInfo.get("Role_Name");
		String server_id = curCPInfo.get("Server_Id");
		productId = curCPInfo.get("Product_Id");
		String productType = curCPInfo.get("Product_Type");
		String coin_num = curCPInfo.get("Coin_Num");
        String ext = curCPInfo.get("EXT");
        
        // These fields are required; if any is missing, code 4 is reported. Product_Type and
        // Coin_Num may be null, and EXT defaults to an empty string.
        if (productId == null || product_name == null || priceStr == null || countStr == null || game_user_id == null || game_user_name == null || server_id == null) {
        	LogD("something is null");
        	payResult(4, "something is null");
        	return;
        }
        
        if (ext == null) {
        	ext = "";
        }
        
		// A count below 1 becomes 1. For example, "0" and "-2" both give 1.
		int count = Integer.parseInt(countStr);
        if (count < 1){
        	count = 1;
        }
        // Prices below 0.01 are raised to 0.01 before multiplying. For example, price "0.005" with
        // count 3 gives 0.01 × 3 = 0.03, formatted as "0.03".
        price = Float.parseFloat(priceStr);
		price = price < 0.01f ? 0.01f : price;
		price = price * count;
        
        String cp_price = new DecimalFormat("0.00").format(price);
        String cp_count = String.valueOf(count);
        
        // The normalized values are written back into the caller's table, so payInSDK reads the
        // formatted price and count.
        curCPInfo.put("Product_Price", cp_price);
        curCPInfo.put("Product_Count", cp_count);
        curCPInfo.put("EXT", ext);
        
        Hashtable<String, String> formatedCPInfo = IAPWrapper.formatPayRequestData(cp_price, game_user_id, server_id, MovgaallWrapper.getInstance().getUserID(), productId, product_name, coin_num, productType, cp_count, ext);
		formatedCPInfo.put("r_order_url",Wrapper.getSDKParm_r_order_url(MovgaallWrapper.getInstance().getPluginName()));

		IAPWrapper.getPayOrderId(mContext, formatedCPInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {
				LogD("getPayOrderId onResponse:" + response);

				GetOrderIdCallbackDataInfo data = IAPWrapper
						.handlerGetOrderIdDataFromServer(response);

				// A null parse result reports code 1. Otherwise the order id is stored before the
				// product id is resolved.
				if (null != data) {
					mOrderId = data.orderId;

					try {
						// 解析json字符串
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.getString("status");
						JSONObject dataObject = jsonObject.getJSONObject("data");

						// Product_Id is replaced only when the status is "ok" and data is present.
						// Otherwise it keeps the game's id.
						if ("ok".equals(status) && dataObject != null) {
							// 解析data中的内容
							googleProductId = dataObject.getString("platform_product_id");

							// An empty platform id falls back to the game's own product id.
							if (!TextUtils.isEmpty(googleProductId)) {
								Log.d("paradoxie", "productId: " + googleProductId);

								// 给传给Google sdk的商品信息
								curCPInfo.put("Product_Id", googleProductId);
							} else {
								Log.d("paradoxie", "googleProductId is empty!");

								// 上面没值就用游戏传过来的商品信息
								curCPInfo.put("Product_Id", productId);
							}
						}

					} catch (Exception e) {
						// A JSON error here is only logged; payInSDK still runs with the
						// Product_Id the table already holds.
						LogE("Error during create order", e);
						e.printStackTrace();
					}
					payInSDK(curCPInfo);
				} else {
					payResult(1, "status error");
				}
			}

			@Override
			public void onError() {
				payResult(1, "getPayOrderId onError");
			}
		});
	}

	/**
	 * SDK 支付流程
	 * 
	 * @param curCPInfo
	 */
	private void payInSDK(Hashtable<String, String> curCPInfo) {

		try {
			String notify_url = Wrapper
					.getSDKParm_r_nofify_url(MovgaallWrapper.getInstance()
							.getPluginName());
			LogD("pay params:");

			final String product_name = curCPInfo.get("Product_Name");
			final String priceStr = curCPInfo.get("Product_Price");
			final String countStr = curCPInfo.get("Product_Count");
			final String game_user_id = curCPInfo.get("Role_Id");
			final String game_user_name = curCPInfo.get("Role_Name");
			final String server_id = curCPInfo.get("Server_Id");
			// This re-read picks up the platform id if the server supplied one.
			productId = curCPInfo.get("Product_Id");
			String productType = curCPInfo.get("Product_Type");
			String coin_num = curCPInfo.get("Coin_Num");
            String ext = curCPInfo.get("EXT");

			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// A non-empty entry in productIDs for this id replaces it; a missing or empty
					// entry leaves it unchanged.
					if (MovgaallWrapper.productIDs != null) {
						productId = TextUtils.isEmpty(MovgaallWrapper.productIDs
								.optString(productId)) ? productId
								: MovgaallWrapper.productIDs
										.optString(productId);
						LogD("cfg_productId-->" + productId);
					}

					PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
					LogD("final_productId-->" + productId);
					request.setProductId(productId);
					Log.i("canshu1:", productId);
					request.setProductName(product_name);
					Log.i("canshu2:", product_name);
					// The amount comes from the price field, which is the clamped total, not the
					// Product_Price string.
					request.setAmount(price);
					Log.i("canshu3:", "" + price);
					request.setCurrency(UserMovgaall.getCurrency());
					Log.i("canshu4:", UserMovgaall.getCurrency());
					request.setGameUsername(game_user_name);
					Log.i("canshu5:", game_user_name);
					request.setGameUserId(game_user_id);
					Log.i("canshu6:", game_user_id);
					request.setServerId(server_id);
					Log.i("canshu7:", server_id);
					// The server order id travels as the game extra, which ties the payment to
					// that order.
					request.setGameExtra(mOrderId);
					Log.i("canshu8:", mOrderId);
					// The Context given to the constructor must be an Activity for this cast to
					// work.
					GarnetixPlatform
							.getInstance(mContext)
							.getPaymentManager()
							.requestPay((Activity) mContext, request,
									new PaymentHandler() {

										// Success reports code 0. Every other outcome reports code
										// 1 with a message naming the cause.
										@Override
										public void onPaymentSuccess(
												PaymentEvent event) {
											payResult(0,
													"支付成功");
										}

										@Override
										public void onUserTokenUnavailable() {
											payResult(
													1,
													"用户token验证失败");
										}

										@Override
										public void onUserCancel() {
											payResult(1,
													"用户取消");
										}

										@Override
										public void onPaymentFailed() {
											payResult(1,
													"支付失败");
										}

										@Override
										public void onServerError() {
											payResult(1,
													"服务器出错");
										}
									});
				}
			});

		}

		catch (Exception e) {
			// This catch covers reading the parameters and posting the task; the posted task runs
			// later, outside this try.
			LogE("payInSDK error", e);
			payResult(1, "payInSDK error");
		}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null)
			Log.e(LOG_TAG, msg);
		else
			Log.e(LOG_TAG, msg, e);
	}

	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * All outcomes pass through here. Codes in use: 0 success, 1 failure, 3 no network, 4 missing
	 * field, 5 init success, 6 init failure.
	 */
	public void payResult(int errorNo, String errorMessage) {
		LogD("payResult( " + errorNo + ", " + errorMessage + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, errorNo, errorMessage);
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public void setDebugMode(boolean debug) {
		// The flag is only logged and has no effect.
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
	}

}
