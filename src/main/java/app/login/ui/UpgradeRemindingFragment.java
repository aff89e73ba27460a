/*
 * Upgrade reminder stage with two buttons: the sure button asks a third-party platform to bind,
 * and the return button runs onConfirm. The platform name comes from the fragment's "tpName"
 * argument, so whoever creates the stage supplies it through setArguments. onConfirm switches the
 * host OriginalLoginActivity back to the stage given to setParentStage.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetix.ui.origin.OriginalLoginActivity;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

public class UpgradeRemindingFragment extends LoginBaseFragment{
	
	/**
	 * Read by getLoginFragment and used by onConfirm as the stage to return to. It stays null
	 * until setParentStage runs.
	 */
	public LoginBaseFragment parentStage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = GarnetixController.getInstance().getContext();
		int layoutResId = ResourceUtils.getLayoutId(context, "garnetix_fragment_upgrade_reminding");
		int upgradeRemindingBtnId =ResourceUtils.getViewId(context, "upgrade_sure_btn");
		
		View upgradeRemindingStage = inflater.inflate(layoutResId,null);
		View upgrageRemindingBtn = upgradeRemindingStage.findViewById(upgradeRemindingBtnId);
		upgrageRemindingBtn.setOnClickListener(new UpgradeBindClickListener(this));
		
		int returnBtnId = ResourceUtils.getViewId(context, "upgrade_reminding_return");
		View returnBtn = upgradeRemindingStage.findViewById(returnBtnId);
		returnBtn.setOnClickListener(new UpgradeReturnClickListener(this));
		
		return upgradeRemindingStage;
	}
	
	@Override
	public LoginBaseFragment getLoginFragment() {
		return this.parentStage;
	}
	
	public void setParentStage(LoginBaseFragment stage)
	{
		this.parentStage = stage;
	}

	@Override
	public void onConfirm() {
		OriginalLoginActivity ori = (OriginalLoginActivity) this.getActivity();
		ori.switchToFragment(this.getLoginFragment(), false);
	}

}
