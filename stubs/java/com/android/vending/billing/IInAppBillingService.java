// Stand-in for the in-app billing AIDL interface IInAppBillingService (stubs/): only the members this project calls, written by hand.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The Play Store's billing service, version 7 of the API. Responses carry "RESPONSE_CODE".
 */
public interface IInAppBillingService extends IInterface {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
			String developerPayload, Bundle extraParams) throws RemoteException;

	/**
	 * The service's binder. Alone it is a store that sells nothing: no products, nothing owned,
	 * no buy intent (billing unavailable). A store overrides these methods.
	 */
	public static class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
		private static final int RESULT_OK = 0;
		private static final int RESULT_BILLING_UNAVAILABLE = 3;
		private static final int RESULT_ITEM_NOT_OWNED = 8;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The interface of a binder from this process, or null for a null binder. A binder of
		 * another process cannot be called through this stand-in, so it also gives null.
		 */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService) {
				return (IInAppBillingService) local;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
				throws RemoteException {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return result;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) throws RemoteException {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
				throws RemoteException {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
			return RESULT_ITEM_NOT_OWNED;
		}

		@Override
		public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
				String developerPayload, Bundle extraParams) throws RemoteException {
			return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
		}
	}
}
