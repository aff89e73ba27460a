/*
 * Saves a guest account that has just logged in to the fragment's local account store, stamped
 * with the time the runnable runs. GuestLoginCallback posts it after a successful login and copies
 * every account field from the login response into it.
 */
package app.login.ui;

public class BindEmailRunnable implements Runnable {
    public final GuestLoginCallback callback;
    public final String username;
    public final String password;
    public final String email;
    public final String token;
    public final String nickname;
    public final String avatar;

    public BindEmailRunnable(GuestLoginCallback callback, String username, String password, String email, String token, String nickname, String avatar) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.email = email;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    @Override
    public void run() {
        // The time is read when the runnable executes, not when the login succeeded, so any delay
        // before the post runs is included.
        long currentTimeMillis = System.currentTimeMillis();
        TouristLoginFragment.getAccountStore(this.callback.fragment).storeAccount(this.username, this.password, this.email, this.token, this.nickname, this.avatar, currentTimeMillis, 1);
    }
}
