/*
 * Sets up an EditText with a left icon that changes with focus, a right-hand icon that either
 * clears the text or shows and hides a password, and a status icon. The constructor picks the left
 * icons from the field's tag, sizes them, and attaches InputTextWatcher and PasswordFocusListener.
 * Those listeners, ClearClickListener, PasswordToggleRunnable and StatusResetRunnable all read and
 * change this helper's public fields. flashStatus briefly shows the status icon in place of the
 * right-hand icon.
 */
package app.login.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.controller.GarnetixController;

import app.sdk.util.ResourceUtils;

public class InputFieldHelper
{
	/**
	 * These are the left-side drawables for the two focus states. Both stay null when the tag is
	 * missing or is not one of the five known values, which leaves the field with no left icon.
	 */
	public Drawable unfocusedIcon;
	public Drawable focusedIcon;
	public EditText editText;
	public ImageView clearIcon;
	public ImageView statusIcon;
	/**
	 * Used only for a field tagged "password"; false means the text is masked.
	 */
	public boolean passwordVisible = false;

	public InputFieldHelper(final EditText editText, final ImageView clearIcon, final ImageView statusIcon)
	{
		this.editText = editText;
		this.clearIcon = clearIcon;
		this.statusIcon = statusIcon;

		final Context context = GarnetixController.getInstance().getContext();

		// The tag must be a String, or this cast throws.
		final String tag = (String) this.editText.getTag();
		final Resources resources = editText.getResources();
		if (tag != null)
		{
			if (tag.equals("username_old"))
			{
				unfocusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_username_normal"));
				focusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_username_selected"));
			}
			else if (tag.equals("password"))
			{
				unfocusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_password_normal"));
				focusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_password_selected"));
			}
			else if (tag.equals("email"))
			{
				unfocusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_mail_normal"));
				focusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_mail_selected"));
			}
			else if (tag.equals("guest"))
			{
				unfocusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "guest_icon_red"));
				focusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "guest_icon_red"));
			}
			else if (tag.equals("username"))
			{
				unfocusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_s"));
				focusedIcon = resources.getDrawable(ResourceUtils.getDrawableId(context, "garnetix_icon_s"));
			}

		}

		// setCompoundDrawables needs bounds that have already been set. Converting 24 dp to pixels
		// through the controller keeps the icons the same physical size on every screen density.
		final int size = GarnetixController.getInstance().dpToPx(24);
		if (unfocusedIcon != null)
			unfocusedIcon.setBounds(0, 0, size, size);
		if (focusedIcon != null)
			focusedIcon.setBounds(0, 0, size, size);

		// 设置输入框初始的图标
		this.editText.setCompoundDrawables(unfocusedIcon, null, null, null);

		// 监听文本输入框的输入
		this.editText.addTextChangedListener(new InputTextWatcher(this));

		// 监听文本输入框的焦点变化
		this.editText.setOnFocusChangeListener(new PasswordFocusListener(this));

		// A password field gets a show/hide toggle on the right instead of a clear button. Its
		// icon starts as hide_pass to match passwordVisible being false.
		if (tag != null && tag.equals("password"))
		{
			this.clearIcon.setImageResource(ResourceUtils.getDrawableId(context, "hide_pass"));
			this.passwordVisible = false;
			// 监听输入框右边点击图标的事件
			this.clearIcon.setOnClickListener(new PasswordToggleClickListener(this, context));
		}
		else
		{
			// 监听输入框右边点击图标的事件
			this.clearIcon.setOnClickListener(new ClearClickListener(this));
		}
	}


	/**
	 * Shows the status icon in place of the clear icon for 3000 ms. StatusResetRunnable then hides
	 * it and brings back the clear icon only if the field still has focus and text. Calling this
	 * again inside that time posts a second reset and does not cancel the first.
	 */
	public void flashStatus()
	{
		// 显示状态图标，隐藏清除按钮
		clearIcon.setVisibility(View.GONE);
		statusIcon.setVisibility(View.VISIBLE);
		// 过一段时间后隐藏状态图标，显示清除按钮（如果需要）
		statusIcon.postDelayed(new StatusResetRunnable(this), 3000L);
	}


	public void setInputType(final int inputType)
	{
		editText.setInputType(inputType);
	}


	/**
	 * Copies the field's current content out as a String.
	 */
	public String getText()
	{
		return editText.getText().toString();
	}
}
