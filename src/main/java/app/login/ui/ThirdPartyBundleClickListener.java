/*
 * On the tourist login page, tapping a third-party platform does not log in directly. It opens the
 * switch-reminding screen and passes along which platform was chosen.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class ThirdPartyBundleClickListener implements View.OnClickListener {
    public final TouristLoginFragment fragment;
    public final String platformName;

    public ThirdPartyBundleClickListener(TouristLoginFragment fragment, String platformName) {
        this.fragment = fragment;
        this.platformName = platformName;
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        // The platform name travels under the key "tpName" to showSwitchRemindingFragment.
        b.putString("tpName", this.platformName);
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        // The fragment must be attached to an OriginalLoginActivity when clicked.
        activity.showSwitchRemindingFragment(b);
    }
}
