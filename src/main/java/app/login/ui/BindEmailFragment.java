/*
 * Shows a single email field and binds that email for the user in the controller's session.
 * attemptBind checks the email and flashes the field if it fails. Otherwise it sends an
 * EmailBindRequest built from the email, bindType, and the session's user id and token, and that
 * request reports back to this fragment. submitBind is a static entry into attemptBind for click
 * handlers.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;
import app.login.ui2.InputFieldHelper;
import com.garnetix.entity.User;

public class BindEmailFragment extends LoginBaseFragment
{
    public InputFieldHelper emailInput;
    /**
     * This value goes into every bind request. The constructor fixes it to "1", and nothing shown
     * changes it.
     */
    public String bindType;
    
    public BindEmailFragment() {
        this.bindType = "1";
    }
    
    public final void attemptBind() {
        final String email = this.emailInput.getText().toString();
        if (!this.checkEmail(email)) {
            this.emailInput.flashStatus();
            return;
        }
        // Both values are read from the controller's session at click time. getUserId yields null
        // when there is no current user, and the request is still sent.
        final String userId = this.getUserId();
        final String token = this.getToken();
        // The superclass arguments are positional: two nulls, then the email, bindType, the user
        // id and the token.
        new EmailBindRequest(this, null, null, email, this.bindType, userId, token).connect();
    }
    
    public final String getUserId() {
        final User currentUser = GarnetixController.getInstance().getUserSession().getCurrentUser();
        if (currentUser != null) {
            return currentUser.getUserId();
        }
        return null;
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Context context = GarnetixController.getInstance().getContext();
        final View view = layoutInflater.inflate(ResourceUtils.getLayoutId(context, "garnetix_fragment_bind_email_single"), null);
        this.emailInput = new InputFieldHelper((EditText)view.findViewById(ResourceUtils.getViewId(context, "bindemail_edittext")), (ImageView)view.findViewById(ResourceUtils.getViewId(context, "bindemail_email_clear")), (ImageView)view.findViewById(ResourceUtils.getViewId(context, "bindemail_email_alert")));
        final Button button = (Button)view.findViewById(ResourceUtils.getViewId(context, "bindemail_sure_btn"));
        final View returnButton = view.findViewById(ResourceUtils.getViewId(context, "bindemail_return_btn"));
        button.setOnClickListener(new BindEmailSureClickListener(this));
        // The return button is handled by StageBackClickListener, not by onConfirm.
        returnButton.setOnClickListener((View.OnClickListener)new StageBackClickListener(this));
        return view;
    }
    
    public static void submitBind(final BindEmailFragment bindEmailFragment) {
        bindEmailFragment.attemptBind();
    }
    
    /**
     * Confirming closes the whole login activity, as a cancel, instead of going back a stage.
     */
    @Override
    public void onConfirm() {
        this.finishLogin(true);
    }
    
    public final String getToken() {
        return GarnetixController.getInstance().getUserSession().getToken();
    }
}
