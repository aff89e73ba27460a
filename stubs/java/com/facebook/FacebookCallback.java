// Stand-in for the Facebook SDK's FacebookCallback (stubs/): only the members this project calls.
package com.facebook;

/**
 * Outcome of a login, share or game request.
 */
public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
