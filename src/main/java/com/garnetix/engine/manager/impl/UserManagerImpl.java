/*
 * Carries out user actions by delegating to the controller's account, activity and session
 * managers. The login and switch methods open the matching screen. Fast login skips its screen and
 * calls requestAutoLogin when a nickname is already stored. getShareUrl derives a token from app,
 * channel, user and game ids and hands the URL to the listener at once. It then uploads the token
 * only if it differs from the locally saved one and a user is logged in.
 */
package com.garnetix.engine.manager.impl;

import app.controller.GarnetixController;
import app.api.request.PutTokenInfoRequest;
import app.login.session.ShareTokenUploadCallback;
import app.login.session.SharedPreferencesUserInfo;

import app.sdk.util.Logger;
import app.api.util.PasswordEncryptor;

import android.app.Activity;
import android.text.TextUtils;

import com.garnetix.engine.manager.AbstractUserManager;
import com.garnetix.entity.User;
import com.garnetix.event.handler.SwitchUserHandler;
import com.garnetix.interfac.ShareUrlListener;
import com.garnetix.manager.UserManager;

public class UserManagerImpl extends AbstractUserManager {

    public SharedPreferencesUserInfo sharedPreferencesUserInfoCache;

    @Override
    public void doLogin() {
        GarnetixController.getInstance().getActivityManager().showLogin(getActivityContext());
    }

    @Override
    public void doLogout() {
        GarnetixController.getInstance().getUserSession().logout();
    }

    @Override
    public void doSwitchUser(boolean isLoginStage) {
        // Both switch entry points set the account username to the same fixed literal before
        // opening their page.
        GarnetixController.getInstance().getAccountManager().setUsername("playgame");
        GarnetixController.getInstance().getActivityManager().showSwitchPage(getActivityContext(), isLoginStage);

    }


    @Override
    public void doLoginSwitchUser() {
        GarnetixController.getInstance().getAccountManager().setUsername("playgame");
        GarnetixController.getInstance().getActivityManager().showLoginSwitchUser(getActivityContext());
    }


    @Override
    public void doFastLogin() {
        // The guest flag is set before the nickname check, so it holds on both branches.
        GarnetixController.getInstance().getAccountManager().setGuest(true);
        String nickname =  GarnetixController.getInstance().getAccountManager().getNickname();
        Logger.log("usertype---->" + nickname);
        // A non-empty nickname goes straight to requestAutoLogin. An empty or null one turns on
        // auto-login and shows the fast-login screen instead.
        if (!TextUtils.isEmpty(nickname)){
            requestAutoLogin();
        }else{

            GarnetixController.getInstance().getAccountManager().setAutoLogin(true);
            GarnetixController.getInstance().getActivityManager().showFastLogin();

        }

    }

    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean isLoginStage) {
        // While a login is in progress, the request returns without reaching the superclass or the
        // handler.
        if (GarnetixController.getInstance().getActivityManager().isLoggingIn()) {
            return;
        }
        super.requestSwitchUser(activity, handler,isLoginStage);
    }

    @Override
    public void getShareUrl(Activity activity ,UserManager.GameUserInfo gameUserInfo, ShareUrlListener shareUrlListener) {
        String appid =  GarnetixController.getInstance().getAppId();
        String channelCode = GarnetixController.getInstance().getChannelId();
        User user = GarnetixController.getInstance().getUserSession().getCurrentUser();
        // With no current user, the id part is empty: app "a", channel "c", server "s" and game
        // user "g" give the key "a_c__s_g".
        String userId  = user == null ?"":user.getUserId();
        String key_code = appid + "_"+ channelCode + "_" +userId + "_" + gameUserInfo.getServerId() + "_" +gameUserInfo.getUserId();
        String generateShareToken = PasswordEncryptor.encrypt(key_code);
        // The token is appended as the label query parameter, and the listener receives the URL
        // synchronously, before any upload starts.
        String callBackShareToken = "https://app.adjust.com/ADJUST_TRACKER_TOKEN?label=" + generateShareToken;
        shareUrlListener.callBack(callBackShareToken);

//        上传token到服务端
        sharedPreferencesUserInfoCache = new SharedPreferencesUserInfo(GarnetixController.getInstance().getContext());
        // A new preferences wrapper is created on each call and kept in the field.
        String  selfToken = sharedPreferencesUserInfoCache.getShareTokenSelf(GarnetixController.getInstance().getContext());
        // Equal tokens skip the upload, so an unchanged token is not sent again.
        if (!generateShareToken.equals(selfToken)) {
            uploadShareTokenToServer(activity,generateShareToken,gameUserInfo);
        }
        Logger.log("selfToken  ===>"+selfToken+"  generateShareToken===>"+generateShareToken);
    }

    /**
     * 分享token上报接口
     *
     * @param generateShareToken 分享token
     */
    private void uploadShareTokenToServer(Activity activity,String generateShareToken, UserManager.GameUserInfo gameUserInfo) {
        // With no logged-in user, no request is sent.
        if(GarnetixController.getInstance().getUserSession().getCurrentUser() != null){
            PutTokenInfoRequest putTokenInfoRequest = new PutTokenInfoRequest(activity,gameUserInfo,generateShareToken);
            // The callback receives this manager, the token and the activity so it can handle the
            // server result.
            ShareTokenUploadCallback shareTokenUploadCallback = new ShareTokenUploadCallback(this,generateShareToken,activity);
            putTokenInfoRequest.setResponse(shareTokenUploadCallback);
            putTokenInfoRequest.connect();
        }

    }
}
