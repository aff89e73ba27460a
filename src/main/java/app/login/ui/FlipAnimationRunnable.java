/*
 * Starts the first half of a flip between login screens on the activity's fragment container,
 * using an accelerating curve. The fragment swap and the second half happen in
 * FlipAnimationListener when this half ends. That listener uses the fragment, arguments and
 * direction stored here.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import app.maintenance.anim.FlipAnimation;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class FlipAnimationRunnable implements Runnable
{
    public final OriginalLoginActivity activity;
    public final boolean forward;
    public final LoginBaseFragment fragment;
    public final Bundle arguments;
    
    public FlipAnimationRunnable(final OriginalLoginActivity activity, final boolean forward, final LoginBaseFragment fragment, final Bundle arguments) {
        this.activity = activity;
        this.forward = forward;
        this.fragment = fragment;
        this.arguments = arguments;
    }
    
    @Override
    public void run() {
        // The pivot is read as-is. An unmeasured container gives (0, 0), and only the second half
        // corrects for that.
        final float centerX = this.activity.fragmentContainer.getWidth() / 2.0f;
        final float centerY = this.activity.fragmentContainer.getHeight() / 2.0f;
        Animation flipAnimation;
        // The direction only selects the FlipAnimation mode: 1 for forward, 3 for backward.
        if (this.forward) {
            flipAnimation = new FlipAnimation(centerX, centerY, 1);
        }
        else {
            flipAnimation = new FlipAnimation(centerX, centerY, 3);
        }
        flipAnimation.setFillEnabled(true);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new FlipAnimationListener(this));
        this.activity.fragmentContainer.startAnimation(flipAnimation);
    }
}
