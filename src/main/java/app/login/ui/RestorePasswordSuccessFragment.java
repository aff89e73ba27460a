/*
 * Shows the screen that follows a password restore. The message view is filled with the email from
 * the fragment arguments. The sure button leads to onConfirm, which ends the flow with
 * finishLogin(false), so no login events are posted.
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

public class RestorePasswordSuccessFragment extends LoginBaseFragment {
	public String email;
	public TextView emailText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		GarnetixController controller = GarnetixController.getInstance();
		Context context = controller.getContext();
		int layoutModeId = ResourceUtils.getLayout(context,
				"garnetix_fragment_restore_password_success");
		View view = inflater.inflate(layoutModeId, null);

		int sureId = ResourceUtils.getId(context,"restorepasswordsuccess_sure_btn");
		View toOrigin = view.findViewById(sureId);
		toOrigin.setOnClickListener(new RestoreSuccessClickListener(this));

		int emailId = ResourceUtils.getId(context,"restorepasswordsuccess_message");
		emailText = ((TextView) view.findViewById(emailId));
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Bundle bundle = getArguments();
		if(bundle != null){
			email = bundle.getString("email");
			emailText.setText(email);
		}
	}

	@Override
	public void onConfirm() {
		finishLogin(false);
	}
}
