/*
 * Second half of the flip transition that FlipAnimationRunnable starts. When the first half ends,
 * it hands the stored arguments to the target fragment and replaces the activity's container with
 * it. It then records that fragment as currentFragment and runs the closing flip on the same
 * container with a decelerating curve.
 */
package app.login.ui;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import app.sdk.util.ResourceUtils;
import app.maintenance.anim.FlipAnimation;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class FlipAnimationListener implements Animation.AnimationListener
{
    public final FlipAnimationRunnable runnable;
    
    public FlipAnimationListener(final FlipAnimationRunnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        this.runnable.fragment.setArguments(this.runnable.arguments);
        final int containerId = ResourceUtils.getViewId(OriginalLoginActivity.getContext(this.runnable.activity), "garnetix_fragment_container");
        OriginalLoginActivity.getFragmentManager(this.runnable.activity).beginTransaction().replace(containerId, this.runnable.fragment).commit();
        this.runnable.activity.currentFragment = this.runnable.fragment;
        // The pivot is the container's center. For a 720 by 1280 container it is (360, 640).
        float centerX = this.runnable.activity.fragmentContainer.getWidth() / 2.0f;
        float centerY = this.runnable.activity.fragmentContainer.getHeight() / 2.0f;
        // The container may not be laid out yet; measure it to get a pivot
        if (centerX == 0.0f || centerY == 0.0f) {
            // measure(0, 0) passes unspecified specs, so the measured size is the content's
            // natural size rather than a laid-out one.
            this.runnable.activity.fragmentContainer.measure(0, 0);
            centerX = this.runnable.activity.fragmentContainer.getMeasuredWidth() / 2.0f;
            centerY = this.runnable.activity.fragmentContainer.getMeasuredHeight() / 2.0f;
        }
        Animation flipAnimation;
        // Forward flips use mode 0 here after mode 1 in the runnable. Backward flips use 2 after
        // 3.
        if (this.runnable.forward) {
            flipAnimation = new FlipAnimation(centerX, centerY, 0);
        }
        else {
            flipAnimation = new FlipAnimation(centerX, centerY, 2);
        }
        flipAnimation.setInterpolator(new DecelerateInterpolator());
        // Fill-after keeps the final frame applied once the animation ends.
        flipAnimation.setFillEnabled(true);
        flipAnimation.setFillAfter(true);
        flipAnimation.setAnimationListener(new FlipFinishListener(this));
        this.runnable.activity.fragmentContainer.startAnimation(flipAnimation);
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
