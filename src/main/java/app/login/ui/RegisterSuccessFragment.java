/*
 * Shows the result of a registration. onStart reads the username, password and email from the
 * arguments, lists them in messageView and shows the bind text according to a controller flag. The
 * login-now button starts a LoginNowCallback with the stored username and password. The
 * SessionManager taken in onCreateView is later used by ReportLoginTask to report that login.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.controller.GarnetixController;
import app.sdk.util.InputValidator;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;
import com.garnetix.utils.GarnetixString;

public class RegisterSuccessFragment extends LoginBaseFragment {
    public String username;
    public String password;
    public String email;

    public TextView messageView;
    public TextView bindView;

    /**
     * Taken from the controller helper when the view is created; ReportLoginTask reads it through
     * getCallback.
     */
    public SessionManager callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = GarnetixController.getInstance().getContext();
        int layout = ResourceUtils.getLayoutId(context, "garnetix_fragment_register_success");
        int loginNow = ResourceUtils.getId(context, "registersuccess_loginnow_btn");
        View root = inflater.inflate(layout, null);
        root.findViewById(loginNow).setOnClickListener(new LoginNowClickListener(this));

        int message = ResourceUtils.getId(context, "registersuccess_message");
        int bind = ResourceUtils.getId(context, "garnetix_register_bind_text");
        messageView = (TextView)root.findViewById(message);
        bindView = (TextView)root.findViewById(bind);

        callback = GarnetixController.getInstance().getHelper();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle data = getArguments();
        // Without arguments, the fields and the message are left unchanged.
        if (data != null) {
            username = data.getString("username");
            password = data.getString("password");
            email = data.getString("email");
            StringBuilder sb = new StringBuilder();
            // Each entry is hint, " : ", value and a CRLF, so every line ends with \r\n.
            sb.append(GarnetixString.username_hint).append(" : ").append(username).append("\r\n");
            sb.append(GarnetixString.password_hint).append(" : ").append(password).append("\r\n");
            // When the email argument is not an address, only the username and password lines
            // appear.
            if (InputValidator.isEmail(email)) {
                sb.append(GarnetixString.email_hint).append(" : ").append(email).append("\r\n");
            }
            messageView.setText(sb.toString());
            // The bind text is visible only while GarnetixController.register is set.
            if (GarnetixController.register) {
                bindView.setVisibility(View.VISIBLE);
            } else {
                bindView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfirm() {
        // Confirm ends the flow with finishLogin(true) rather than returning to another fragment.
        finishLogin(true);
    }

    public static String getUsername(RegisterSuccessFragment registerSuccessFragment) {
        return registerSuccessFragment.username;
    }

    public static String getPassword(RegisterSuccessFragment registerSuccessFragment) {
        return registerSuccessFragment.password;
    }

    public static SessionManager getCallback(RegisterSuccessFragment registerSuccessFragment) {
        return registerSuccessFragment.callback;
    }
}
