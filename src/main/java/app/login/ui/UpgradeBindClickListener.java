/*
 * Click handler for the upgrade reminder. It reads the "tpName" string from the stage's arguments
 * and calls requestBind on the platform of that name. When there are no arguments or no such key,
 * it only logs.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import com.garnetix.engine.thirdplatform.ThirdPlatform;

import app.controller.GarnetixController;
import app.sdk.util.Logger;

public class UpgradeBindClickListener implements View.OnClickListener {

	public final UpgradeRemindingFragment stage;

	public UpgradeBindClickListener(UpgradeRemindingFragment stage)
	{
		this.stage = stage;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle  = this.stage.getArguments();
		String tpName = null;
		if (bundle != null )
		tpName = bundle.getString("tpName");
		if (tpName != null){
			ThirdPlatform tp = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(tpName);
			tp.requestBind();
		}else{
			Logger.log("UpgradeRemindingStage ======>>>>  tpName = null");
		}
	}

}
