/*
 * Return button of the registration form; a click acts as confirm, which goes back to the parent
 * fragment.
 */
package app.login.ui;

import android.view.View;

public class RegisterBackListener implements View.OnClickListener {
    public final RegisterFragment owner;

    public RegisterBackListener(RegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onClick(View v) {
        owner.onConfirm();
    }
}
