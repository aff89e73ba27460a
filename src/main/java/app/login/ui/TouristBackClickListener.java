/*
 * Back button on the tourist login page. It runs the fragment's onConfirm, so going back follows
 * that confirm handling.
 */
package app.login.ui;

import android.view.View;

public class TouristBackClickListener implements View.OnClickListener {
    public final TouristLoginFragment fragment;

    public TouristBackClickListener(TouristLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.onConfirm();
    }
}
