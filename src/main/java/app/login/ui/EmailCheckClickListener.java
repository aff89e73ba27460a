package app.login.ui;

import android.view.View;

/**
 * Sends a reset only after checkEmail accepts the text. The same text is passed as both
 * username and email.
 */
public class EmailCheckClickListener implements View.OnClickListener {
    public final RestorePasswordFragment owner;

    @Override
    public void onClick(View v) {
        String text = RestorePasswordFragment.getFormViews(this.owner).getText().toString();
        if (!this.owner.checkEmail(text)) {
            RestorePasswordFragment.getFormViews(this.owner).flashStatus();
        } else {
            new RestorePasswordRequest(this, text, text).connect();
        }
    }

    public EmailCheckClickListener(RestorePasswordFragment restorePasswordFragment) {
        this.owner = restorePasswordFragment;
    }
}
