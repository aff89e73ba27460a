package app.login.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * End of the flip. When the in-animation ends, it turns back on the taps that switchToFragment
 * shut off before the flip: like setChildrenClickable it walks the leaf views of the container,
 * and makes clickable again each one that has a click listener. Leaves without one keep their own
 * state, so an icon or label inside a clickable row (a ChooseLoginButtonView, a CheckBoxView) does
 * not start taking the row's taps.
 */
public class FlipFinishListener implements Animation.AnimationListener
{
    public final FlipAnimationListener listener;
    
    public FlipFinishListener(final FlipAnimationListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        enableTaps(this.listener.runnable.activity.fragmentContainer);
    }
    
    public final void enableTaps(final View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)view;
            for (int i = group.getChildCount() - 1; i >= 0; --i) {
                enableTaps(group.getChildAt(i));
            }
        }
        else if (view.hasOnClickListeners()) {
            view.setClickable(true);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
