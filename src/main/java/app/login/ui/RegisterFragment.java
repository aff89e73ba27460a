/*
 * Builds the registration form. onCreateView inflates the layout, wraps the username, password and
 * email views in InputFieldHelper objects, and hooks up the register, return, rules text and
 * agreement box listeners. The listeners read the fields through the static getters, and
 * RulesCheckListener updates agreed. onConfirm goes back to the parent fragment set by
 * setParentFragment and also finishes login when there is none.
 */
package app.login.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.controller.GarnetixController;
import app.login.ui2.CheckBoxView;
import app.login.ui2.InputFieldHelper;
import app.sdk.util.ResourceUtils;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class RegisterFragment extends LoginBaseFragment {
    /**
     * Each helper groups an EditText with a second icon and an alert icon; RegisterClickListener
     * reads the text and calls flashStatus on the field that fails its check.
     */
    public InputFieldHelper usernameField;
    public InputFieldHelper passwordField;
    public InputFieldHelper emailField;
    public TextView rulesText;
    public CheckBoxView rulesBox;

    /**
     * Starts false and also seeds the check box; RulesCheckListener updates it, and
     * RegisterClickListener refuses to register while it is false.
     */
    public boolean agreed = false;

    public Boolean validateUsername = true;
    /**
     * Read once in onCreateView; when true, the password field starts masked.
     */
    public Boolean passwordMasked = true;

    /**
     * Null unless setParentFragment was called; onConfirm treats null as having no screen to
     * return to.
     */
    public LoginBaseFragment parentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = GarnetixController.getInstance().getContext();
        int registerLayout = ResourceUtils.getLayoutId(context, "garnetix_fragment_register");
        int registerButton = ResourceUtils.getId(context, "register_register_btn");
        View root = inflater.inflate(registerLayout, null);
        root.findViewById(registerButton).setOnClickListener(new RegisterClickListener(this));
        root.findViewById(ResourceUtils.getId(context, "register_return_btn"))
                .setOnClickListener(new RegisterBackListener(this));

        int username = ResourceUtils.getId(context, "register_username_edittext");
        int usernameClear = ResourceUtils.getId(context, "register_username_clear");
        int usernameAlert = ResourceUtils.getId(context, "register_username_alert");
        usernameField = new InputFieldHelper((EditText)root.findViewById(username), (ImageView)root.findViewById(usernameClear), (ImageView)root.findViewById(usernameAlert));

        int password = ResourceUtils.getId(context, "register_password_edittext");
        int passwordVisible = ResourceUtils.getId(context, "login_password_visible");
        int passwordAlert = ResourceUtils.getId(context, "register_password_alert");
        // For the password field, the second icon is the visibility toggle rather than a clear
        // button.
        passwordField = new InputFieldHelper((EditText)root.findViewById(password), (ImageView)root.findViewById(passwordVisible), (ImageView)root.findViewById(passwordAlert));

        int email = ResourceUtils.getId(context, "register_email_edittext");
        int emailClear = ResourceUtils.getId(context, "register_email_clear");
        int emailAlert = ResourceUtils.getId(context, "register_email_alert");
        emailField = new InputFieldHelper((EditText)root.findViewById(email), (ImageView)root.findViewById(emailClear), (ImageView)root.findViewById(emailAlert));
        if (this.passwordMasked) {
            // Combining TYPE_CLASS_TEXT with the password variation hides the typed characters.
            this.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        int rules = ResourceUtils.getId(context, "guest_register_rules_tv");
        rulesText = (TextView)root.findViewById(rules);
        // Underline is added to the existing paint flags, so anti-aliasing stays.
        rulesText.getPaint().setFlags(rulesText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rulesText.setOnClickListener(new RegisterRulesClickListener(this));

        int rulesLayout = ResourceUtils.getId(context, "guest_register_rules_layout");
        int rulesCheckBox = ResourceUtils.getId(context, "guest_register_rules_checkbox");
        // The box starts from agreed, which is false on a fresh fragment.
        rulesBox = new CheckBoxView(root.findViewById(rulesLayout),(ImageView)root.findViewById(rulesCheckBox), agreed);
        rulesBox.setOnCheckedChangeListener(new RulesCheckListener(this));

        return root;
    }

    @Override
    public void onConfirm() {
        ((OriginalLoginActivity)getActivity()).switchToFragment(getLoginFragment(), false);
        // switchToFragment has already been called with the same value; when it is null,
        // finishLogin(true) follows.
        if (getLoginFragment() == null) finishLogin(true);
    }

    public static InputFieldHelper getUsernameField(RegisterFragment registerFragment) {
        return registerFragment.usernameField;
    }

    public static InputFieldHelper getPasswordField(RegisterFragment registerFragment) {
        return registerFragment.passwordField;
    }

    public static InputFieldHelper getEmailField(RegisterFragment registerFragment) {
        return registerFragment.emailField;
    }

    @Override
    public LoginBaseFragment getLoginFragment() {
        // Returns the parent set through setParentFragment instead of the base lookup.
        return parentFragment;
    }

    public void setParentFragment(LoginBaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
}
