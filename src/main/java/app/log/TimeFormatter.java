/*
 * Returns the current time as month-day plus 24-hour time with seconds, building a new
 * SimpleDateFormat on each call.
 */
package app.log;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class TimeFormatter {

	@SuppressLint("SimpleDateFormat")
	public static String currentTime(){
		long time = System.currentTimeMillis();
		SimpleDateFormat format =new SimpleDateFormat("MM-dd HH:mm:ss");
		return format.format(time);
	}
}
