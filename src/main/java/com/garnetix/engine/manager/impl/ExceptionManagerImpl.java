package com.garnetix.engine.manager.impl;

import app.login.session.UncaughtExceptionForwarder;
import app.sdk.util.Logger;

import android.content.Context;
import android.content.Intent;

import com.garnetix.manager.ExceptionManager;
import com.garnetix.ui.ExceptionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Shows uncaught exceptions in ExceptionActivity. Creating it makes it the default uncaught
 * exception handler of the process.
 */
public class ExceptionManagerImpl implements ExceptionManager {

	public Context context;

	public ExceptionManagerImpl(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionForwarder(this));
	}

	/**
	 * Opens ExceptionActivity with the stack trace in its "Exception" extra.
	 */
	public void notifyException(Thread thread, Throwable throwable) {
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		throwable.printStackTrace(writer);
		writer.flush();
		Logger.error("ExceptionManager", "Uncaught exception in thread " + thread.getName() + " : " + text);

		Intent intent = new Intent(context, ExceptionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Exception", text.toString());
		context.startActivity(intent);
	}
}
