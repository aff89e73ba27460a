/*
 * Starts a login with the named third-party platform. It looks the platform up in the controller's
 * platform manager and calls requestLogin on it with a null argument.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import app.controller.GarnetixController;

public class ThirdPartyLoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final String platformName;

    public ThirdPartyLoginClickListener(LoginFragment fragment, String platformName) {
        this.fragment = fragment;
        this.platformName = platformName;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("tpName", this.platformName);
        // The lookup uses exactly the platformName given to the constructor.
        GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(this.platformName).requestLogin(null);
    }
}
