/*
 * Carries one login's account values from LoginNowCallback. When run, it reports them through the
 * RegisterSuccessFragment's SessionManager with the current time and 1.
 */
package app.login.ui;

public class ReportLoginTask implements Runnable {
    /**
     * owner.owner.owner walks from the callback to the click listener to the fragment.
     */
    public final LoginNowCallback owner;
    public final String username;
    public final String password;
    public final String email;
    public final String token;
    public final String nickname;
    public final String avatar;

    @Override
    public void run() {
        // Runs on the main thread because LoginNowCallback posts it there.
        RegisterSuccessFragment.getCallback(owner.owner.owner).reportRegister(username, password, email, token, nickname, avatar, System.currentTimeMillis(), 1);
    }

    public ReportLoginTask(LoginNowCallback callback, String username, String password, String email, String token, String nickname, String avatar) {
        this.owner = callback;
        this.username = username;
        this.password = password;
        this.email = email;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
