/*
 * Mirrors the agreement check box into RegisterFragment.agreed, which RegisterClickListener reads
 * before it registers.
 */
package app.login.ui;

import android.widget.CompoundButton;

public class RulesCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterFragment owner;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change overwrites the flag, so unticking the box blocks registration again.
        if (isChecked) {
            owner.agreed = true;
        } else {
            owner.agreed = false;
        }
    }

    public RulesCheckListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }
}
