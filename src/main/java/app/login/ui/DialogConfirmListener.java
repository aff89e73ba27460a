/*
 * Behaves the same as ConfirmClickListener: any click calls finishLogin(true) on the fragment it
 * holds.
 */
package app.login.ui;

import android.view.View;

public class DialogConfirmListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public DialogConfirmListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.finishLogin(true);
    }
}
