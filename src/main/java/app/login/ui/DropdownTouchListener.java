/*
 * Touch-based version of choosing a dropdown row. It fills the username field from the row's
 * "name", stores and applies the matching account, then closes the popup if one is open.
 */
package app.login.ui;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

public class DropdownTouchListener implements View.OnTouchListener {
    public final TouristLoginFragment.DropdownAdapter adapter;
    public final int position;

    public DropdownTouchListener(TouristLoginFragment.DropdownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouristLoginFragment.getUsernameInput(this.adapter.fragment).setText((String) ((HashMap) this.adapter.items.get(this.position)).get("name"));
        TouristLoginFragment.setSelectedAccount(this.adapter.fragment, TouristLoginFragment.getAccountStore(this.adapter.fragment).findAccount((String) ((HashMap) this.adapter.items.get(this.position)).get("name")));
        TouristLoginFragment.applyAccount(this.adapter.fragment, TouristLoginFragment.getSelectedAccount(this.adapter.fragment));
        // The reference can be null here, because DropdownDeleteClickListener and
        // PopupDismissListener both set it to null.
        if (TouristLoginFragment.getDropdownWindow(this.adapter.fragment) != null) {
            TouristLoginFragment.getDropdownWindow(this.adapter.fragment).dismiss();
        }

        // Returning true consumes the event. The action is not checked, so every event delivered
        // to the row repeats the selection.
        return true;
    }
}
