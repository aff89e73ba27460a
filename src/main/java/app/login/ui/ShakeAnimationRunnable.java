/*
 * Plays the garnetix_shake animation on the login activity's fragment container. The animation id
 * is resolved by name through the controller's context, while loading it uses the activity itself.
 */
package app.login.ui;

import android.view.animation.AnimationUtils;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class ShakeAnimationRunnable implements Runnable
{
    public final OriginalLoginActivity activity;
    
    public ShakeAnimationRunnable(final OriginalLoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        final int animId = ResourceUtils.getAnimId(GarnetixController.getInstance().getContext(), "garnetix_shake");
        this.activity.fragmentContainer.startAnimation(AnimationUtils.loadAnimation(this.activity, animId));
    }
}
