/*
 * Username and password login screen. onCreateView builds the form and wires the header, submit,
 * register, bind-email and restore-password buttons. It also adds one icon per enabled third
 * platform, records "LoginStage" as the last stage and captures the controller's session helper.
 * attemptLogin validates the two fields and hands them to a LoginCallback, whose success path
 * posts a LoginTask that saves the account through that captured helper. The header shows return
 * or close depending on the stage given to setNextStage.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;
import app.login.ui2.InputFieldHelper;
import com.garnetix.engine.thirdplatform.ThirdPlatform;

import java.util.List;

public class SwitchUserLoginFragment extends LoginBaseFragment
{
    public InputFieldHelper usernameInput;
    public InputFieldHelper passwordInput;
    /**
     * Captured at the end of onCreateView and read by LoginTask through getSession. It is null
     * until the view exists.
     */
    public SessionManager session;
    public ImageView closeButton;
    public ImageView returnButton;
    public LoginBaseFragment nextStage;
    
    /**
     * Checks the username first, then the password, flashing only the first field that fails. The
     * request is sent only when both pass, and its result comes back through LoginCallback.
     */
    public final void attemptLogin() {
        final String username = this.usernameInput.getText().toString();
        final String password = this.passwordInput.getText().toString();
        if (!this.checkUserName(username)) {
            this.usernameInput.flashStatus();
            return;
        }
        if (!this.checkPassword(password)) {
            this.passwordInput.flashStatus();
            return;
        }
        // connect is called directly here. Success, failure and any screen change all happen in
        // LoginCallback's callbacks.
        new LoginCallback(this, username, password).connect();
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Context context = GarnetixController.getInstance().getContext();
        final int layoutId = ResourceUtils.getLayoutId(context, "garnetix_fragment_login");
        final int returnButtonId = ResourceUtils.getViewId(context, "login_stage_return_btn");
        final int closeButtonId = ResourceUtils.getViewId(context, "login_stage_close_btn");
        final int loginButtonId = ResourceUtils.getViewId(context, "login_login_btn");
        final int registerButtonId = ResourceUtils.getViewId(context, "login_to_register_btn");
        final int bindEmailButtonId = ResourceUtils.getViewId(context, "login_to_bindemail_btn");
        final int restorePasswordButtonId = ResourceUtils.getViewId(context, "login_to_restorepassword_btn");
        final int usernameEditId = ResourceUtils.getViewId(context, "login_username_edittext");
        final int usernameClearId = ResourceUtils.getViewId(context, "login_username_clear");
        final int usernameAlertId = ResourceUtils.getViewId(context, "login_username_alert");
        final int passwordEditId = ResourceUtils.getViewId(context, "login_password_edittext");
        final int passwordVisibleId = ResourceUtils.getViewId(context, "login_password_visible");
        final int passwordAlertId = ResourceUtils.getViewId(context, "login_password_alert");
        final View inflate = layoutInflater.inflate(layoutId, (ViewGroup)null);
        this.returnButton = (ImageView)inflate.findViewById(returnButtonId);
        this.closeButton = (ImageView)inflate.findViewById(closeButtonId);
        // setNextStage must be called before the view is created, because the next stage's type
        // picks the header button. If it is the choose-login screen, only the return button
        // shows. Otherwise only the close button shows.
        if (this.getLoginFragment() instanceof ChooseLoginFragment) {
            this.returnButton.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.GONE);
            this.returnButton.setOnClickListener((View.OnClickListener)new ReturnClickListener(this));
        }
        else {
            this.returnButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.VISIBLE);
            this.closeButton.setOnClickListener(new SwitchUserCloseClickListener(this));
        }
        inflate.findViewById(loginButtonId).setOnClickListener(new SwitchUserSubmitClickListener(this));
        inflate.findViewById(registerButtonId).setOnClickListener(new SwitchUserRegisterClickListener(this));
        inflate.findViewById(bindEmailButtonId).setOnClickListener(new SwitchUserBindEmailClickListener(this));
        inflate.findViewById(restorePasswordButtonId).setOnClickListener((View.OnClickListener)new RestorePasswordClick(this));
        this.usernameInput = new InputFieldHelper((EditText)inflate.findViewById(usernameEditId), (ImageView)inflate.findViewById(usernameClearId), (ImageView)inflate.findViewById(usernameAlertId));
        // The second slot, which other forms fill with a clear icon, gets the password-visibility
        // icon here.
        this.passwordInput = new InputFieldHelper((EditText)inflate.findViewById(passwordEditId), (ImageView)inflate.findViewById(passwordVisibleId), (ImageView)inflate.findViewById(passwordAlertId));
        // The field is always masked as text password (1 | 128) when the view is created, and no
        // flag controls it here.
        this.passwordInput.setInputType(129);
        // This needs the inflated view, because the icons go into its login_tplogin_layout.
        this.loadThirdPlatforms(inflate);
        GarnetixController.getInstance().setLastStage("LoginStage");
        // A login can only start from this view's buttons, so by the time LoginTask runs, this
        // helper has been set.
        this.session = GarnetixController.getInstance().getHelper();
        return inflate;
    }
    
    /**
     * Adds one square icon per enabled platform, in list order. Both sides use the
     * garnetix_layout_value_40 dimension. Google entries are kept only when a "GoogleGame" platform
     * exists and reports Google support.
     */
    public final void loadThirdPlatforms(final View view) {
        // This is looked up once, and a missing GoogleGame platform counts as Google being
        // unsupported.
        final ThirdPlatform googlePlatform = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName("GoogleGame");
        final boolean googleEnabled = googlePlatform != null && googlePlatform.isSupportGoogle();
        final List<String> enabledThirdPlatformNames = GarnetixController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
        final Context context = GarnetixController.getInstance().getContext();
        final LinearLayout linearLayout = (LinearLayout)view.findViewById(ResourceUtils.getViewId(context, "login_tplogin_layout"));
        // With no enabled platforms, both the icon row and its divider are hidden.
        if (enabledThirdPlatformNames.size() == 0) {
            linearLayout.setVisibility(View.GONE);
            view.findViewById(ResourceUtils.getViewId(context, "login_tplogin_divider")).setVisibility(View.GONE);
        }
        else {
            for (int i = 0; i < enabledThirdPlatformNames.size(); ++i) {
                final String platformName = enabledThirdPlatformNames.get(i);
                // The icon and its listener are built before the Google filter, so skipped Google
                // entries are created and then dropped.
                final ImageView imageView = new ImageView(view.getContext());
                // Each enabled name is expected to resolve to a platform, because its icon is read
                // without a null check.
                final ThirdPlatform platform = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(platformName);
                imageView.setImageResource(platform.getIconResource());
                final int pixels = (int)view.getContext().getResources().getDimension(ResourceUtils.getDimenId(context, "garnetix_layout_value_40"));
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixels, pixels);
                // Only icons after the first get a left margin. With three icons the margins are
                // 0, m, m, where m is the garnetix_layout_value_12 dimension.
                if (i > 0) {
                    // The margin follows the list index, not how many icons were added. If entry 0
                    // is a skipped Google entry, the first visible icon still gets m.
                    layoutParams.leftMargin = (int)view.getContext().getResources().getDimension(ResourceUtils.getDimenId(context, "garnetix_layout_value_12"));
                }
                imageView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                imageView.setOnClickListener((View.OnClickListener)new ThirdPartyLoginClick(this, platformName));
                // When Google is supported, every enabled platform is added.
                if (googleEnabled) {
                    linearLayout.addView((View)imageView);
                }
                else {
                    // Google entries are only shown when Google login is supported
                    if (platformName.equalsIgnoreCase("GoogleGame") || platformName.equalsIgnoreCase("GooglePlus")) {
                        // Names match case-insensitively, so "googleplus" is skipped as well. If
                        // every enabled entry is a Google one, the row and divider stay visible
                        // with no icons.
                        continue;
                    }
                    linearLayout.addView((View)imageView);
                }
            }
        }
    }
    
    /**
     * Static entry point into attemptLogin for helper classes.
     */
    public static void triggerLogin(final SwitchUserLoginFragment fragment) {
        fragment.attemptLogin();
    }
    
    public static SessionManager getSession(final SwitchUserLoginFragment fragment) {
        return fragment.session;
    }
    
    @Override
    public LoginBaseFragment getLoginFragment() {
        return this.nextStage;
    }
    
    /**
     * Call this before onCreateView, because the header button is chosen only once, when the view
     * is built.
     */
    public void setNextStage(final LoginBaseFragment nextStage) {
        this.nextStage = nextStage;
    }
    
    /**
     * This uses finishLogin(true), while a successful login through LoginCallback calls
     * finishLogin(false).
     */
    @Override
    public void onConfirm() {
        this.finishLogin(true);
    }
}
