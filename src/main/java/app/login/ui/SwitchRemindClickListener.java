/*
 * On click, reads the platform name stored under "tpName" in the fragment's arguments. It gets
 * that ThirdPlatform from the controller's manager and calls requestLogin(null) on it. Without
 * arguments or without that key, it only logs a warning.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import app.controller.GarnetixController;
import app.sdk.util.Logger;

import com.garnetix.engine.thirdplatform.ThirdPlatform;

public class SwitchRemindClickListener implements View.OnClickListener {
	public final SwitchRemindingFragment fragment;

	public SwitchRemindClickListener(SwitchRemindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle args = fragment.getArguments();
		String tpname = null;
		if (args != null) {
			tpname = args.getString("tpName");
		}

		if (tpname != null) {
			GarnetixController controller = GarnetixController.getInstance();

			ThirdPlatform platform = controller.getThirdPlatformManager().getThirdPlatformByName(tpname);
			platform.requestLogin(null);
		} else {
			Logger.warn("SwichtRemindingStage ======>>>>  tpName = null");
		}
	}
}
