/*
 * Sends the install-referrer pingback off the calling thread. It makes sure the controller exists,
 * adds the common params, encrypts them into the single field "a" and connects through a new
 * client.
 */
package app.api.request;

import app.controller.GarnetixController;

public class InstallReferrerThread extends Thread {

	public final InstallReferrerPingback owner;

	public InstallReferrerThread(InstallReferrerPingback parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		super.run();
		// When no controller instance exists yet, this initialises one from the run config read at
		// construction.
		if (GarnetixController.getInstance() == null) {
			GarnetixController.init(this.owner.runConfig);
		}

		this.owner.params = this.owner.addCommonParams(this.owner.params,
				false);

		this.owner.encryptedData = NetworkUtil.encryptParams(this.owner.request
				.getRequestAddress(), this.owner.params);
		this.owner.request.addParam("a",
				this.owner.encryptedData);
		this.owner.request.setResponse(new InstallReferrerResponse(this));
		NetworkClientFactory.create().connect(this.owner.request);

	}
}
