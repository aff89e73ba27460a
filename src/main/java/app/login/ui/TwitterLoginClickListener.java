package app.login.ui;

import android.os.Bundle;
import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class TwitterLoginClickListener implements View.OnClickListener {
    public final ChooseUpgradeFragment fragment;

    public TwitterLoginClickListener(ChooseUpgradeFragment chooseUpgradeFragment) {
        this.fragment = chooseUpgradeFragment;
    }

    /**
     * Opens the upgrade reminder with tpName "Twitter" as its only argument. The cast needs the host
     * to be an OriginalLoginActivity.
     */
    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("tpName", "Twitter");
        ((OriginalLoginActivity)this.fragment.getActivity()).showUpgradeRemindingFragment(data);
    }
}
