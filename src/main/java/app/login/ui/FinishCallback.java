package app.login.ui;

/**
 * Callback for ChooseLoginFragment. It closes the activity and then starts login.
 */
public class FinishCallback implements ChooseLoginFragment.Callback
{
    public final ChooseLoginFragment fragment;
    
    public FinishCallback(final ChooseLoginFragment fragment) {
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
