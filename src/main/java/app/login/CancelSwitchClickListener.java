/*
 * Click handler that abandons a pending token login and moves to the switch-user flow: it
 * interrupts the request, closes the dialog if it is still showing, then asks the manager to
 * switch users.
 */
package app.login;

import app.api.request.TokenLoginRequest;

import android.app.Dialog;
import android.view.View;

import com.garnetix.engine.manager.AbstractUserManager;

public class CancelSwitchClickListener implements View.OnClickListener {

    public final AbstractUserManager manager;
    public final Dialog dialog;
    public final TokenLoginRequest connection;

    public CancelSwitchClickListener(AbstractUserManager manager, TokenLoginRequest connection, Dialog dialog) {
        this.manager = manager;
        this.connection = connection;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Interrupting first lets a DelayedConnectThread still in its wait skip the connect.
        connection.interrupt();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        this.manager.doSwitchUser(this.manager.isLoginStage);
    }

}
