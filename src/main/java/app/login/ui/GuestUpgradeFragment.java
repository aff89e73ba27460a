/*
 * Screen for upgrading a guest account, built from a layout whose views are looked up by resource
 * name. Three InputFieldHelper wrappers manage the username, password and email fields. Two
 * CheckBoxView wrappers track rule agreement and password visibility, and each is seeded from a
 * field of this fragment. Listener classes read and write this state through the static accessors
 * at the end. upgradeMode changes the return icon, the email hint and the behaviour of onConfirm,
 * and checkEmailBinding turns a JSON result into either an event or a toast.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import app.util.SessionManager;
import com.garnetix.event.BindEmailEvent;
import com.garnetix.ui.origin.OriginalLoginActivity;
import com.garnetix.utils.GarnetixString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客账号升级页，在不同页面中切换模式
 *
 */
public class GuestUpgradeFragment extends LoginBaseFragment {
    /**
     * Each helper wraps an edit text together with its clear icon and alert icon.
     */
    public InputFieldHelper usernameHelper;
    public InputFieldHelper passwordHelper;
    public InputFieldHelper emailHelper;
    public CheckBoxView showPasswordHelper;
    public CheckBoxView rulesHelper;
    public TextView rulesText;
    public SessionManager accountManager;

    public LoginBaseFragment parentStage;

    /**
     * Starts as true, so the password is masked when first shown; ShowPasswordCheckedListener
     * flips it.
     */
    public boolean passwordHidden = true;
    /**
     * Seeds the rules checkbox, so a rebuilt view keeps the agreement. It is read through isAgreed
     * and written through setAgreed.
     */
    public boolean agreedRules;

    /**
     * This boxed Boolean is unboxed in onCreateView and onConfirm, so setUpgradeMode must not be
     * given null. It only affects the view if it is set before onCreateView runs.
     */
    public Boolean upgradeMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = GarnetixController.getInstance().getContext();
        // The view is inflated with no parent, so it is not attached to the container here; the
        // view is returned to the caller instead.
        View v = inflater.inflate(ResourceUtils.getLayoutId(context, "garnetix_fragment_guest_upgrade"), (ViewGroup) null);
        this.accountManager = GarnetixController.getInstance().getHelper();
        v.findViewById(ResourceUtils.getId(context, "guest_upgrade_upgrade_btn")).setOnClickListener(new UpgradeSubmitClickListener(this));
        this.rulesHelper = new CheckBoxView(v.findViewById(ResourceUtils.getId(context, "guest_upgrade_rules_layout")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_rules_checkbox")), this.agreedRules);
        this.rulesHelper.setOnCheckedChangeListener(new AgreementCheckListener(this));
        ImageView returnBtn = (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_return_btn"));
        // In upgrade mode the return button shows the close icon instead of the layout's default
        // image.
        if (upgradeMode) {
            returnBtn.setImageResource(ResourceUtils.getDrawableId(context, "garnetix_close_btn"));
        }
        returnBtn.setOnClickListener(new GuestUpgradeReturnListener(this));
        this.rulesText = (TextView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_rules_tv"));
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, added to the existing paint flags.
        this.rulesText.getPaint().setFlags(this.rulesText.getPaint().getFlags() | 8);
        this.rulesText.setOnClickListener(new RulesClickListener(this));
        this.usernameHelper = new InputFieldHelper((EditText) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_username_edittext")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_username_clear")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_username_alert")));
        this.passwordHelper = new InputFieldHelper((EditText) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_password_edittext")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_password_clear")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_password_alert")));
        EditText emailInput = (EditText) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_email_edittext"));
        this.emailHelper = new InputFieldHelper(emailInput, (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_email_clear")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_email_alert")));
        if (upgradeMode) {
            emailInput.setHint(ResourceUtils.getString(context, "garnetix_email_hint"));
        }
        // 129 masks the password, the same value ShowPasswordCheckedListener uses for the hidden
        // case.
        if (this.passwordHidden) {
            this.passwordHelper.setInputType(129);
        }

        // The checkbox starts in the passwordHidden state. The listener toggles the field instead
        // of reading isChecked, so the two must start in step.
        this.showPasswordHelper = new CheckBoxView(v.findViewById(ResourceUtils.getId(context, "guest_upgrade_show_password_layout")), (ImageView) v.findViewById(ResourceUtils.getId(context, "guest_upgrade_show_password_checkbox")), this.passwordHidden);
        this.showPasswordHelper.setOnCheckedChangeListener(new ShowPasswordCheckedListener(this));
        return v;
    }

    @Override
    public void onConfirm() {
        // The base handling runs first. In upgrade mode the whole login finishes with true;
        // otherwise the activity returns to the choose-upgrade screen.
        super.onConfirm();
        if (this.upgradeMode) {
            this.finishLogin(true);
        } else {
            OriginalLoginActivity activity = (OriginalLoginActivity) this.getActivity();
            activity.showChooseUpgradeFragment();
        }
    }

    public void setParentStage(LoginBaseFragment parentStage) {
        this.parentStage = parentStage;
    }

    public void setUpgradeMode(Boolean upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    /**
     * A null or blank result is ignored. Otherwise the email_binding field decides:
     * {"email_binding":true} posts BindEmailEvent(0, ""). A false value, a missing key or
     * unparsable text such as "ok" all take the else branch or the catch block and show the
     * upgrade-success toast.
     */
    public final void checkEmailBinding(String result) {
        if (result != null && !result.trim().equals("")) {
            boolean emailBinding = false;

            boolean isSuc;
            try {
                JSONObject e = new JSONObject(result);
                isSuc = e.getBoolean("email_binding");
            } catch (JSONException ex) {
                Log.e("", ex.getMessage());
                // Any parse failure counts as not bound.
                isSuc = emailBinding;
            }

            if (isSuc) {
                GarnetixController.getInstance().getEventBus().post(new BindEmailEvent(0, ""));
            } else {
                GarnetixController.getInstance().showToast(GarnetixString.upgrade_success);
            }

        }
    }

    // Static accessors used by the listener classes of this fragment.
    public static void handleUpgradeResult(GuestUpgradeFragment fragment, String result) {
        // Passes a result into checkEmailBinding for listeners that hold only the fragment.
        fragment.checkEmailBinding(result);
    }

    public static boolean isAgreed(GuestUpgradeFragment fragment) {
        return fragment.agreedRules;
    }

    /**
     * The setters return the value they store, so a caller can assign and test it in one
     * expression.
     */
    public static boolean setAgreed(GuestUpgradeFragment fragment, boolean agreedRules) {
        fragment.agreedRules = agreedRules;
        return agreedRules;
    }

    public static InputFieldHelper getUsernameHelper(GuestUpgradeFragment fragment) {
        return fragment.usernameHelper;
    }

    public static boolean setPasswordHidden(GuestUpgradeFragment fragment, boolean passwordHidden) {
        fragment.passwordHidden = passwordHidden;
        return passwordHidden;
    }

    public static InputFieldHelper getPasswordHelper(GuestUpgradeFragment fragment) {
        return fragment.passwordHelper;
    }

    public static InputFieldHelper getEmailHelper(GuestUpgradeFragment fragment) {
        return fragment.emailHelper;
    }

    public static SessionManager getDatabase(GuestUpgradeFragment fragment) {
        return fragment.accountManager;
    }

    public static Boolean isUpgradeMode(GuestUpgradeFragment fragment) {
        return fragment.upgradeMode;
    }

    public static boolean isPasswordHidden(GuestUpgradeFragment fragment) {
        return fragment.passwordHidden;
    }
}
