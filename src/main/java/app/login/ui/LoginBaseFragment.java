/*
 * Shared base for the login fragments. It provides input checks that report errors, a way to end
 * the flow, and an onConfirm hook that does nothing unless a subclass overrides it. Each check
 * method returns true when InputValidator gives null; otherwise it shows the message and returns
 * false. showError shows a toast and shakes the fragment container of the hosting
 * OriginalLoginActivity.
 */
package app.login.ui;

import androidx.fragment.app.Fragment;

import app.controller.GarnetixController;
import app.sdk.util.InputValidator;

import com.garnetix.event.BindEmailEvent;
import com.garnetix.event.UserLoginEvent;
import com.garnetix.event.UserUpgradeEvent;
import com.garnetix.ui.origin.OriginalLoginActivity;

public abstract class LoginBaseFragment extends Fragment {
	
	public void onConfirm() {
		
	}

	public boolean checkUserName(String userName) {
		String errorMsg = InputValidator.validateUserName(userName);
		if (errorMsg != null) {
			showError(errorMsg);
			return false;
		}
		return true;
	}

	public void returnToOriginalLogin() {
		if (getActivity() != null) {
			OriginalLoginActivity originalLoginActivity = ((OriginalLoginActivity) getActivity());
			originalLoginActivity.shakeFragmentContainer();
		}
	}

	public boolean checkPassword(String password) {
		String errorMsg = InputValidator.validatePassword(password);
		if (errorMsg != null) {
			showError(errorMsg);
			return false;
		}
		return true;
	}

	/**
	 * With isLogin true, UserLoginEvent, UserUpgradeEvent and BindEmailEvent are each posted with
	 * code 1 and null; with false, none are posted. handleLoadingState runs in both cases, and
	 * then the activity finishes if the fragment is still attached.
	 */
	public void finishLogin(boolean isLogin) {
		if (isLogin){
			GarnetixController controller1 = GarnetixController.getInstance();
			controller1.getEventBus().post(new UserLoginEvent(1, null));
			
			GarnetixController controller2 = GarnetixController.getInstance();
			controller2.getEventBus().post(new UserUpgradeEvent(1, null));
			controller2.getEventBus().post(new BindEmailEvent(1, null));
		}
		
		GarnetixController controller = GarnetixController.getInstance();
		controller.handleLoadingState();
		
		if(getActivity() != null){
			getActivity().finish();
		}
		
	}

	public boolean checkEmail(String email) {
		String errorMsg = InputValidator.validateEmail(email);
		if (errorMsg != null) {
			showError(errorMsg);
			return false;
		}
		return true;
	}

	public void showError(String error) {
		GarnetixController controller = GarnetixController.getInstance();
		controller.showToast(error);
		returnToOriginalLogin();
	}
	
	/**
	 * Returns the hosting OriginalLoginActivity's previousFragment, so the fragment must be
	 * attached to that activity.
	 */
	public LoginBaseFragment getLoginFragment(){
		return ((OriginalLoginActivity) getActivity()).previousFragment;
	}
}
