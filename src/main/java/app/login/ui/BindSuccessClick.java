package app.login.ui;

import android.view.View;

import app.controller.GarnetixController;
import com.garnetix.event.BindEmailEvent;
import com.garnetix.event.PreLoginEvent;
import com.garnetix.event.UserLoginEvent;

public class BindSuccessClick implements View.OnClickListener
{
    public final BindEmailSuccessFragment fragment;
    
    public BindSuccessClick(final BindEmailSuccessFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * All three events are posted before onConfirm, so subscribers see the login, pre-login and
     * bind results (with the bound email) before the login flow finishes.
     */
    @Override
    public void onClick(final View v) {
        GarnetixController.getInstance().getEventBus().post(new UserLoginEvent(1, null));
        GarnetixController.getInstance().getEventBus().post(new PreLoginEvent(0, null));
        GarnetixController.getInstance().getEventBus().post(new BindEmailEvent(0, this.fragment.email));
        this.fragment.onConfirm();
    }
}
