/*
 * Bind request sent by BindEmailFragment. On success it opens the activity's bind-success screen
 * with the bound email. On failure it shows the server's message on that fragment.
 */
package app.login.ui;

import android.os.Bundle;

import app.api.request.BindEmailRequest;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class EmailBindRequest extends BindEmailRequest
{
    public final BindEmailFragment owner;
    
    public EmailBindRequest(final BindEmailFragment owner, final String USERNAME, final String PASSWORD, final String USERID, final String TOKEN, final String ACCOUNTID, final String NEWUSERID) {
        // The slots are passed through positionally. BindEmailFragment fills them with two nulls,
        // the email, bindType, the user id and the token.
        super(USERNAME, PASSWORD, USERID, TOKEN, ACCOUNTID, NEWUSERID);
        this.owner = owner;
    }
    
    @Override
    public void onBindEmailSuccess(final String accountID) {
        // The bound email goes to the security screen under "email"; it is not the account's id.
        final Bundle bundle = new Bundle();
        bundle.putString("email", accountID);
        ((OriginalLoginActivity)this.owner.getActivity()).showBindEmailSuccessFragment(bundle);
    }
    
    @Override
    public void onBindEmailFailed(final int errorCode, final String ERROR) {
        this.owner.showError(ERROR);
    }
}
