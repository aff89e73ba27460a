package com.garnetix.engine.manager.impl;

import app.api.request.ErrorReportRequest;
import app.login.session.UncaughtExceptionForwarder;
import app.sdk.util.Logger;

import android.content.Context;
import android.content.Intent;

import com.garnetix.manager.ExceptionManager;
import com.garnetix.ui.ExceptionActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports uncaught exceptions to the platform server and shows them in ExceptionActivity.
 * Creating it makes it the default uncaught exception handler of the process.
 */
public class ExceptionManagerImpl implements ExceptionManager {

	public Context context;

	public ExceptionManagerImpl(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionForwarder(this));
	}

	/**
	 * Sends the thread name and the stack trace as an error report, then opens ExceptionActivity
	 * with the stack trace in its "Exception" extra.
	 */
	public void notifyException(Thread thread, Throwable throwable) {
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		throwable.printStackTrace(writer);
		writer.flush();
		Logger.error("ExceptionManager", "Uncaught exception in thread " + thread.getName() + " : " + text);

		Map<String, String> params = new HashMap<String, String>();
		params.put("thread", thread.getName());
		params.put("exception", text.toString());
		new ErrorReportRequest(params).reportError();

		Intent intent = new Intent(context, ExceptionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("Exception", text.toString());
		context.startActivity(intent);
	}
}
