/*
 * Updates an input field when its focus changes. The right-hand icon is shown only while the field
 * is focused and holds text, and the left icon switches between the helper's focused and unfocused
 * drawables.
 */
package app.login.ui2;

import android.view.View;

public class PasswordFocusListener implements View.OnFocusChangeListener
{
	public final InputFieldHelper holder;

	public PasswordFocusListener(final InputFieldHelper holder)
	{
		this.holder = holder;
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus)
	{
		// 根据是否获得焦点设置清除
		if (hasFocus && holder.editText.getText().length() > 0)
			holder.clearIcon.setVisibility(View.VISIBLE);
		else
			holder.clearIcon.setVisibility(View.GONE);

		// 根据是否获得焦点设置输入框左侧图标
		holder.editText.setCompoundDrawables(hasFocus ? holder.focusedIcon : holder.unfocusedIcon, null, null,
				null);
	}

}
