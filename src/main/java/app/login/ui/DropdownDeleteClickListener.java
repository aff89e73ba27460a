/*
 * Deletes a saved account from the dropdown of remembered accounts and then refreshes that
 * dropdown. The row position indexes the adapter's items, and each item is a map that holds the
 * account under the "name" key. After the removal the store is read again. If accounts remain, the
 * list is rebuilt and reopened under the username field; otherwise the popup closes and the
 * fragment's reference to it is cleared.
 */
package app.login.ui;

import android.view.View;
import android.widget.PopupWindow;

import java.util.HashMap;

public class DropdownDeleteClickListener implements View.OnClickListener {
    public final TouristLoginFragment.DropdownAdapter adapter;
    public final int position;

    public DropdownDeleteClickListener(TouristLoginFragment.DropdownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (TouristLoginFragment.getAccountStore(this.adapter.fragment).getAccountNames().length > 0) {
            TouristLoginFragment.getAccountStore(this.adapter.fragment).removeAccount((String) ((HashMap) this.adapter.items.get(this.position)).get("name"));
            TouristLoginFragment.getDropdownWindow(this.adapter.fragment).dismiss();
        }

        // The names are read again after the removal. For example, deleting the only stored
        // account gives length 0, which takes the else branch.
        String[] accounts = TouristLoginFragment.getAccountStore(this.adapter.fragment).getAccountNames();
        if (accounts.length > 0) {
            TouristLoginFragment.showDropdownStatic(this.adapter.fragment, accounts);
            TouristLoginFragment.getDropdownWindow(this.adapter.fragment).showAsDropDown(TouristLoginFragment.getUsernameInput(this.adapter.fragment));
        } else if (TouristLoginFragment.getDropdownWindow(this.adapter.fragment) != null) {
            TouristLoginFragment.getDropdownWindow(this.adapter.fragment).dismiss();
            TouristLoginFragment.setDropdownWindow(this.adapter.fragment, (PopupWindow) null);
        }

    }
}
