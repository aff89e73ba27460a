/*
 * Appends encrypted lines to a log file on external storage. The static loggingEnabled flag is
 * checked both in the constructor and on every write. An instance built while the flag is false
 * never gets a file and stays silent even if the flag is set later. Each line is the message plus
 * a timestamp, encrypted with secretKey and ended with CRLF.
 */
package app.log;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DeviceLogger {
	public static String secretKey = "YOUR_KEY";
	public File storageDir;
	public static boolean loggingEnabled = false;
	public File logFile;
	
	public DeviceLogger(){
		if(!loggingEnabled){
			return;
		}
		this.storageDir = Environment.getExternalStorageDirectory();
		// When external storage is not mounted, logFile stays null and writeLog returns early.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			this.logFile = new File(this.storageDir.getAbsolutePath(), "garnetix_device.log");
			if(!logFile.exists()){
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}	
	}
	
	public String format(String logContent){
		String secretUrl = null;
		try {
			secretUrl = DesUrlCipher.encryptUrl(logContent + "---------------" + TimeFormatter.currentTime(),secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secretUrl;
	}
	
	public void writeLog(String str){
		if(!loggingEnabled){
			return;
		}
		if(logFile == null){
			return;
		}
		String logContent = format(str) + "\r\n";
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(logFile,"rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			// Seeking to the current length makes every write an append. The file is opened and
			// closed on each call.
			rf.seek(logFile.length());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			rf.write(logContent.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			rf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	/** Same as writeLog. */
	public void info(String str){
		writeLog(str);
	}

	/** Same as writeLog. */
	public void warn(String str){
		writeLog(str);
	}
}
