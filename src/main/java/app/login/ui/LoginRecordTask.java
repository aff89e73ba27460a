package app.login.ui;

/**
 * Saves the account that just logged in. It runs on the main thread through postOnMain and stores
 * the current wall-clock time in milliseconds.
 */
public class LoginRecordTask implements Runnable {

	public final String deviceId;
	public final String channel;
	public final String sessionToken;
	public final String userId;
	public final LoginRequest callback;
	public final String username;
	public final String password;

	public LoginRecordTask(LoginRequest request, String username, String password, String userId, String sessionToken, String deviceId, String channel)
	{
		this.callback = request;
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.sessionToken = sessionToken;
		this.deviceId = deviceId;
		this.channel = channel;
	}

	@Override
	public void run() {
		long currentTime = System.currentTimeMillis();
		LoginFragment.getAccountStore(this.callback.loginFragment).saveAccount(this.username, this.password, this.userId, this.sessionToken, this.deviceId, this.channel, currentTime, 1);

	}

}
