package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.controller.GarnetixController;
import app.login.session.StoredPasswordCipher;

/**
 * The accounts this device has logged in with, one row per account in GarnetixController's
 * garnetix_user_table_100. The login screens list, prefill and delete accounts from it.
 * <p>
 * Columns: username, password (kept by StoredPasswordCipher), userid, displayname,
 * logintoken, usertype, login_time (epoch milliseconds, as text) and issaved (1 = listed). The
 * database is fetched from the controller for each call, so it opens again after close().
 */
public class SessionManager {

	public static final String TABLE = "garnetix_user_table_100";

	public static final String COL_USERNAME = "username";
	public static final String COL_PASSWORD = "password";
	public static final String COL_USERID = "userid";
	public static final String COL_DISPLAYNAME = "displayname";
	public static final String COL_LOGINTOKEN = "logintoken";
	public static final String COL_USERTYPE = "usertype";
	public static final String COL_LOGIN_TIME = "login_time";
	public static final String COL_ISSAVED = "issaved";

	/** Newest login first; login_time is stored as text, so it is compared as a number. */
	private static final String NEWEST_FIRST = "CAST(" + COL_LOGIN_TIME + " AS INTEGER) DESC";

	private static final String LISTED = COL_ISSAVED + " = 1 AND " + COL_USERNAME
			+ " IS NOT NULL AND " + COL_USERNAME + " != ''";

	private SQLiteDatabase db() {
		return GarnetixController.getInstance().getDatabase();
	}

	/**
	 * Stores one account, replacing the row of the same username (or, without a username, of the
	 * same user id).
	 */
	public void save(String username, String password, String userId, String displayName,
			String loginToken, String userType, long loginTime, int isSaved) {
		SQLiteDatabase db = db();
		if (username != null && username.length() > 0) {
			db.delete(TABLE, COL_USERNAME + " = ?", new String[] { username });
		} else if (userId != null && userId.length() > 0) {
			db.delete(TABLE, COL_USERID + " = ?", new String[] { userId });
		}
		ContentValues values = new ContentValues();
		values.put(COL_USERNAME, username);
		values.put(COL_PASSWORD, StoredPasswordCipher.encrypt(password));
		values.put(COL_USERID, userId);
		values.put(COL_DISPLAYNAME, displayName);
		values.put(COL_LOGINTOKEN, loginToken);
		values.put(COL_USERTYPE, userType);
		values.put(COL_LOGIN_TIME, String.valueOf(loginTime));
		values.put(COL_ISSAVED, isSaved);
		db.insert(TABLE, null, values);
	}

	/** Same as save. */
	public void saveAccount(String username, String password, String userId, String displayName,
			String loginToken, String userType, long loginTime, int isSaved) {
		save(username, password, userId, displayName, loginToken, userType, loginTime, isSaved);
	}

	/** Same as save. */
	public void saveAccountRecord(String username, String password, String userId,
			String displayName, String loginToken, String userType, long loginTime, int isSaved) {
		save(username, password, userId, displayName, loginToken, userType, loginTime, isSaved);
	}

	/** Same as save. */
	public void storeAccount(String username, String password, String userId, String displayName,
			String loginToken, String userType, long loginTime, int isSaved) {
		save(username, password, userId, displayName, loginToken, userType, loginTime, isSaved);
	}

	/** Same as save. */
	public void reportRegister(String username, String password, String userId,
			String displayName, String loginToken, String userType, long loginTime, int isSaved) {
		save(username, password, userId, displayName, loginToken, userType, loginTime, isSaved);
	}

	/**
	 * After a token login, which knows no username or password: refreshes the row of this user id
	 * (keeping its username and password), or adds one without them, which is not listed.
	 */
	public void saveLoginRecord(String displayName, String loginToken, String userId,
			String userType, long loginTime) {
		ContentValues values = new ContentValues();
		values.put(COL_DISPLAYNAME, displayName);
		values.put(COL_LOGINTOKEN, loginToken);
		values.put(COL_USERTYPE, userType);
		values.put(COL_LOGIN_TIME, String.valueOf(loginTime));
		SQLiteDatabase db = db();
		int updated = db.update(TABLE, values, COL_USERID + " = ?", new String[] { userId });
		if (updated == 0) {
			values.put(COL_USERID, userId);
			values.put(COL_ISSAVED, 1);
			db.insert(TABLE, null, values);
		}
	}

	/** Usernames of the listed accounts, newest login first. */
	public String[] getAccountNames() {
		List<String> names = new ArrayList<String>();
		Cursor cursor = db().query(TABLE, new String[] { COL_USERNAME }, LISTED, null, null, null,
				NEWEST_FIRST);
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return names.toArray(new String[names.size()]);
	}

	/** Username of the newest listed login, or null when there is none. */
	public String getLastAccount() {
		Cursor cursor = db().query(TABLE, new String[] { COL_USERNAME }, LISTED, null, null, null,
				NEWEST_FIRST, "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The stored password of this username, or null. */
	public String getPassword(String username) {
		return StoredPasswordCipher.decrypt(getColumn(username, COL_PASSWORD));
	}

	/** The stored user type of this username ("garnetix_guest" for a guest), or "" if unknown. */
	public String getAccountType(String username) {
		String type = getColumn(username, COL_USERTYPE);
		return type == null ? "" : type;
	}

	/**
	 * The row of this username as column name to value (all columns listed in this class), or
	 * null when there is none.
	 */
	public HashMap<String, String> findAccount(String username) {
		if (username == null) {
			return null;
		}
		Cursor cursor = db().query(TABLE, null, COL_USERNAME + " = ?", new String[] { username },
				null, null, NEWEST_FIRST, "1");
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			HashMap<String, String> account = new HashMap<String, String>();
			for (String column : new String[] { COL_USERNAME, COL_PASSWORD, COL_USERID,
					COL_DISPLAYNAME, COL_LOGINTOKEN, COL_USERTYPE, COL_LOGIN_TIME, COL_ISSAVED }) {
				account.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
			account.put(COL_PASSWORD, StoredPasswordCipher.decrypt(account.get(COL_PASSWORD)));
			return account;
		} finally {
			cursor.close();
		}
	}

	/** Deletes the account with this username. */
	public void removeAccount(String username) {
		db().delete(TABLE, COL_USERNAME + " = ?", new String[] { username });
	}

	/** Deletes every account of this user type, e.g. "garnetix_guest" after a guest upgrade. */
	public void remove(String userType) {
		db().delete(TABLE, COL_USERTYPE + " = ?", new String[] { userType });
	}

	/** Closes the database; the next call opens it again. */
	public void close() {
		SQLiteDatabase db = GarnetixController.getInstance().database;
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	private String getColumn(String username, String column) {
		if (username == null) {
			return null;
		}
		Cursor cursor = db().query(TABLE, new String[] { column }, COL_USERNAME + " = ?",
				new String[] { username }, null, null, NEWEST_FIRST, "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
