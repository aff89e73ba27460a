/*
 * Builds the username and password form, checks its two fields and sends a LoginRequest, which
 * reports back through showError on failure and finishLogin on success. onCreateView must run
 * before attemptLogin, since it creates usernameField, passwordField and accountStore.
 * setLayoutMode and setParentStage are read only while the view is built, so callers set them
 * first. The parent stage returned by getLoginFragment decides which of the return and close
 * buttons shows and which listener it gets. Third-party login icons are added from the
 * controller's enabled platform list when the view is built.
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

import com.garnetix.engine.thirdplatform.ThirdPlatform;
import com.garnetix.ui.origin.OriginalLoginActivity;

import java.util.List;

import app.controller.GarnetixController;
import app.login.ui2.InputFieldHelper;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;

/**
 * Username and password login screen. Its back and close buttons and its onConfirm both depend on
 * which stage opened it, matched by that stage's type.
 */
public class LoginFragment extends LoginBaseFragment {

	public int layoutMode;
	public LoginBaseFragment parentStage;
	public InputFieldHelper usernameField;
	public InputFieldHelper passwordField;
	public SessionManager accountStore;
	public ImageView returnButton, closeButton;

	/**
	 * The username is checked first and the password only if the username passes, so at most one
	 * field flashes per click. Only when both checks pass is a LoginRequest from this package
	 * built and connected.
	 */
	public final void attemptLogin() {

		String username = this.usernameField.getText().toString();
		String password = this.passwordField.getText().toString();
		
		if (!checkUserName(username)) {
			this.usernameField.flashStatus();
		} else if (!checkPassword(password)) {
			this.passwordField.flashStatus();
		} else {
			new LoginRequest(this, username, password).connect();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Context context = GarnetixController.getInstance().getContext();
		int landscapeLayoutResId = ResourceUtils.getLayoutId(context, "garnetix_fragment_login_landscape");
		int defaultLayoutResId = ResourceUtils.getLayoutId(context, "garnetix_fragment_login");

		View loginStage;

		// Mode 2 picks the landscape layout. Any other value, including the unset default of 0,
		// picks the default layout.
		if (this.layoutMode == 2) {
			loginStage = inflater.inflate(landscapeLayoutResId, null);
		} else {
			loginStage = inflater.inflate(defaultLayoutResId, null);
		}

		int returnBtnResId = ResourceUtils.getViewId(context, "login_stage_return_btn");
		int closeBtnResId = ResourceUtils.getViewId(context, "login_stage_close_btn");

		returnButton = (ImageView) loginStage.findViewById(returnBtnResId);
		closeButton = (ImageView) loginStage.findViewById(closeBtnResId);

		// onConfirm makes the same null check, so the button chosen here and the confirm path stay
		// matched.
		LoginBaseFragment previousFragment = this.getLoginFragment();

		if (previousFragment == null) {
			// 启动首个界面，返回键不可用，关闭键可用;
			returnButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new DialogConfirmListener(this));

		} else {
			// Keep these type lists in step with onConfirm, which routes on the same lists. A stage
			// that matches none of them gets the close button.
			if (previousFragment instanceof TouristLoginFragment || previousFragment instanceof SwitchUserLoginFragment || previousFragment instanceof RestorePasswordFragment
					|| previousFragment instanceof BindEmailFragment || previousFragment instanceof BindAccountFragment || previousFragment instanceof RegisterFragment) {
				returnButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				returnButton.setOnClickListener(new OpenTouristLoginClickListener(this));

			} else if (previousFragment instanceof ChooseLoginFragment) {
				this.returnButton.setVisibility(View.VISIBLE);
				this.closeButton.setVisibility(View.GONE);

				this.returnButton.setOnClickListener(new GoBackClickListener(this));

			} else {
				// 返回键不可用，关闭键可用;
				returnButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				closeButton.setOnClickListener(new ConfirmClickListener(this));
			}
		}

		// 登录
		loginStage.findViewById(ResourceUtils.getViewId(context, "login_login_btn")).setOnClickListener(new SubmitClickListener(this));
		// 注册
		loginStage.findViewById(ResourceUtils.getViewId(context, "login_to_register_btn")).setOnClickListener(new OpenRegisterClickListener(this));

		// 更新用户身份
		loginStage.findViewById(ResourceUtils.getViewId(context, "login_to_bindemail_btn")).setOnClickListener(new OpenBindEmailClickListener(this));
		// 找回密码
		loginStage.findViewById(ResourceUtils.getViewId(context, "login_to_restorepassword_btn")).setOnClickListener(new OpenRestorePasswordClickListener(this));

		// 用户名
		int usernameResId = ResourceUtils.getViewId(context, "login_username_edittext");
		// Each helper gets its edit text plus two image views looked up by id. attemptLogin reads
		// the text from these helpers and calls flashStatus on the one that fails its check.
		usernameField = new InputFieldHelper((EditText) loginStage.findViewById(usernameResId), (ImageView) loginStage.findViewById(ResourceUtils.getViewId(context, "login_username_clear")),
				(ImageView) loginStage.findViewById(ResourceUtils.getViewId(context, "login_username_alert")));
		// 密码
		int passwordResId = ResourceUtils.getViewId(context, "login_password_edittext");
		passwordField = new InputFieldHelper((EditText) loginStage.findViewById(passwordResId), (ImageView) loginStage.findViewById(ResourceUtils.getViewId(context, "login_password_visible")),
				(ImageView) loginStage.findViewById(ResourceUtils.getViewId(context, "login_password_alert")));
		this.passwordField.setInputType(129);

		loadThirdPlatformButtons(loginStage);

		GarnetixController.getInstance().setLastStage("LoginStage");

		// LoginRecordTask saves the account through this store, reached via getAccountStore, after
		// a successful login.
		this.accountStore = GarnetixController.getInstance().getHelper();

		return loginStage;
	}

