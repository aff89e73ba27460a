package app.login.ui;

/**
 * Callback for LoginFragment3. It closes the activity and then starts login.
 */
public class FinishCallback implements LoginFragment3.Callback
{
    public final LoginFragment3 fragment;
    
    public FinishCallback(final LoginFragment3 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onDone() {
        // getActivity() is null once the fragment is detached. startLogin still runs in that case.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().finish();
        }
        this.fragment.startLogin();
    }
}
