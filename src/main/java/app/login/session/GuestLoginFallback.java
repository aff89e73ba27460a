/*
 * Callback for the platform login started by showFastLogin: success does nothing, and failure
 * falls back to the manager's autoLogin.
 */
package app.login.session;

import android.util.Log;

import com.garnetix.engine.thirdplatform.ThirdPlatform;

public class GuestLoginFallback implements ThirdPlatform.LoginCallback {

    public final LoginActivityManager manager;

    public GuestLoginFallback(LoginActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailed() {
        Log.e("", "onLoginFailed  登录失败 游客登录");
        this.manager.autoLogin();
    }
}
