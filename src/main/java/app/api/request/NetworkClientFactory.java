/*
 * Hands out a new HttpRequestExecutor on each call, so clients are not shared.
 */
package app.api.request;

public class NetworkClientFactory {
	public static NetworkClient create() {
		return new HttpRequestExecutor();
	}
}
