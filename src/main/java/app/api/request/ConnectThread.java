package app.api.request;

public class ConnectThread extends Thread {

	public final NetworkClient client;
	public final RequestTask request;

	public ConnectThread(NetworkClient owner, RequestTask request) {
		this.client = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// Same order as the synchronous path. onConnectStart may rewrite the params, so it must
		// run before execute.
		client.prepare(this.request);
		this.request.onConnectStart();
		this.client.execute(this.request);
		this.request.onConnectStop();
		this.client.finish(this.request);
	}
}