	/**
	 * With no parent, this finishes with true. A parent from the first type list leads to the
	 * verify screen, and the choose-login screen leads back to it. Anything else finishes
	 * with true.
	 */
	@Override
	public void onConfirm() {
		if (this.getLoginFragment() == null) {
			this.finishLogin(true);
		} else {
			LoginBaseFragment previousFragment = this.getLoginFragment();

			if (previousFragment instanceof TouristLoginFragment || previousFragment instanceof SwitchUserLoginFragment || previousFragment instanceof RestorePasswordFragment
					|| previousFragment instanceof BindEmailFragment || previousFragment instanceof BindAccountFragment || previousFragment instanceof RegisterFragment) {

				// The cast assumes the host activity is an OriginalLoginActivity. Any other host
				// throws ClassCastException.
				OriginalLoginActivity ori = (OriginalLoginActivity) this.getActivity();
				// This is the same parent list that gets a visible return button in onCreateView.
				ori.showTouristLoginFragment();
			} else if (previousFragment instanceof ChooseLoginFragment) {
				OriginalLoginActivity ori = (OriginalLoginActivity) this.getActivity();
				ori.showChooseLoginFragment();
			} else {
				this.finishLogin(true);
			}
		}
	}

	@Override
	public LoginBaseFragment getLoginFragment() {
		return this.parentStage;
	}

	/**
	 * Read only in onCreateView, so a change takes effect only if it is made before the view is
	 * built.
	 */
	public void setLayoutMode(int type) {
		this.layoutMode = type;
	}

	/**
	 * Stored for getLoginFragment. It must be set before onCreateView, or this stage is treated as
	 * the first screen.
	 */
	public void setParentStage(LoginBaseFragment stage) {
		this.parentStage = stage;
	}

	// Accessors used by the listener classes of this stage.
	public static void submitLogin(LoginFragment fragment) {
		fragment.attemptLogin();
	}

	public static SessionManager getAccountStore(LoginFragment fragment) {
		return fragment.accountStore;
	}

	/**
	 * Adds one square icon per enabled platform name, in list order, to the login_tplogin_layout
	 * row. When no platform is enabled, the row and its divider are hidden instead.
	 */
	public final void loadThirdPlatformButtons(View rootView) {

		String googleGameThirdPlatformName = "GoogleGame";
		GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(googleGameThirdPlatformName);
		List<String> enabledPlatformList = GarnetixController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
		Context context = GarnetixController.getInstance().getContext();

		LinearLayout tplayout = (LinearLayout) rootView.findViewById(ResourceUtils.getViewId(context, "login_tplogin_layout"));
		if (enabledPlatformList.size() == 0) {
			tplayout.setVisibility(View.GONE);
			View dividerview = rootView.findViewById(ResourceUtils.getViewId(context, "login_tplogin_divider"));
			dividerview.setVisibility(View.GONE);

		} else {
			// 至少有一个合作方接入
			for (int index = 0; index < enabledPlatformList.size(); index++) {
				String siteName = enabledPlatformList.get(index);
				ThirdPlatform tp = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(siteName);
				ImageView iv = new ImageView(rootView.getContext());
				iv.setImageResource(tp.getIconResource());
				int layoutValue = ResourceUtils.getDimenId(context, "garnetix_layout_value_40");
				// The icon side is the garnetix_layout_value_40 dimension, cut to whole pixels by
				// the int cast. The same value is used for width and height.
				int width = (int) (rootView.getContext().getResources().getDimension(layoutValue));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
				// Only icons after the first get a left margin. With three icons, the second and
				// third are spaced and the first sits flush.
				if (index > 0) {
					int layoutValue2 = ResourceUtils.getDimenId(context, "garnetix_layout_value_12");
					lp.leftMargin = (int) (rootView.getContext().getResources().getDimension(layoutValue2));
				}
				iv.setLayoutParams(lp);
				iv.setOnClickListener(new ThirdPartyLoginClickListener(this, siteName));
				// A platform that reports no Google support leaves out names equal to GoogleGame
				// or GooglePlus, ignoring case. Every other name is added, and so is any name when
				// tp supports Google. For example, with such a tp, "googleplus" is skipped. The
				// listener is set before this test, so a skipped icon is built but never shown.
				if (tp != null && !tp.isSupportGoogle()) {
					if (!siteName.equalsIgnoreCase(googleGameThirdPlatformName) && !siteName.equalsIgnoreCase("GooglePlus")) {
						tplayout.addView(iv);
					}
				} else {
					tplayout.addView(iv);
				}
			}
		}
	}
}
