/*
 * Shows the password-restore form. onCreateView inflates its layout, wires the confirm button to
 * EmailCheckClickListener and the return button to RestoreReturnClickListener, and wraps the
 * username field with its clear and alert icons in an InputFieldHelper. The static getters give
 * formViews and parentFragment to any code holding an instance. onConfirm switches the hosting
 * OriginalLoginActivity back to parentFragment, so setParentFragment has to be called before
 * confirm can be reached.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.controller.GarnetixController;
import app.login.ui2.InputFieldHelper;
import app.sdk.util.ResourceUtils;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class RestorePasswordFragment extends LoginBaseFragment {
	/**
	 * Null until onCreateView has run, and rebuilt each time the view is recreated.
	 */
	public InputFieldHelper formViews;
	/**
	 * The fragment that onConfirm returns to. It stays null unless setParentFragment is called.
	 */
	public LoginBaseFragment parentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GarnetixController controller = GarnetixController.getInstance();
		Context context = controller.getContext();
		int layoutModeId = ResourceUtils.getLayout(context,
				"garnetix_fragment_restore_password");
		View view = inflater.inflate(layoutModeId, null);
		
		int confirmId = ResourceUtils.getId(context, "restorepassword_sure_btn");
		View confirm = view.findViewById(confirmId);
		confirm.setOnClickListener(new EmailCheckClickListener(this));
		
		int switchId = ResourceUtils.getId(context, "restorepassword_return_btn");
		View usernameNormalViewId = view.findViewById(switchId);
		usernameNormalViewId.setOnClickListener(new RestoreReturnClickListener(
				this));

		int usernameEditTextViewId = ResourceUtils.getId(context,
				"restorepassword_username_edittext");
		int usernameClearViewId = ResourceUtils.getId(context,
				"restorepassword_username_clear");
		int usernameAlertViewId = ResourceUtils.getId(context,
				"restorepassword_username_alert");

		EditText usernameEditTextView = (EditText) view
				.findViewById(usernameEditTextViewId);
		ImageView usernameClearView = (ImageView) view
				.findViewById(usernameClearViewId);
		ImageView usernameAlertView = (ImageView) view
				.findViewById(usernameAlertViewId);

		// The edit text and its clear and alert icons are handed over together, each looked up by
		// name through ResourceUtils.
		formViews = new InputFieldHelper(usernameEditTextView,
				usernameClearView, usernameAlertView);

		return view;
	}

	public void setParentFragment(LoginBaseFragment parentFragment) {
		this.parentFragment = parentFragment;
	}

	public static InputFieldHelper getFormViews(
			RestorePasswordFragment restorePasswordFragment) {
		return restorePasswordFragment.formViews;
	}

	public static LoginBaseFragment getParentFragment(
			RestorePasswordFragment restorePasswordFragment) {
		return restorePasswordFragment.parentFragment;
	}

	@Override
	public void onConfirm() {
		LoginBaseFragment to = parentFragment;
		FragmentActivity activity = getActivity();
		OriginalLoginActivity originalLoginActivity = ((OriginalLoginActivity) activity);
		// The false flag is passed to switchToFragment unchanged. The cast throws if the host is
		// not an OriginalLoginActivity.
		originalLoginActivity.switchToFragment(to, false);
		
	}
}
