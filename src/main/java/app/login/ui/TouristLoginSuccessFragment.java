/*
 * Shows the tourist login success screen. Its sure button finishes the login with false through
 * DismissClickListener, while onConfirm finishes it with true.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

public class TouristLoginSuccessFragment extends LoginBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Context context = GarnetixController.getInstance().getContext();
		int layoutResId = ResourceUtils.getLayoutId(context, "garnetix_fragment_tourist_login_success");
		int touristLoginBtnId = ResourceUtils.getViewId(context, "tourist_sure_btn");
		// The layout is inflated with no parent, so container's layout parameters are not applied
		// to its root.
		View touristSuccessStage = inflater.inflate(layoutResId, null);
		View touristSuccessBtn = touristSuccessStage.findViewById(touristLoginBtnId);
		touristSuccessBtn.setOnClickListener(new DismissClickListener(this));
		return touristSuccessStage;
	}

	@Override
	public void onConfirm() {
		this.finishLogin(true);
	}

}
