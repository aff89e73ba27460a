/*
 * Builds a screen in code that shows an uncaught exception: a full-size LinearLayout holds a
 * ListView driven by ExceptionAdapter. A TextView holding the "Exception" intent extra is passed
 * to that adapter rather than added to the layout.
 */
package com.garnetix.ui;

import app.sdk.maintenance.ExceptionAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ExceptionActivity extends Activity {
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent intent = getIntent();
		setTitle("Uncatched Exception");
		 
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		TextView exceptionView = new TextView(this);
		// An absent extra leaves the text empty.
		exceptionView.setText(intent.getStringExtra("Exception"));
		
		ListView listView = new ListView(this);
		ExceptionAdapter adapter = new ExceptionAdapter(this,exceptionView);
		listView.setAdapter(adapter);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.addView(listView);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		// Back only finishes this screen.
		finish();
	}
}
