/*
 * A maintenance notice screen. onCreate registers it with the application, applies the
 * "screen_orientation" extra, inflates the layout by resource name, binds the views and shows the
 * message from the intent. The back key swaps in an exit prompt and points the confirm button at
 * ExitClickListener. handleMaintenanceJson reads the "maintain" object: a "vacation" of 1 posts
 * its text to the main thread through UpdateTextRunnable, while any other value or a JSON error
 * finishes the screen. The static helpers at the end let other classes reach the context and
 * message view and trigger these steps.
 */
package com.garnetix.ui;

import app.maintenance.ExitClickListener;
import app.maintenance.MaintenanceClickListener;
import app.maintenance.UpdateTextRunnable;
import app.sdk.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetix.engine.GarnetixApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMaintenanceActivity extends Activity{
	
	/**
	 * Intent extra key under which the message to show is passed.
	 */
	public static String maintenanceContentKey = "System_Maintain_Content_Key";
	public TextView messageView;
	public ImageView settingImage;
	public Button confirmButton;
	public TextView titleView;
	/**
	 * Set to this in onCreate. showExitPrompt resolves its strings through it.
	 */
	public Context context;
	
	public boolean dismissed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		GarnetixApplication application = (GarnetixApplication)getApplication();
		application.getInstance().addActivity(this);
		
		applyOrientation();
		
		setContentView(ResourceUtils.getLayoutId(this,"garnetix_system_maintenance"));
		bindViews();
		showMessageFromIntent();
	}

	public final void applyOrientation() {
		// The default is 0 when the extra is absent. 2 maps to landscape and 1 to portrait.
		int orientation = getIntent().getIntExtra("screen_orientation", 0);
		// other values leave the requested orientation unchanged
		int configOrientation = Configuration.ORIENTATION_UNDEFINED; 
		if (orientation == 2) configOrientation = Configuration.ORIENTATION_LANDSCAPE;
		else if (orientation == 1) configOrientation = Configuration.ORIENTATION_PORTRAIT;
		if (configOrientation == Configuration.ORIENTATION_LANDSCAPE ) {
			// The orientation is only requested when it differs, because a new request can
			// recreate the activity.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public final void showMessageFromIntent() {
		Intent intent = getIntent();
		String message = intent.getStringExtra(maintenanceContentKey);
		// A missing extra shows empty text.
		messageView.setText(message);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			showExitPrompt();
			// The superclass is skipped, so the default back handling does not run and the screen
			// stays open with the prompt.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void showExitPrompt() {
		settingImage.setVisibility(View.GONE);
		int titlePrompt = ResourceUtils.getStringId(context,"garnetix_exit_game");
		int contentPrompt = ResourceUtils.getStringId(context,"garnetix_exit_game_content");
		// Both calls pass string resource ids, which the TextViews resolve themselves.
		titleView.setText(titlePrompt);
		messageView.setText(contentPrompt);
		// Replaces the MaintenanceClickListener set in bindViews.
		confirmButton.setOnClickListener(new ExitClickListener(this));
	}
	
	public final void bindViews() {
		// The ids are resolved by name, so these names must exist in the
		// garnetix_system_maintenance layout.
		int textviewId = ResourceUtils.getViewId(this,"mainenance_textview");
		int buttonId = ResourceUtils.getViewId(this,"mainenance_btn");
		int imageId = ResourceUtils.getViewId(this,"mainenance_setting_image");
		int titleId = ResourceUtils.getViewId(this,"mainenance_tittle");
		
		messageView = (TextView)findViewById(textviewId);
		confirmButton = (Button) findViewById(buttonId);
		settingImage = (ImageView) findViewById(imageId);
		titleView = (TextView) findViewById(titleId);
		
		confirmButton.setOnClickListener(new MaintenanceClickListener(this));
	}
	
	public final void handleMaintenanceJson(JSONObject response) {
		try {
			// A missing "maintain", "vacation" or "text" key throws JSONException, which finishes
			// the activity.
			JSONObject maintainObject = response.getJSONObject("maintain");
			if(maintainObject != null) {
				int vacation = maintainObject.getInt("vacation");
				String message = maintainObject.getString("text");
				
				if(vacation == 1) {
					showMessage(message);
				} else {
					finish();
				}
			}
		} catch (JSONException e) {
			finish();
		}
	}
	
	public final void showMessage(String message) {
		// Posting to the main looper lets this be called from a background thread while the text
		// change still happens on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new UpdateTextRunnable(this, message));
	}

	public static Context contextOf(SystemMaintenanceActivity activity) {
		return activity.context;
	}

	public static void postMessage(SystemMaintenanceActivity activity, String message) {
		activity.showMessage(message);
	}

	public static void handleResponse(SystemMaintenanceActivity activity, JSONObject response) {
		activity.handleMaintenanceJson(response);
	}

	public static TextView messageViewOf(SystemMaintenanceActivity activity) {
		return activity.messageView;
	}
}
