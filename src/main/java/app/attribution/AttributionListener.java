/*
 * Adjust attribution callback that passes each changed attribution to the tracker's
 * saveShareToken; the tracker decides what to keep.
 */
package app.attribution;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.garnetix.engine.track.AdjustTracker;

public class AttributionListener implements OnAttributionChangedListener {

    public final AdjustTracker tracker;

    public AttributionListener(AdjustTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onAttributionChanged(AdjustAttribution adjustAttribution) {
        tracker.saveShareToken(adjustAttribution);
    }
}
