/*
 * Confirm handler for BindAccountFragment. It reads all three fields, then checks username,
 * password and email in that order, flashing only the first field that fails and stopping there.
 * When all three pass, it sends a CredentialBindRequest that reports back through this listener's
 * fragment.
 */
package app.login.ui;

import android.view.View;

public class BindEmailSubmitClick implements View.OnClickListener
{
    public final BindAccountFragment fragment;
    
    public BindEmailSubmitClick(final BindAccountFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        final String username = BindAccountFragment.getUsernameInput(this.fragment).getText().toString();
        final String password = BindAccountFragment.getPasswordInput(this.fragment).getText().toString();
        final String email = BindAccountFragment.getEmailInput(this.fragment).getText().toString();
        if (!this.fragment.checkUserName(username)) {
            BindAccountFragment.getUsernameInput(this.fragment).flashStatus();
            return;
        }
        if (!this.fragment.checkPassword(password)) {
            BindAccountFragment.getPasswordInput(this.fragment).flashStatus();
            return;
        }
        if (!this.fragment.checkEmail(email)) {
            BindAccountFragment.getEmailInput(this.fragment).flashStatus();
            return;
        }
        // The superclass gets username, password and email, then three nulls. The last two
        // arguments keep username and password for the success bundle.
        new CredentialBindRequest(this, username, password, email, null, null, null, username, password).connect();
    }
}
