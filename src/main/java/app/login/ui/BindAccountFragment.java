/*
 * Collects a username, a password and an email, and sends them as a bind request when confirmed.
 * Each field is wrapped in an InputFieldHelper and kept in a field, so BindEmailSubmitClick can
 * read and validate all three through the static getters. The return button and onConfirm both
 * depend on nextStage. With a stage set, they switch back to it. With none, the button shows a
 * close icon and the activity is finished. setNextStage has to run before onCreateView for the
 * icon to match.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;
import app.login.ui2.InputFieldHelper;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class BindAccountFragment extends LoginBaseFragment
{
    /**
     * While this is true, which is the constructor default, onCreateView sets the password field
     * to input type 129.
     */
    public Boolean showPassword;
    public InputFieldHelper usernameInput;
    public InputFieldHelper passwordInput;
    public InputFieldHelper emailInput;
    /**
     * This is the stage that getLoginFragment returns. Null means there is nothing to go back to,
     * so returning closes the activity.
     */
    public LoginBaseFragment nextStage;
    public String touristLoginStage;
    public String loginStage;
    public String loginTwoStage;
    
    public BindAccountFragment() {
        this.showPassword = true;
        this.touristLoginStage = "TouristLoginStage";
        this.loginStage = "LoginStage";
        this.loginTwoStage = "LoginTwoStage";
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Every id below is looked up by its resource name through ResourceUtils with the
        // controller's context, so renaming a layout or view means changing these strings.
        final Context context = GarnetixController.getInstance().getContext();
        final int layoutId = ResourceUtils.getLayoutId(context, "garnetix_fragment_bind_email");
        final int usernameEditId = ResourceUtils.getViewId(context, "bindemail_username_edittext");
        final int usernameClearId = ResourceUtils.getViewId(context, "bindemail_username_clear");
        final int usernameAlertId = ResourceUtils.getViewId(context, "bindemail_username_alert");
        final int passwordEditId = ResourceUtils.getViewId(context, "bindemail_password_edittext");
        final int passwordClearId = ResourceUtils.getViewId(context, "bindemail_password_clear");
        final int passwordAlertId = ResourceUtils.getViewId(context, "bindemail_password_alert");
        final int emailEditId = ResourceUtils.getViewId(context, "bindemail_email_edittext");
        final int emailClearId = ResourceUtils.getViewId(context, "bindemail_email_clear");
        final int emailAlertId = ResourceUtils.getViewId(context, "bindemail_email_alert");
        final int sureButtonId = ResourceUtils.getViewId(context, "bindemail_sure_btn");
        final int returnButtonId = ResourceUtils.getViewId(context, "bindemail_return_btn");
        final View inflate = layoutInflater.inflate(layoutId, (ViewGroup)null);
        // Each helper takes the edit text, its clear icon and its alert icon, in that order.
        this.usernameInput = new InputFieldHelper((EditText)inflate.findViewById(usernameEditId), (ImageView)inflate.findViewById(usernameClearId), (ImageView)inflate.findViewById(usernameAlertId));
        this.passwordInput = new InputFieldHelper((EditText)inflate.findViewById(passwordEditId), (ImageView)inflate.findViewById(passwordClearId), (ImageView)inflate.findViewById(passwordAlertId));
        this.emailInput = new InputFieldHelper((EditText)inflate.findViewById(emailEditId), (ImageView)inflate.findViewById(emailClearId), (ImageView)inflate.findViewById(emailAlertId));
        // The submit handler reads the three helpers assigned just above, so they must exist
        // before any click can arrive.
        inflate.findViewById(sureButtonId).setOnClickListener((View.OnClickListener)new BindEmailSubmitClick(this));
        final ImageView imageView = (ImageView)inflate.findViewById(returnButtonId);
        // Without a next stage the return button is drawn with the close icon. Its click still
        // goes through onConfirm, which then finishes the activity.
        if (this.nextStage == null) {
            imageView.setImageResource(ResourceUtils.getDrawableId(context, "garnetix_close_btn"));
        }
        imageView.setOnClickListener((View.OnClickListener)new BindEmailReturnClick(this));
        // 129 is Android's text input class combined with the password variation (1 | 128), which
        // masks the typed characters.
        if (this.showPassword) {
            this.passwordInput.setInputType(129);
        }
        return inflate;
    }
    
    @Override
    public void onConfirm() {
        // With no next stage the activity is finished. Otherwise the stored stage is shown again
        // through the activity's switchToFragment.
        if (this.getLoginFragment() == null) {
            ((OriginalLoginActivity)this.getActivity()).finish();
        }
        else {
            ((OriginalLoginActivity)this.getActivity()).switchToFragment(this.getLoginFragment(), false);
        }
    }
    
    /**
     * These static accessors are used by BindEmailSubmitClick. Each returns null until
     * onCreateView has run.
     */
    public static InputFieldHelper getUsernameInput(final BindAccountFragment bindAccountFragment) {
        return bindAccountFragment.usernameInput;
    }
    
    public static InputFieldHelper getPasswordInput(final BindAccountFragment bindAccountFragment) {
        return bindAccountFragment.passwordInput;
    }
    
    public static InputFieldHelper getEmailInput(final BindAccountFragment bindAccountFragment) {
        return bindAccountFragment.emailInput;
    }
    
    @Override
    public LoginBaseFragment getLoginFragment() {
        return this.nextStage;
    }
    
    /**
     * Call this before the view is created so the return icon matches. onConfirm reads the field
     * at click time, so a later change still affects where confirming goes.
     */
    public void setNextStage(final LoginBaseFragment nextStage) {
        this.nextStage = nextStage;
    }
}
