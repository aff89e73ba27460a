/*
 * Sets the tourist fragment's dropdown window reference to null when the popup closes, so later
 * null checks treat the dropdown as closed.
 */
package app.login.ui;

import android.widget.PopupWindow;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final TouristLoginFragment fragment;

    public PopupDismissListener(TouristLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        TouristLoginFragment.setDropdownWindow(this.fragment, (PopupWindow) null);
    }
}
