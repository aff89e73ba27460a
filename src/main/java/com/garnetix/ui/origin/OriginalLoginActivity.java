/*
 * Hosts a multi-screen login flow as fragments swapped in one container. onCreate applies
 * fullscreen and orientation from the intent and inflates the layout. It then builds every
 * fragment once, before routeStage uses the IK_REQUEST_STAGE extra to choose the first screen.
 * Every show method ends in switchToFragment. The first fragment is added directly. Later ones are
 * handed to FlipAnimationRunnable, posted on the container with clicks disabled and the keyboard
 * hidden. Many show methods first pass the fragment currently showing to the target as its parent
 * or next stage. Back presses go to the current fragment's onConfirm.
 */
package com.garnetix.ui.origin;

import app.controller.GarnetixController;
import app.login.UserStore;
import app.login.ui.BindAccountFragment;
import app.login.ui.BindEmailFragment;
import app.login.ui.BindEmailSuccessFragment;
import app.login.ui.ChooseUpgradeFragment;
import app.login.ui.FlipAnimationRunnable;
import app.login.ui.GuestUpgradeFragment;
import app.login.ui.LoginBaseFragment;
import app.login.ui.LoginFragment;
import app.login.ui.SwitchUserLoginFragment;
import app.login.ui.ChooseLoginFragment;
import app.login.ui.PrivacyPolicyFragment;
import app.login.ui.RegisterFragment;
import app.login.ui.RegisterSuccessFragment;
import app.login.ui.RestorePasswordFragment;
import app.login.ui.RestorePasswordSuccessFragment;
import app.login.ui.ShakeAnimationRunnable;
import app.login.ui.SwitchRemindingFragment;
import app.login.ui.TouristLoginFragment;
import app.login.ui.TouristLoginSuccessFragment;
import app.login.ui.UpgradeRemindingFragment;
import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;

import com.garnetix.ui.LoginActivity;

public class OriginalLoginActivity extends LoginActivity
{

	/**
	 * Set to this activity in onCreate; used for resource lookups by name and exposed through the
	 * static getContext.
	 */
	public Context context;

	/**
	 * Null until the first switch, which is then added without animation instead of flipped.
	 */
	public LoginBaseFragment currentFragment;

	/**
	 * Set to the outgoing fragment when an animated switch is queued.
	 */
	public LoginBaseFragment previousFragment;

	public View fragmentContainer;

	/**
	 * Read from the intent, 0 when absent; also passed to the account login fragment as its layout
	 * mode.
	 */
	public int screenOrientation;

	public GuestUpgradeFragment guestUpgradeFragment;
	public LoginFragment accountLoginFragment;
	public SwitchUserLoginFragment loginFragment;
	public ChooseLoginFragment chooseLoginFragment;
	public RegisterFragment registerFragment;
	public RestorePasswordFragment resetFragment;
	public RestorePasswordSuccessFragment restorePasswordSuccessFragment;
	public BindEmailFragment bindEmailSingleFragment;
	public BindAccountFragment bindAccountFragment;
	public BindEmailSuccessFragment bindEmailSuccessFragment;
	public RegisterSuccessFragment registerSuccessFragment;
	public TouristLoginSuccessFragment touristLoginSuccessFragment;
	public ChooseUpgradeFragment chooseUpgradeFragment;
	public TouristLoginFragment touristLoginFragment;
	public PrivacyPolicyFragment privacyPolicyFragment;
	public SwitchRemindingFragment switchRemindingFragment;
	public UpgradeRemindingFragment upgradeRemindingFragment;

	/**
	 * One instance per screen, reused on every visit, so the identity check against
	 * currentFragment in switchToFragment can detect a repeat; must run before routeStage because
	 * the show methods dereference these fields.
	 */
	public final void initFragments()
	{
		guestUpgradeFragment = new GuestUpgradeFragment();
		accountLoginFragment = new LoginFragment();
		chooseLoginFragment = new ChooseLoginFragment();
		registerFragment = new RegisterFragment();
		resetFragment = new RestorePasswordFragment();
		bindEmailSingleFragment = new BindEmailFragment();
		registerSuccessFragment = new RegisterSuccessFragment();
		restorePasswordSuccessFragment = new RestorePasswordSuccessFragment();
		bindEmailSuccessFragment = new BindEmailSuccessFragment();
		touristLoginSuccessFragment = new TouristLoginSuccessFragment();
		chooseUpgradeFragment = new ChooseUpgradeFragment();
		touristLoginFragment = new TouristLoginFragment();
		privacyPolicyFragment = new PrivacyPolicyFragment();
		loginFragment = new SwitchUserLoginFragment();
		bindAccountFragment = new BindAccountFragment();
		switchRemindingFragment = new SwitchRemindingFragment();
		upgradeRemindingFragment = new UpgradeRemindingFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		applyFullscreen();
		applyScreenOrientation();

		context = this;
		setContentView(ResourceUtils.getLayoutId(context,"garnetix_fragment_layout"));
		fragmentContainer = findViewById(ResourceUtils.getId(context,"garnetix_fragment_container"));
		initFragments();

		Intent intent = getIntent();
		String stage = intent.getStringExtra("IK_REQUEST_STAGE");
		routeStage(intent, stage);
	}

