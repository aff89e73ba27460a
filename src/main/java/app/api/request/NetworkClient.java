/*
 * Base for network clients that run a request through prepare, onConnectStart, execute,
 * onConnectStop and finish. The steps run either on the caller's thread or on a ConnectThread
 * watched by a ConnectWatchdog, and subclasses supply the three abstract steps.
 */
package app.api.request;

import android.util.Log;

import app.log.DeviceLogger;

public abstract class NetworkClient {
	public DeviceLogger logUtil;
	public boolean async;

	public NetworkClient() {
		this.async = true;
		this.logUtil = new DeviceLogger();
	}

	public abstract void prepare(RequestTask request);

	public abstract void execute(RequestTask request);

	public abstract void finish(RequestTask request);

	public void connect(RequestTask request) {
		Log.e("NetworkClient", "NetworkClient  connect");
		// Async is the default. The watchdog starts first, so its timer is already running when
		// the connect thread begins.
		if (this.async) {
			Thread connectThread = new ConnectThread(this, request);
			Thread connectWatchdog = new ConnectWatchdog(this, connectThread);
			connectWatchdog.start();
			connectThread.start();
		} else {
			this.prepare(request);
			request.onConnectStart();
			this.execute(request);
			request.onConnectStop();
			this.finish(request);
		}

	}

	public void setAsync(boolean async) {
		this.async = async;
	}
}
