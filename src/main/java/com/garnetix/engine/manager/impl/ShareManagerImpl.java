/*
 * Starts shares on a named third-party platform and reports outcomes as ThiredPlatFormEvent posts
 * on the shared event bus. Each request unregisters the previous handler, registers the new one
 * and records the activity. It then either stores the request statically and delegates to the
 * platform or posts PLATFORM_DISABLED. Four notify methods cover disabled, failed, success and
 * not-supported results.
 */
package com.garnetix.engine.manager.impl;

import app.controller.GarnetixController;

import android.app.Activity;

import com.garnetix.engine.thirdplatform.BaseThirdPlatform;
import com.garnetix.event.ThiredPlatFormEvent;
import com.garnetix.event.handler.ThiredPlatFormHandler;
import com.garnetix.manager.ShareManager;

import java.util.List;

public class ShareManagerImpl implements ShareManager {

    public ThiredPlatFormHandler lastHandler;

    @Override
    public void requestShare(Activity activity, String platformName, ShareRequest request, ThiredPlatFormHandler handler) {
        // Keeps at most one share handler subscribed. A null handler leaves lastHandler pointing
        // at the handler just unregistered.
        if (this.lastHandler != null) {
            GarnetixController.getInstance().getEventBus().unregister(this.lastHandler);
        }
        if (handler != null) {
            GarnetixController.getInstance().getEventBus().register(handler);
            this.lastHandler = handler;
        }

        GarnetixController.getInstance().getActivityManager().setActivity(activity);

        // A disabled platform posts PLATFORM_DISABLED, not FAILED, so handlers can tell the two
        // cases apart.
        if (GarnetixController.getInstance().getThirdPlatformManager().isThirdPlatformEnabled(platformName)) {
            ShareRequest.Holder.request = request;
            // The cast expects a BaseThirdPlatform, and any other platform type throws
            // ClassCastException.
            BaseThirdPlatform platform = (BaseThirdPlatform) GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(platformName);
            platform.requestShare(request);
        } else {
            notifyPlatformDisabled();
        }
    }

    @Override
    public boolean isPlatformEnabled(String platformName) {
        return GarnetixController.getInstance().getThirdPlatformManager().isThirdPlatformEnabled(platformName);
    }

    @Override
    public List<String> getEnabledPlatformNames() {
        return GarnetixController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
    }

    public void notifyPlatformDisabled() {
        ThiredPlatFormEvent event = new ThiredPlatFormEvent(ThiredPlatFormEvent.PLATFORM_DISABLED, null);
        GarnetixController.getInstance().getEventBus().post(event);
    }

    public void notifyShareFailed() {
        ThiredPlatFormEvent event = new ThiredPlatFormEvent(ThiredPlatFormEvent.FAILED, null);
        GarnetixController.getInstance().getEventBus().post(event);
    }

    public void notifyShareSuccess(String platformName) {
        // Only the success event carries the platform name, and the other three pass null.
        ThiredPlatFormEvent event = new ThiredPlatFormEvent(ThiredPlatFormEvent.SUCCESS, platformName);
        GarnetixController.getInstance().getEventBus().post(event);
    }

    public void notifyPlatformNotSupport() {
        ThiredPlatFormEvent event = new ThiredPlatFormEvent(ThiredPlatFormEvent.PLATFORM_NOT_SUPPORT, null);
        GarnetixController.getInstance().getEventBus().post(event);
    }

}
