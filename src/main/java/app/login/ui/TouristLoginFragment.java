/*
 * Guest login screen. It prefills the last stored account and lets the user pick another from a
 * popup list of stored accounts. It logs in with the password stored for the typed name, through
 * GuestLoginCallback. All account data comes from the SessionManager fetched in onCreateView and
 * closed in onStop, so every method that reads accountStore needs onCreateView to have run first.
 * The popup is built lazily and kept in dropdownWindow, and its adapter renders each row and
 * passes clicks to listener classes, which reach this fragment's state through the static
 * accessors. savedAccountType holds the type of the current account and picks the user logo.
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garnetix.engine.thirdplatform.ThirdPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.controller.GarnetixController;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;

public class TouristLoginFragment extends LoginBaseFragment {

	/**
	 * toggleDropdown reuses this window while it is non-null and builds a new one only when it is
	 * null.
	 */
	public PopupWindow dropdownWindow;
	public EditText usernameInput;
	public Button loginButton;
	public DropdownAdapter dropdownAdapter;
	public LoginBaseFragment parentStage;
	public ImageView clearButton, userLogo;
	public String savedAccountType;
	/**
	 * Holds the stored password that the latest startTouristLogin read for the typed name.
	 */
	public String encryptedPassword;
	public TouristLoginFragment stageRef;
	public SessionManager accountStore;
	/**
	 * The stored account row picked from the dropdown, as SessionManager.findAccount gives it.
	 */
	public HashMap<String, String> selectedAccount;

	/**
	 * Shows the popup under the username box if it is hidden, and dismisses it if it is showing.
	 * When no popup exists yet, one is built only if the store has account names, and a fresh
	 * popup is not showing, so that first click shows it. With no stored names, the
	 * garnetix_login_clear_tip toast appears instead.
	 */
	public void toggleDropdown()
	{
		if (this.dropdownWindow != null)
		{
			if (!this.dropdownWindow.isShowing())
			{
				this.dropdownWindow.showAsDropDown(this.usernameInput);
			}
			else
			{
				this.dropdownWindow.dismiss();
			}
		}
		else if (this.accountStore.getAccountNames().length > 0)
		{
			showDropdown(this.accountStore.getAccountNames());

			if (!this.dropdownWindow.isShowing())
			{
				this.dropdownWindow.showAsDropDown(this.usernameInput);
			}
			else
			{
				this.dropdownWindow.dismiss();
			}
		}
		else
		{
			int tipResId = ResourceUtils.getStringId(GarnetixController.getInstance().getContext(), "garnetix_login_clear_tip");
			Toast.makeText(getActivity(), tipResId, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The password is looked up for whatever is in the username box. A null or empty result only
	 * logs and sends nothing. Otherwise GuestLoginCallback connects with its progress dialog
	 * enabled.
	 */
	public final void startTouristLogin()
	{
		String username = this.usernameInput.getText().toString();
		this.encryptedPassword = this.accountStore.getPassword(username);

		if (TextUtils.isEmpty(this.encryptedPassword))
		{
			Logger.d("TouristLoginStage", "游客密码为空");
		}
		else
		{
			GuestLoginCallback callback = new GuestLoginCallback(this, username, this.encryptedPassword);
			callback.enableProgressDialog(true);
			callback.connect();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setParentStage(stageRef);
		Context context = GarnetixController.getInstance().getContext();
		int stageLayout = ResourceUtils.getLayoutId(context, "garnetix_fragment_tourist_login");
		int loginBtnId = ResourceUtils.getViewId(context, "touristlogin_garnetix_login");
		int titleIconId = ResourceUtils.getDrawableId(context, "garnetix_icon");

		View rootView = inflater.inflate(stageLayout, null);

		GarnetixController.getInstance().setLastStage("TouristLoginStage");

		ImageView titleImage = (ImageView) rootView.findViewById(loginBtnId);
		titleImage.setImageResource(titleIconId);
		titleImage.setOnClickListener(new OpenAccountLoginClickListener(this));

		// 返回按钮;
		View backButton = rootView.findViewById(ResourceUtils.getViewId(context, "tourist_return_btn"));
		backButton.setOnClickListener(new TouristBackClickListener(this));

		// Set before restoreSavedAccount, toggleDropdown and updateClearButton, because each of
		// them reads the store.
		this.accountStore = GarnetixController.getInstance().getHelper();

		int usernameInputId = ResourceUtils.getViewId(context, "touris_login_username_edittext");
		int loginButtonId = ResourceUtils.getViewId(context, "touristlogin_login_btn");
		int clearButtonId = ResourceUtils.getViewId(context, "tourist_login_username_clear");
		int userLogoId = ResourceUtils.getViewId(context, "login_userlogo");

		this.usernameInput = ((EditText)rootView.findViewById(usernameInputId));
		this.loginButton = ((Button)rootView.findViewById(loginButtonId));

		this.clearButton = ((ImageView)rootView.findViewById(clearButtonId));
		this.userLogo = ((ImageView)rootView.findViewById(userLogoId));

		this.loginButton.setOnClickListener(new TouristLoginClickListener(this));
		this.clearButton.setOnClickListener(new DropdownToggleClickListener(this));
		// These three calls need the views found above and the store. Moving them earlier would
		// leave them reading null fields.
		restoreSavedAccount();
		loadThirdPlatformButtons(rootView);
		updateClearButton();
		return rootView;
	}

	@Override
	public void onStop() {
		// This matches the getHelper call in onCreateView: the store is closed each time the
		// fragment stops and fetched again when the view is rebuilt.
		super.onStop();
		this.accountStore.close();
	}

	/**
	 * Prefills the last used account and puts its stored account type in savedAccountType. The logo
	 * only changes when there was a last account.
	 */
	public final void restoreSavedAccount() {

		String savedAcount = this.accountStore.getLastAccount();

		usernameInput.setText(savedAcount);
		savedAccountType = accountStore.getAccountType(savedAcount);

		if (!TextUtils.isEmpty(savedAcount)) {
			updateUserLogo(savedAccountType);
		}
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		this.finishLogin(true);
	}

	/**
	 * Builds the rows from the account names read again from the store, leaving out the name now
	 * in the username box. For example, with stored names a, b and c and "b" typed, the list holds
	 * a and c. With one stored name that is already typed, the list is empty.
	 */
	public final void showDropdown(String[] localAccounts) {

		List<HashMap<String, Object>> localDropdownItems = new ArrayList<>();

		String[] storedAccounts = this.accountStore.getAccountNames();

		for (int index = 0; index < storedAccounts.length; index++) {

			HashMap<String, Object> localHashMap2 = new HashMap<>();

			if (!storedAccounts[index].equals(this.usernameInput.getText().toString())) {
				localHashMap2.put("name", storedAccounts[index]);
				localDropdownItems.add(localHashMap2);
			}
		}
		
		Context context = GarnetixController.getInstance().getContext();
		int layoutResId = ResourceUtils.getLayoutId(context, "garnetix_fragment_pulldown");
		int textViewResId = ResourceUtils.getViewId(context, "dropdown_textview");
		int deleteButtonResId = ResourceUtils.getViewId(context, "dropdown_delete");
		int backgroundColorResId = ResourceUtils.getDrawableId(context, "white");

		this.dropdownAdapter = new DropdownAdapter(getActivity(), localDropdownItems, layoutResId, new String[] {
				"name", "drawable"
		}, new int[] {
				textViewResId, deleteButtonResId
		});

		ListView listView = new ListView(getActivity());
		listView.setAdapter(this.dropdownAdapter);

		// The width matches the username input box.
		this.dropdownWindow = new PopupWindow(listView, this.usernameInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.dropdownWindow.setFocusable(true);
		this.dropdownWindow.setOutsideTouchable(true);
		this.dropdownWindow.setBackgroundDrawable(getResources().getDrawable(backgroundColorResId));
		this.dropdownWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Account type "garnetix" gets the platform icon. Every other type, including an empty one, gets
	 * the guest icon.
	 */
	public final void updateUserLogo(String accountType) {
		Context context = GarnetixController.getInstance().getContext();
		
		// A null type throws NullPointerException here. applyAccount turns a missing type into ""
		// before calling.
		if (accountType.equals("garnetix")) {
			int platformIconRes = ResourceUtils.getDrawableId(context, "garnetix_icon_s");
			this.userLogo.setBackgroundResource(platformIconRes);
		} else {
			int guestIconRes = ResourceUtils.getDrawableId(context, "guest_icon_red");
			this.userLogo.setBackgroundResource(guestIconRes);
		}
	}

	/**
	 * Same layout steps as LoginFragment's version, but on the touristlogin_ views and with
	 * ThirdPartyBundleClickListener on each icon. For platforms without Google support, only
	 * GoogleGame is left out, so a GooglePlus entry still shows here.
	 */
	public final void loadThirdPlatformButtons(View rootView) {
		String googleGameThirdPlatformName = "GoogleGame";
		GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(googleGameThirdPlatformName);
		List<String> enabledPlatformList = GarnetixController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
		Context context = GarnetixController.getInstance().getContext();

		LinearLayout tplayout = (LinearLayout) rootView.findViewById(ResourceUtils.getViewId(context, "touristlogin_tplogin_layout"));
		if (enabledPlatformList.size() == 0) {
			tplayout.setVisibility(View.GONE);
			View dividerview = rootView.findViewById(ResourceUtils.getViewId(context, "touristlogin_tplogin_divider"));
			dividerview.setVisibility(View.GONE);

		} else {
			// 至少有一个合作方接入
			for (int index = 0; index < enabledPlatformList.size(); index++) {
				String siteName = enabledPlatformList.get(index);
				ThirdPlatform tp = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(siteName);
				ImageView iv = new ImageView(rootView.getContext());
				iv.setImageResource(tp.getIconResource());
				int layoutValue = ResourceUtils.getDimenId(context, "garnetix_layout_value_40");
				
				int width = (int) (rootView.getContext().getResources().getDimension(layoutValue));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
				if (index > 0) {
					int layoutValue2 = ResourceUtils.getDimenId(context, "garnetix_layout_value_12");
					lp.leftMargin = (int) (rootView.getContext().getResources().getDimension(layoutValue2));
				}
				iv.setLayoutParams(lp);
				iv.setOnClickListener(new ThirdPartyBundleClickListener(this, siteName));
				if (tp != null && !tp.isSupportGoogle()) {
					if (!siteName.equalsIgnoreCase(googleGameThirdPlatformName)) {
						tplayout.addView(iv);
					}
				} else {
					tplayout.addView(iv);
				}

			}
		}
	}

	// Accessors used by the listener classes of this stage.
	public static PopupWindow setDropdownWindow(TouristLoginFragment fragment, PopupWindow window) {
		fragment.dropdownWindow = window;
		return window;
	}

	public static String setSavedAccountType(TouristLoginFragment fragment, String accountType) {
		fragment.savedAccountType = accountType;
		return accountType;
	}

	public static void triggerTouristLogin(TouristLoginFragment fragment) {
		fragment.startTouristLogin();
	}

	/**
	 * Delegates to toggleDropdown, so it shows or hides the account popup. It starts no login.
	 */
	public static void retryLogin(TouristLoginFragment fragment) {
		fragment.toggleDropdown();
	}

	public static void showDropdownStatic(TouristLoginFragment fragment, String[] accounts) {
		fragment.showDropdown(accounts);
	}

	public static PopupWindow getDropdownWindow(TouristLoginFragment fragment) {
		return fragment.dropdownWindow;
	}

	public static void refreshUserLogo(TouristLoginFragment fragment, String accountType) {
		fragment.updateUserLogo(accountType);
	}

	public static String getSavedAccountType(TouristLoginFragment fragment) {
		return fragment.savedAccountType;
	}

	public static SessionManager getAccountStore(TouristLoginFragment fragment) {
		return fragment.accountStore;
	}

	public static EditText getUsernameInput(TouristLoginFragment fragment) {
		return fragment.usernameInput;
	}

	public static HashMap<String, String> setSelectedAccount(TouristLoginFragment fragment, HashMap<String, String> account) {
		fragment.selectedAccount = account;
		return account;
	}

	public static HashMap<String, String> getSelectedAccount(TouristLoginFragment fragment) {
		return fragment.selectedAccount;
	}

	/**
	 * Fills the rest of the form from a picked account: its stored type goes to savedAccountType and
	 * picks the user logo, as restoreSavedAccount does for the last account. A null row changes
	 * nothing.
	 */
	public static void applyAccount(TouristLoginFragment fragment, HashMap<String, String> account) {
		if (account == null) {
			return;
		}
		// A row without a COL_USERTYPE entry gives an empty type, and updateUserLogo then shows
		// the guest icon.
		String type = account.get(SessionManager.COL_USERTYPE);
		fragment.savedAccountType = (type == null) ? "" : type;
		fragment.updateUserLogo(fragment.savedAccountType);
	}

	/**
	 * Renders each stored-account row with its logo, name and delete button, recycling row views
	 * through ViewHolder. items is the list showDropdown passes in, kept so that getCount and
	 * getView read it directly.
	 */
	class DropdownAdapter extends SimpleAdapter {

		public List<HashMap<String, Object>> items;
		public final TouristLoginFragment fragment = TouristLoginFragment.this;

		public DropdownAdapter(Context context, List<HashMap<String, Object>> items, int layoutResId, String[] from, int[] to) {
			super(context, items, layoutResId, from, to);
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the position, boxed, rather than the row's map.
			return Integer.valueOf(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			// 修改背景
			Context context = GarnetixController.getInstance().getContext();
			ViewHolder viewHolder;
			// A null convertView means there is no row to recycle: a new row is inflated and its
			// child views are cached in a ViewHolder stored as the tag. A recycled row takes its
			// holder from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				int layoutResId = ResourceUtils.getLayoutId(context, "garnetix_fragment_pulldown");
				int textViewId = ResourceUtils.getViewId(context, "dropdown_textview");
				int deleteButtonId = ResourceUtils.getViewId(context, "dropdown_delete");
				int logoId = ResourceUtils.getViewId(context, "dropdown_userlogo");

				convertView = LayoutInflater.from(TouristLoginFragment.this.getActivity()).inflate(layoutResId, null);

				viewHolder.setDeleteButton((ImageButton) convertView.findViewById(deleteButtonId));
				viewHolder.setTitle((TextView) convertView.findViewById(textViewId));
				viewHolder.setLogo((ImageView) convertView.findViewById(logoId));
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Writes the outer savedAccountType. After a layout pass it holds the type of the last
			// row drawn.
			savedAccountType = TouristLoginFragment.this.accountStore.getAccountType(this.items.get(index).get("name").toString());

			if (savedAccountType.equals("garnetix")) {
				int platformIconRes = ResourceUtils.getDrawableId(context, "garnetix_icon_s");
				viewHolder.getLogo().setBackgroundResource(platformIconRes);
				// Only "garnetix"-type accounts get a visible delete button.
				viewHolder.getDeleteButton().setVisibility(View.VISIBLE);

			} else {
				int guestIconRes = ResourceUtils.getDrawableId(context, "guest_icon_red");
				viewHolder.getLogo().setBackgroundResource(guestIconRes);
				viewHolder.getDeleteButton().setVisibility(View.GONE);
			}

			viewHolder.getTitle().setText(this.items.get(index).get("name").toString());
			// Listeners are replaced on every bind, recycled rows included, so each one captures
			// the current index rather than the index the row was first built for.
			viewHolder.getTitle().setOnTouchListener(new DropdownTouchListener(this, index));

			viewHolder.getDeleteButton().setOnClickListener(new DropdownDeleteClickListener(this, index));
			convertView.setOnClickListener(new DropdownItemClickListener(this, index));
			convertView.setSelected(false);
			return convertView;
		}
	}

	public void setParentStage(LoginBaseFragment stage) {
		this.parentStage = stage;
	}

	/**
	 * Caches the three child views of one row so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public ImageButton deleteButton;
		public ImageView logo;
		public TextView title;

		public ViewHolder() {
		}

		public ImageButton getDeleteButton() {
			return this.deleteButton;
		}

		public ImageView getLogo() {
			return this.logo;
		}

		public TextView getTitle() {
			return this.title;
		}

		public void setDeleteButton(ImageButton button) {
			this.deleteButton = button;
		}

		public void setLogo(ImageView logo) {
			this.logo = logo;
		}

		public void setTitle(TextView text) {
			this.title = text;
		}
	}
	
	/**
	 * The clear button shows only when more than one account is stored. INVISIBLE keeps the
	 * button's layout space.
	 */
	public final void updateClearButton()
	{
		int i;
		
		// For example, two stored names give VISIBLE, and one name or none gives INVISIBLE.
		if (this.accountStore.getAccountNames().length > 1)
		{
			i = View.VISIBLE;
		}
		else
		{
			i = View.INVISIBLE;
		}
		this.clearButton.setVisibility(i);
	}

}
