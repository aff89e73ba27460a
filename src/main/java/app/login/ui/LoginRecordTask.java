/*
 * Runnable that carries the details of one successful login. LoginRequest posts it to the main
 * thread, where run saves those details to the LoginFragment's account store.
 */
package app.login.ui;

public class LoginRecordTask implements Runnable {

	public final String loginToken;
	public final String userType;
	public final String displayName;
	public final String userId;
	public final LoginRequest callback;
	public final String username;
	public final String password;

	public LoginRecordTask(LoginRequest request, String username, String password, String userId, String displayName, String loginToken, String userType)
	{
		this.callback = request;
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.displayName = displayName;
		this.loginToken = loginToken;
		this.userType = userType;
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();
		// The store is looked up when run executes, not when the task is built. Each save is
		// stamped with the current time in milliseconds.
		LoginFragment.getAccountStore(this.callback.loginFragment).saveAccount(this.username, this.password, this.userId, this.displayName, this.loginToken, this.userType, currentTime, 1);

	}

}
