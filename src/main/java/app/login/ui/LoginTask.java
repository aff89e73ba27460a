/*
 * Saves an account record on the main thread after a login succeeds, using the session helper that
 * SwitchUserLoginFragment captured.
 */
package app.login.ui;

public class LoginTask implements Runnable
{
    public final LoginCallback owner;
    public final String username;
    public final String password;
    public final String email;
    public final String token;
    public final String nickname;
    public final String avatar;
    
    public LoginTask(final LoginCallback owner, final String username, final String password, final String email, final String token, final String nickname, final String avatar) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.email = email;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
    }
    
    @Override
    public void run() {
        // The saved time is when this task runs, which is after the login callback posted it.
        final long timestamp = System.currentTimeMillis();
        // session is assigned in SwitchUserLoginFragment.onCreateView, so that must have run first.
        SwitchUserLoginFragment.getSession(this.owner.fragment).saveAccount(this.username, this.password, this.email, this.token, this.nickname, this.avatar, timestamp, 1);
    }
}
