/*
 * Picks a remembered account from the dropdown. It fills the username field with the row's name,
 * finds that account in the store, applies it to the fragment and closes the popup.
 */
package app.login.ui;

import android.view.View;

import java.util.HashMap;

public class DropdownItemClickListener implements View.OnClickListener {

    public final TouristLoginFragment.DropdownAdapter adapter;
    public final int position;

    public DropdownItemClickListener(TouristLoginFragment.DropdownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TouristLoginFragment.getUsernameInput(this.adapter.fragment).setText((String) ((HashMap) this.adapter.items.get(this.position)).get("name"));
        // The account found is first stored as the fragment's selection and then read back for
        // applyAccount, so both steps use the same record.
        TouristLoginFragment.setSelectedAccount(this.adapter.fragment, TouristLoginFragment.getAccountStore(this.adapter.fragment).findAccount((String) ((HashMap) this.adapter.items.get(this.position)).get("name")));
        TouristLoginFragment.applyAccount(this.adapter.fragment, TouristLoginFragment.getSelectedAccount(this.adapter.fragment));
        TouristLoginFragment.getDropdownWindow(this.adapter.fragment).dismiss();
    }
}