	public void applyFullscreen()
	{
		// SDK 12 to 18 take the first branch, 19 and up the second, and 11 or below get no change.
		if (Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.GONE);
		}
		else if (android.os.Build.VERSION.SDK_INT >= 19)
		{
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(5894);
		}
	}

	// The extra uses 2 for landscape and 1 for portrait.
	public final void applyScreenOrientation()
	{
		// An absent extra gives 0, which matches neither branch and leaves the requested
		// orientation as it is.
		screenOrientation = getIntent().getIntExtra("screen_orientation", 0);
		// The second condition skips the call when that orientation is already the requested one.
		if(screenOrientation == 2 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(screenOrientation == 1 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Fullscreen is applied again each time the window gains focus, never when it loses it.
		if (hasFocus)
		{
			applyFullscreen();
		}
	}

	public final void routeStage(Intent intent, String stage)
	{
		// With no stage: a stored nickname shows the tourist login fragment, a non-guest sees the
		// choose-login fragment, and a guest without a nickname just finishes. A null isGuest
		// would throw on unboxing.
		if (stage == null || TextUtils.isEmpty(stage))
		{
			UserStore userStore = GarnetixController.getInstance().getAccountManager();
			Boolean isGuest = GarnetixController.getInstance().getAccountManager().isGuest();
			boolean hasNickname = !TextUtils.isEmpty(userStore.getNickname());
			if (hasNickname)
			{
				showTouristLoginFragment();
			}
			else if(!isGuest)
			{
				showChooseLoginFragment();
			}
			else
			{
				finish();
			}
			return;
		}

		// A stage that matches none of these strings shows no fragment and does not finish,
		// leaving the container empty.
		if (stage.equals("GUEST_UPGRADE_STAGE"))
		{
			showChooseUpgradeFragment();
		}
		else if (stage.equals("GUEST_2GARNETIX_STAGE"))
		{
			// Upgrade mode is set before the switch, so the fragment has it when shown.
			guestUpgradeFragment.setUpgradeMode(true);
			showGuestUpgradeFragment();
		}
		else if (stage.equals("LOGIN_STAGE") || stage.equals("LOGIN_SWITCH_ACTIVITY"))
		{
			showLoginFragment();
		}
		else if (stage.equals("SWITCH_ACTIVITY"))
		{
			// Defaults to false, which leads to the tourist login fragment.
			boolean isLoginStage = intent.getBooleanExtra("LOGIN_SWITCH_IS_LOGIN_STAGE", false);
			if (isLoginStage)
			{
				showAccountLoginFragment();
			}
			else
			{
				showTouristLoginFragment();
			}
		}
		else if (stage.equals("BINDEMAIL_ACTIVITY"))
		{
			showBindAccountFragment();
		}
		else if (stage.equals("BINDEMAIL_SINGLE_ACTIVITY"))
		{
			showBindEmailSingleFragment();
		}
		else if (stage.equals("GARNETIX_REGISTER_STAGE"))
		{
			showRegisterFragment();
		}
		else if (stage.equals("CHOOSW_LOGIN_STATE"))
		{
			showChooseLoginFragment();
		}
	}

	public void showUpgradeRemindingFragment(Bundle extras)
	{
		// The parent is whatever is showing before the switch; when routed straight from onCreate,
		// currentFragment is still null, so the parent stage is null.
		upgradeRemindingFragment.setParentStage(currentFragment);
		switchToFragment(upgradeRemindingFragment, true, extras);
	}

	public void showBindEmailSuccessFragment(Bundle extras)
	{
		switchToFragment(bindEmailSuccessFragment, true, extras);
	}

	public void showGuestUpgradeFragment()
	{
		guestUpgradeFragment.setParentStage(currentFragment);
		switchToFragment(guestUpgradeFragment, true);
	}

	public void showRegisterSuccessFragment(Bundle extras)
	{
		switchToFragment(registerSuccessFragment, true, extras);
	}

	public void showRestorePasswordSuccessFragment(Bundle extras)
	{
		switchToFragment(restorePasswordSuccessFragment, true, extras);
	}

	public void shakeFragmentContainer()
	{
		fragmentContainer.post(new ShakeAnimationRunnable(this));
	}

	public void showAccountLoginFragment()
	{
		// Layout mode takes the raw extra value, e.g. 2 for landscape or 0 when none was given.
		accountLoginFragment.setParentStage(currentFragment);
		accountLoginFragment.setLayoutMode(screenOrientation);
		switchToFragment(accountLoginFragment, true);
	}

	public void showSwitchRemindingFragment(Bundle extras)
	{
		switchToFragment(switchRemindingFragment, true, extras);
	}

	public void showLoginFragment()
	{
		// Here the fragment showing now is passed as the next stage rather than the parent.
		loginFragment.setNextStage(currentFragment);
		switchToFragment(loginFragment, true);
	}

	public void showBindEmailSingleFragment()
	{
		switchToFragment(bindEmailSingleFragment, true);
	}

	public void showChooseLoginFragment()
	{
		switchToFragment(chooseLoginFragment, true);
	}

	public void showChooseUpgradeFragment()
	{
		switchToFragment(chooseUpgradeFragment, true);
	}

	public void showRegisterFragment()
	{
		registerFragment.setParentFragment(currentFragment);
		switchToFragment(registerFragment, true);
	}

	public void showResetFragment()
	{
		resetFragment.setParentFragment(currentFragment);
		switchToFragment(resetFragment, true);
	}

	public void showPrivacyPolicyFragment()
	{
		switchToFragment(privacyPolicyFragment, true);
	}

	public void showBindAccountFragment()
	{
		bindAccountFragment.setNextStage(currentFragment);
		switchToFragment(bindAccountFragment, true);
	}

	public void showTouristLoginFragment()
	{
		touristLoginFragment.setParentStage(currentFragment);
		switchToFragment(touristLoginFragment, true);
	}

	/**
	 * Recurses depth-first; only leaf views change their clickable state, the ViewGroups
	 * themselves are left untouched.
	 */
	public void setChildrenClickable(ViewGroup parent, boolean clickable)
	{
		for(int i=parent.getChildCount()-1;i>=0;--i)
		{
			View child = parent.getChildAt(i);
			if(child instanceof ViewGroup)
			{
				setChildrenClickable((ViewGroup)child,clickable);
			}
			else
			{
				child.setClickable(clickable);
			}
		}
	}

	public void switchToFragment(LoginBaseFragment fragment, boolean animated)
	{
		switchToFragment(fragment,animated,null);
	}

	public void switchToFragment(LoginBaseFragment fragment, boolean animated, Bundle arguments)
	{
		// Null and repeat requests are ignored, so calling a show method for the screen already
		// visible does nothing.
		if(fragment == null)
		{
			return;
		}
		if(fragment == currentFragment)
		{
			return;// toggle same fragment;
		}
		// First display: no animation, and the arguments bundle is not applied in this branch.
		if(currentFragment == null)
		{
			currentFragment = fragment;
			// The container id is looked up by name again instead of being taken from
			// fragmentContainer.
			int containerId = ResourceUtils.getId(context,"garnetix_fragment_container");
			fragmentManager.beginTransaction()
					.add(containerId, fragment)
					.commit();
			fragment.setUserVisibleHint(true);
		}
		else
		{
			// This branch records the outgoing fragment but does not change currentFragment
			// itself.
			previousFragment = currentFragment;
			// Clicks are blocked and the keyboard is hidden before the flip is queued, so input
			// cannot reach the outgoing screen mid-switch.
			setChildrenClickable((ViewGroup)fragmentContainer,false);
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragmentContainer.getWindowToken(), 0);
			// Posting defers the flip to a later turn of the UI thread's message queue, after the
			// current work finishes.
			fragmentContainer.post(new FlipAnimationRunnable(OriginalLoginActivity.this,
					animated,
					fragment,
					arguments));
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back never finishes the activity here; with no fragment shown it does nothing.
		if (currentFragment != null)
		{
			currentFragment.onConfirm();
		}
	}

	public static Context getContext(OriginalLoginActivity activity)
	{
		return activity.context;
	}

	/**
	 * fragmentManager comes from LoginActivity; this accessor exposes it to classes outside this
	 * one.
	 */
	public static FragmentManager getFragmentManager(OriginalLoginActivity activity)
	{
		return activity.fragmentManager;
	}

}
