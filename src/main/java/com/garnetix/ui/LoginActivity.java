/*
 * Abstract FragmentActivity base that registers each instance with GarnetixController's activity
 * manager and with the GarnetixApplication activity list, and detaches on destroy. When a
 * GarnetixPlatform is present, activity results and start/stop events go to it before the
 * superclass runs. A touch-down outside the window bounds plus the system touch slop is consumed.
 */
package com.garnetix.ui;

import app.controller.GarnetixController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garnetix.engine.GarnetixApplication;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.GarnetixRunConfig;

public abstract class LoginActivity extends FragmentActivity {
	public FragmentManager fragmentManager;
	public GarnetixPlatform platform;
	
	/**
	 * Event coordinates are window-relative, so any side can be out of bounds: with a slop of 10
	 * and a width of 500, an x of 511 or -11 counts as outside.
	 */
	public final boolean isOutsideTouch(Activity activity, MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		View decorView = activity.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(platform != null)
			platform.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If attaching fails for any reason, such as the controller not being set up, the
			// controller is initialised from the XML config and attaching is tried again. A second
			// failure propagates out of onCreate.
			GarnetixController.getInstance().getActivityManager().attachActivity(this);
		}catch(Exception e) {
			GarnetixRunConfig conf = GarnetixRunConfig.initFromXML(this);
			GarnetixController.init(conf);
			GarnetixController.getInstance().getActivityManager().attachActivity(this);
		}
		fragmentManager = getSupportFragmentManager();
		
		GarnetixApplication application = (GarnetixApplication)getApplication();
    	// The application's platform only decides whether the field is set. The field itself takes
    	// GarnetixPlatform.getInstance().
    	GarnetixPlatform platform = application.getGarnetixPlatformInstance();
    	if(platform != null)
    		this.platform = GarnetixPlatform.getInstance();
    	
    	application.getInstance().addActivity(this);
	}

	@Override
	public void onDestroy() {
		GarnetixController.getInstance().getActivityManager().detachActivity();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		if(platform != null)
			platform.onActivityStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		if(platform != null)
			platform.onActivityStop();
		super.onStop();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the outside touch-down keeps it from reaching the superclass's handling.
		if(event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(this, event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
