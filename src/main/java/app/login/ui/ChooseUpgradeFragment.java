/*
 * Builds the screen that offers ways to upgrade by binding a third-party platform or an account.
 * onCreateView takes the context from GarnetixController, inflates the layout, collects the
 * tp_name of each entry in the controller's binding array, wires the close button and then calls
 * initViews. initViews finds each platform button and sets its starting visibility and listener.
 * It then hides the buttons that are unsupported or listed in enabledPlatforms, and if none are
 * left it shows the hint text in place of the upgrade label. onConfirm ends the flow with
 * finishLogin(true).
 */
package app.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

import com.garnetix.engine.thirdplatform.ThirdPlatform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseUpgradeFragment extends LoginBaseFragment {
	/**
	 * Holds the tp_name values from getBindingArray(). initViews hides the button for each of
	 * them.
	 */
	public ArrayList<String> enabledPlatforms;
	/**
	 * Set in onCreateView and used for every resource id lookup, so initViews must not run before
	 * it is set.
	 */
	public Context context;
	public ImageView facebookButton;
	public ImageView twitterButton;
	public ImageView googleGameButton;
	public ImageView vkButton;
	public ImageView googlePlusButton;
	public ImageView accountButton;
	public ImageView closeButton;
	public TextView upgradeHint;
	public TextView upgradeLabel;

	public final void initViews(View view) {
		ThirdPlatform googlePlay = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName("GoogleGame");
		List<String> enabledPlatformNames = GarnetixController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
		
		int layoutId = ResourceUtils.getId(context,"login_tplogin_layout");
		LinearLayout thirdPartyLayout = (LinearLayout) view.findViewById(layoutId);
		
		int facebookId = ResourceUtils.getId(context, "garnetix_bind_facebook");
		facebookButton = ((ImageView) view.findViewById(facebookId));
		
		int twitterId = ResourceUtils.getId(context, "garnetix_bind_twitter");
		twitterButton = ((ImageView) view.findViewById(twitterId));
		
		int googleGameViewId = ResourceUtils.getId(context,"garnetix_bind_googlegame");
		googleGameButton = ((ImageView) view.findViewById(googleGameViewId));
		
		int googlePlusId = ResourceUtils.getId(context, "garnetix_bind_googleplus");
		googlePlusButton = ((ImageView) view.findViewById(googlePlusId));
		
		int accountId = ResourceUtils.getId(context, "garnetix_bind_garnetix");
		accountButton = ((ImageView) view.findViewById(accountId));
		
		int vkId = ResourceUtils.getId(context, "garnetix_bind_vk");
		vkButton = ((ImageView) view.findViewById(vkId));
		
		// Visibility 0 is View.VISIBLE and 8 is View.GONE. The Google button starts visible and is
		// hidden further down if Google is not supported.
		googleGameButton.setVisibility(0);
		
		int upgradeHintId = ResourceUtils.getId(context, "garnetix_choose_upgrade_text");
		upgradeHint = ((TextView) view.findViewById(upgradeHintId));
		upgradeHint.setVisibility(8);
		
		int upgradeLabelId = ResourceUtils.getId(context, "garnetix_choose_upgrade");
		upgradeLabel = ((TextView) view.findViewById(upgradeLabelId));
		upgradeLabel.setVisibility(0);

		googleGameButton.setOnClickListener(new GoogleLoginClickListener(this));
	
		facebookButton.setVisibility(0);
		facebookButton.setOnClickListener(new FacebookLoginClickListener(this));
		
		// Twitter, Google+ and VK start hidden. Later steps in this method only hide buttons, so
		// these three stay hidden for the rest of it.
		twitterButton.setVisibility(8);
		twitterButton.setOnClickListener(new TwitterLoginClickListener(this));
	
		googlePlusButton.setVisibility(8);
		vkButton.setVisibility(8);
		
		vkButton.setOnClickListener(new VkLoginClickListener(this));
	
		accountButton.setVisibility(0);
		accountButton.setOnClickListener(new AccountLoginClickListener(this));

		boolean googleUnsupported;
		// A missing GoogleGame platform counts as unsupported, the same as one whose
		// isSupportGoogle() returns false.
		if (googlePlay == null)
			googleUnsupported = true;
		else{
			googleUnsupported = !googlePlay.isSupportGoogle();
		}
		
		if (googleUnsupported)
			googleGameButton.setVisibility(8);
		// With no enabled platform names, the whole button row and its divider are hidden and the
		// method returns. The binding loop and the hint check are skipped, so the hint stays
		// hidden.
		if (enabledPlatformNames.size() == 0) {
			thirdPartyLayout.setVisibility(8);
			int dividerId = ResourceUtils.getId(context,"login_tplogin_divider");
			view.findViewById(dividerId).setVisibility(8);
			return;
		} 
		if(enabledPlatforms.size() > 0){
			// hide the buttons of platforms that are already bound
			for (String platform : enabledPlatforms) {
				// Names are matched ignoring case. A Facebook or Twitter binding hides both of
				// those buttons, and a name that matches no branch changes nothing.
				if (platform.equalsIgnoreCase("VK"))
					vkButton.setVisibility(8);
				else if ((platform.equalsIgnoreCase("Facebook"))
						|| (platform.equalsIgnoreCase("Twitter"))) {
					facebookButton.setVisibility(8);
					twitterButton.setVisibility(8);
				} else if (platform.equalsIgnoreCase("GoogleGame")) {
					googleGameButton.setVisibility(8);
				} else if (platform.equalsIgnoreCase("Garnetix")) {
					accountButton.setVisibility(8);
				}
			}
			// The hint replaces the label only when all six buttons are gone. Twitter, Google+ and
			// VK are already gone, so bindings such as "facebook", "GoogleGame" and "Garnetix"
			// hide the remaining three and bring up the hint.
			if ((vkButton.getVisibility() == 8)
					&& (facebookButton.getVisibility() == 8)
					&& (twitterButton.getVisibility() == 8)
					&& (googleGameButton.getVisibility() == 8)
					&& (accountButton.getVisibility() == 8)
					&& (googlePlusButton.getVisibility() == 8)) {
				upgradeHint.setVisibility(0);
				upgradeLabel.setVisibility(8);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GarnetixController controller = GarnetixController.getInstance();
		context = controller.getContext();
		
		int layoutLoginModeId = ResourceUtils.getLayout(context,
				"garnetix_fragment_choose_upgrade");
		View view = inflater.inflate(layoutLoginModeId, null);
		// Rebuilt on each onCreateView and filled before initViews, which reads it.
		enabledPlatforms = new ArrayList<String>();
		GarnetixController controller2 = GarnetixController.getInstance();
		JSONArray jsondata = controller2.getBindingArray();
		if (jsondata != null) {
			for (int i = 0; i < jsondata.length(); i++) {
				JSONObject lot = jsondata.optJSONObject(i);
				String tpname = lot.optString("tp_name");
				enabledPlatforms.add(tpname);
			}
		}

		int choose_upgrade_stage_close_btn = ResourceUtils.getId(context,
				"choose_upgrade_stage_close_btn");
		closeButton = (ImageView) view.findViewById(choose_upgrade_stage_close_btn);
		closeButton.setOnClickListener(new ChooseUpgradeCloseListener(this));
		
		initViews(view);
		return view;
	}

	@Override
	public void onConfirm() {
		// Passing true posts the login, upgrade and bind-email events before the activity closes.
		finishLogin(true);
	}
}
