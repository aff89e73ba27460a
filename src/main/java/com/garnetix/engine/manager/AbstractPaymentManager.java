package com.garnetix.engine.manager;

import app.controller.GarnetixController;

import android.app.Activity;

import com.garnetix.event.PaymentEvent;
import com.garnetix.event.handler.PaymentHandler;
import com.garnetix.manager.PaymentManager;

/**
 * Base of the payment managers. requestPay records the game's activity and handler, and the
 * subclass reports the outcome through the notify methods, which post a PaymentEvent on the
 * controller's event bus for the handler.
 */
public abstract class AbstractPaymentManager implements PaymentManager {

	/**
	 * The activity of the latest requestPay, used to start the payment screens.
	 */
	public Activity activity;
	/**
	 * The handler of the latest requestPay. Being a once handler, the event bus drops it after the
	 * first PaymentEvent; a new requestPay also unregisters it.
	 */
	public PaymentHandler paymentHandler;

	/**
	 * Records the activity and handler, registers the handler for the payment events and starts
	 * the payment with doPay. A null handler only records the activity.
	 */
	@Override
	public void requestPay(Activity activity, PaymentManager.PaymentRequest request, PaymentHandler handler) {
		this.activity = activity;
		if (paymentHandler != null) {
			// The previous payment's handler must not receive this payment's outcome too.
			GarnetixController.getInstance().getEventBus().unregister(paymentHandler);
		}
		paymentHandler = handler;
		if (handler != null) {
			GarnetixController.getInstance().getEventBus().register(handler);
		}
		doPay(request);
	}

	/**
	 * Returns the activity given to requestPay, or else the controller's top activity.
	 */
	public Activity getActivityContext() {
		if (activity != null) {
			return activity;
		}
		return GarnetixController.getInstance().getTopActivity();
	}

	public void notifyPaySuccess(String orderId, String productId) {
		GarnetixController.getInstance().getEventBus().post(new PaymentEvent(PaymentEvent.SUCCESS, orderId, productId));
	}

	public void notifyPayFailed() {
		GarnetixController.getInstance().getEventBus().post(new PaymentEvent(PaymentEvent.FAILED, null, null));
	}

	public void notifyCancelPay() {
		GarnetixController.getInstance().getEventBus().post(new PaymentEvent(PaymentEvent.USER_CANCEL, null, null));
	}

	public void notifyUserTokenUnavailable() {
		GarnetixController.getInstance().getEventBus().post(new PaymentEvent(PaymentEvent.USER_TOKEN_UNAVAILABLE, null, null));
	}
}
