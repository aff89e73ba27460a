/*
 * Click handler for the tourist-login success screen: a click calls finishLogin(false) on the
 * fragment it holds.
 */
package app.login.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	public final TouristLoginSuccessFragment fragment;

	public DismissClickListener(TouristLoginSuccessFragment stage)
	{
		this.fragment = stage;
	}

	@Override
	public void onClick(View view) {
		this.fragment.finishLogin(false);
	}
}
