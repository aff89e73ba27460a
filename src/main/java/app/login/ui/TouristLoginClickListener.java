/*
 * Starts a guest login from the tourist login page by calling the fragment's startTouristLogin on
 * each click.
 */
package app.login.ui;

import android.view.View;

public class TouristLoginClickListener implements View.OnClickListener {
    public final TouristLoginFragment fragment;

    public TouristLoginClickListener(TouristLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startTouristLogin();
    }
}
