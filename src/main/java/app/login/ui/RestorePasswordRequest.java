package app.login.ui;

import android.os.Bundle;

import app.api.request.PasswordResetRequest;
import com.garnetix.ui.origin.OriginalLoginActivity;

/**
 * Password reset for the text typed on the restore screen. On success, the restore password
 * success fragment opens with that email.
 */
public class RestorePasswordRequest extends PasswordResetRequest {
    public final String email;
    public final EmailCheckClickListener owner;

    @Override
    public void onPasswordResetSuccess() {
        Bundle data = new Bundle();
        data.putString("email", email);
        ((OriginalLoginActivity)owner.owner.getActivity()).showRestorePasswordSuccessFragment(data);
    }

    /**
     * The superclass receives the username; the email is kept separately for the success screen.
     */
    public RestorePasswordRequest(EmailCheckClickListener emailCheckClickListener, String username, String email) {
        super(username);
        this.owner = emailCheckClickListener;
        this.email = email;
    }

    /**
     * Failure shows the error on the restore screen, which stays open.
     */
    @Override
    public void onPasswordResetFailed(int i, String error) {
        owner.owner.showError(error);
    }
}
