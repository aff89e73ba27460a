/*
 * Guards one asynchronous connect. NetworkClient.connect starts it next to a ConnectThread; it
 * waits 21 seconds and then interrupts that thread if the thread is still alive.
 */
package app.api.request;

import app.sdk.util.Logger;

public class ConnectWatchdog extends Thread {

	public final Thread connectThread;
	public final NetworkClient client;

	public ConnectWatchdog(NetworkClient client, Thread connectThread) {
		this.client = client;
		this.connectThread = connectThread;
	}

	// interrupts the connect thread if it is still running after the timeout
	@Override
	public void run() {
		try {
			Thread.sleep(21000L);
		} catch (InterruptedException e) {
			// An interrupt only cuts the wait short, because the alive check below still runs, so
			// the connect thread can be interrupted early.
			Logger.d("NetworkClient",
					"Network Daemon Thread has been interrupted.");
			client.logUtil.writeLog("NetworkClient--Network Daemon Thread has been interrupted-"+client.async);
		}
		Logger.info("NetworkClient","connectThread.isAlive()===>"+connectThread.isAlive());
		if (this.connectThread.isAlive()) {
			Logger.info("NetworkClient",
					"Connect Thread run 10s , try interrupt it.");
			this.connectThread.interrupt();
		}
		
	}
}
