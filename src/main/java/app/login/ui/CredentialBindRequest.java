/*
 * Bind request sent from BindAccountFragment's confirm button. It keeps its own copy of the
 * username and password, so on success the activity's bind-success screen gets them along with the
 * bound email. On failure the server's message is shown on the same fragment.
 */
package app.login.ui;

import android.os.Bundle;

import app.api.request.BindEmailRequest;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class CredentialBindRequest extends BindEmailRequest
{
    public final BindEmailSubmitClick owner;
    public final String username;
    public final String password;
    
    public CredentialBindRequest(final BindEmailSubmitClick owner, final String USERNAME, final String PASSWORD, final String USERID, final String TOKEN, final String ACCOUNTID, final String NEWUSERID, final String username, final String password) {
        // The arguments are passed positionally. The submit handler fills the third slot with the
        // email and the last three superclass slots with null.
        super(USERNAME, PASSWORD, USERID, TOKEN, ACCOUNTID, NEWUSERID);
        this.owner = owner;
        this.username = username;
        this.password = password;
    }
    
    @Override
    public void onBindEmailSuccess(final String accountID) {
        // The security screen gets username, password and the bound email (not an account id) in
        // one bundle.
        final Bundle bundle = new Bundle();
        bundle.putString("username", this.username);
        bundle.putString("password", this.password);
        bundle.putString("email", accountID);
        ((OriginalLoginActivity)this.owner.fragment.getActivity()).showBindEmailSuccessFragment(bundle);
    }
    
    @Override
    public void onBindEmailFailed(final int errorCode, final String ERROR) {
        this.owner.fragment.showError(ERROR);
    }
}
