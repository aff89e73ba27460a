/*
 * Fills a LinearLayout with the login choice buttons in a fixed order: the account-and-password
 * button, then one button for each enabled third-party platform, then the guest button. Each
 * button is a ChooseLoginButtonView that gets an icon and text, is added to the container and is
 * given its click listener. The listeners reach back into this object through the static accessors
 * for its context and callback. init must run before the add methods, since they all use container
 * and context.
 */
package app.login.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.controller.GarnetixController;
import app.login.ui.ChooseLoginFragment;

import app.sdk.util.ResourceUtils;

import com.garnetix.engine.thirdplatform.ThirdPlatform;
import com.garnetix.ui.views.ChooseLoginButtonView;

import java.util.List;

public class LoginButtonsView
{
	/**
	 * Taken only on the first init. A later init keeps the first layout and appends another full
	 * set of buttons to it.
	 */
	public LinearLayout container;
	public Context context;
	public ChooseLoginFragment.Callback callback;

	/**
	 * The passed view must be a LinearLayout, or the cast throws.
	 */
	public void init(final View view, final Context context)
	{
		if (container == null)
			container = (LinearLayout) view;
		this.context = context;

		addGarnetixButton();
		addThirdPlatformButtons();
		addGuestButton();
	}


	/**
	 * 添加第三方平台登陆按钮。
	 */
	public final void addThirdPlatformButtons()
	{
		final List<String> platformNames = GarnetixController.getInstance().getThirdPlatformManager()
				.getEnabledThirdPlatformNames();
		// With no enabled platforms, the guest button comes straight after the account button.
		if (platformNames.size() == 0)
			return;

		for (int i = 0; i < platformNames.size(); ++i)
		{
			final String platformName = platformNames.get(i);
			// Each enabled name is looked up again in the manager to get that platform's icon and
			// login text resources.
			final ThirdPlatform platform = GarnetixController.getInstance().getThirdPlatformManager()
					.getThirdPlatformByName(platformName);

			final ChooseLoginButtonView button = new ChooseLoginButtonView(context);
			button.setImageIcon(context.getResources().getDrawable(platform.getIconResource()));
			button.setText(context.getResources().getText(platform.getResourceLoginText()));
			button.createView();
			container.addView(button.getView());

			button.setOnClickListener(new ThirdPlatformLoginListener(this, platform));
		}
	}


	/**
	 * 添加帐号密码登陆按钮。
	 */
	public final void addGarnetixButton()
	{
		final ChooseLoginButtonView button = new ChooseLoginButtonView(context);

		final int iconRes = ResourceUtils.getDrawableId(context, "garnetix_icon_red");
		button.setImageIcon(context.getResources().getDrawable(iconRes));

		final int textRes = ResourceUtils.getStringId(context, "garnetix_movgalogin_text");
		button.setText(context.getResources().getText(textRes));

		button.createView();
		container.addView(button.getView());
		// Runs after addView, because doubleTopMargin casts the params the LinearLayout holds for
		// its child.
		doubleTopMargin(button);

		button.setOnClickListener(new LoginClickListener(this));
	}


	/**
	 * 添加游客登陆按钮。
	 */
	public final void addGuestButton()
	{
		final ChooseLoginButtonView button = new ChooseLoginButtonView(context);
		// Unlike the account button, the guest button reads its resources through the controller's
		// context instead of the stored one.
		final Context controllerContext = GarnetixController.getInstance().getContext();

		final int iconRes = ResourceUtils.getDrawableId(controllerContext, "guest_icon");
		button.setImageIcon(controllerContext.getResources().getDrawable(iconRes));

		final int textRes = ResourceUtils.getStringId(controllerContext, "garnetix_guestlogin_text");
		button.setText(controllerContext.getResources().getText(textRes));

		button.createView();
		container.addView(button.getView());
		button.setOnClickListener(new GuestLoginListener(this));
		doubleBottomMargin(button);
	}


	/**
	 * For example, a top margin of 8 px becomes 16 px. The params are set again so the layout
	 * picks up the change.
	 */
	public final void doubleTopMargin(final ChooseLoginButtonView button)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getView().getLayoutParams();
		params.topMargin *= 2;
		button.getView().setLayoutParams(params);
	}


	/**
	 * Does the same for the bottom margin and is used on the guest button, which is added last.
	 */
	public final void doubleBottomMargin(final ChooseLoginButtonView button)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getView().getLayoutParams();
		params.bottomMargin *= 2;
		button.getView().setLayoutParams(params);
	}


	/**
	 * The click listeners use these static accessors to read the context and callback.
	 */
	public static Context getContext(final LoginButtonsView owner)
	{
		return owner.context;
	}


	public static ChooseLoginFragment.Callback getCallback(final LoginButtonsView owner)
	{
		return owner.callback;
	}


	public void setCallback(final ChooseLoginFragment.Callback callback)
	{
		this.callback = callback;
	}
}
