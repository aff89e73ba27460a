/*
 * Handles a tap on one third-platform icon by opening the switch-reminding screen with the
 * platform name under "tpName". No login request is started here.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class ThirdPartyLoginClick implements View.OnClickListener
{
    public final SwitchUserLoginFragment fragment;
    public final String platformName;
    
    public ThirdPartyLoginClick(final SwitchUserLoginFragment fragment, final String PLATFORM_NAME) {
        this.fragment = fragment;
        this.platformName = PLATFORM_NAME;
    }
    
    @Override
    public void onClick(final View view) {
        final Bundle bundle = new Bundle();
        bundle.putString("tpName", this.platformName);
        ((OriginalLoginActivity)this.fragment.getActivity()).showSwitchRemindingFragment(bundle);
    }
}
