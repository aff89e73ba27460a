/*
 * Starts invites on a named third-party platform and reports results through the shared event bus.
 * Each request replaces the previously registered handler with the new one and records the
 * activity. It then either stores the request in a static holder and delegates to the platform, or
 * posts a failure event. The notify methods post InviteEvent results for registered handlers.
 */
package com.garnetix.engine.manager.impl;

import app.controller.GarnetixController;

import android.app.Activity;

import com.garnetix.engine.thirdplatform.BaseThirdPlatform;
import com.garnetix.event.InviteEvent;
import com.garnetix.event.handler.InviteHandler;
import com.garnetix.manager.InviteManager;

import java.util.List;

public class InviteManagerImpl implements InviteManager {

    public InviteHandler lastHandler;

    @Override
    public void requestInvite(Activity activity, String platformName, InviteRequest request, InviteHandler handler) {
        // Unregistering the previous handler first keeps at most one invite handler subscribed.
        // After a null handler, lastHandler still refers to the one just unregistered.
        if (this.lastHandler != null) {
            GarnetixController.getInstance().getEventBus().unregister(this.lastHandler);
        }
        if (handler != null) {
            GarnetixController.getInstance().getEventBus().register(handler);
            this.lastHandler = handler;
        }

        GarnetixController.getInstance().getActivityManager().setActivity(activity);

        // If the platform is disabled, the invite fails (code 2), so the handler still hears.
        if (GarnetixController.getInstance().getThirdPlatformManager().isThirdPlatformEnabled(platformName)) {
            // The request is stored statically before the platform call, so it is reachable while
            // the platform handles it.
            InviteRequest.Holder.request = request;
            BaseThirdPlatform platform = (BaseThirdPlatform) GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(platformName);
            // The cast expects a BaseThirdPlatform, and any other platform type throws
            // ClassCastException.
            platform.requestInvite(request);
        } else {
            notifyInviteFailed();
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

    public void notifyInviteFailed() {
        // A failure carries no platform name, so handlers cannot tell which platform failed.
        InviteEvent event = new InviteEvent(InviteEvent.FAILED, null);
        GarnetixController.getInstance().getEventBus().post(event);
    }

    public void notifyInviteSuccess(String platformName) {
        InviteEvent event = new InviteEvent(InviteEvent.SUCCESS, platformName);
        GarnetixController.getInstance().getEventBus().post(event);
    }


}
