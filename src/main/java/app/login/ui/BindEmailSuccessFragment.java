/*
 * Final screen after an email bind: it shows the bound email and ends the login flow on confirm.
 * onCreateView stores the message view and onStart fills it from the "email" argument, so the view
 * must exist before onStart runs, which the fragment lifecycle guarantees. BindSuccessClick reads
 * the email field after onStart and posts its events before calling onConfirm.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

public class BindEmailSuccessFragment extends LoginBaseFragment
{
    public BindEmailFragment bindEmailFragment;
    public String touristLoginStage;
    public String loginStage;
    public String loginTwoStage;
    /**
     * Set in onStart from the arguments. It stays null when there are no arguments, and
     * BindSuccessClick then posts a null email.
     */
    public String email;
    public Bundle defaultArguments;
    public TextView emailView;
    
    public BindEmailSuccessFragment() {
        this.bindEmailFragment = new BindEmailFragment();
        this.touristLoginStage = "TouristLoginStage";
        this.loginStage = "LoginStage";
        this.loginTwoStage = "LoginTwoStage";
        this.defaultArguments = new Bundle();
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Context context = GarnetixController.getInstance().getContext();
        final int layoutId = ResourceUtils.getLayoutId(context, "garnetix_fragment_bind_email_success");
        final int sureButtonId = ResourceUtils.getViewId(context, "bindemailsuccess_sure_btn");
        final int messageId = ResourceUtils.getViewId(context, "bindemailsuccess_message");
        final View inflate = layoutInflater.inflate(layoutId, (ViewGroup)null);
        inflate.findViewById(sureButtonId).setOnClickListener((View.OnClickListener)new BindSuccessClick(this));
        this.emailView = (TextView)inflate.findViewById(messageId);
        return inflate;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        final Bundle arguments = this.getArguments();
        // Both bind requests put the bound email under this same key.
        if (arguments != null) {
            this.email = arguments.getString("email");
            this.emailView.setText((CharSequence)this.email);
        }
    }
    
    @Override
    public void onConfirm() {
        this.finishLogin(true);
    }
}
