/*
 * Reminder screen that ThirdPartyBundleClickListener opens. It is inflated from a named layout
 * with a confirm button and a return button, each wired to its own listener. onConfirm swaps the
 * activity back to the fragment from getLoginFragment, passing false to switchToFragment.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class SwitchRemindingFragment extends LoginBaseFragment {
    public SwitchRemindingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = GarnetixController.getInstance().getContext();
        // The layout and ids are looked up by name at runtime, so these strings must match the
        // resource names exactly.
        View v = inflater.inflate(ResourceUtils.getLayoutId(context, "garnetix_fragment_swicht_reminding"), (ViewGroup) null);
        v.findViewById(ResourceUtils.getId(context, "swicht_sure_btn")).setOnClickListener(new SwitchRemindClickListener(this));
        v.findViewById(ResourceUtils.getId(context, "swicht_reminding_return")).setOnClickListener(new BackClickListener(this));

        return v;
    }

    @Override
    public void onConfirm() {
        OriginalLoginActivity activity = (OriginalLoginActivity) this.getActivity();
        activity.switchToFragment(this.getLoginFragment(), false);
    }
}
