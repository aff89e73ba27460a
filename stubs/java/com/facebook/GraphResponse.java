// Stand-in for the Facebook SDK's GraphResponse (stubs/): only the members this project calls.
package com.facebook;

/**
 * The raw answer of a graph request.
 */
public class GraphResponse {
	private final String rawResponse;

	GraphResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	@Override
	public String toString() {
		return "{GraphResponse: " + rawResponse + "}";
	}
}
