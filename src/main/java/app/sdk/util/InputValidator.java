package app.sdk.util;

import java.util.regex.Pattern;

import com.garnetix.utils.GarnetixString;

/**
 * Checks of text typed into the login forms. The validate* methods return null for a good value,
 * or the message that LoginBaseFragment shows as a toast.
 */
public class InputValidator {

	/** Username: 6 to 20 letters, digits, '_', '.' or '@' (an email address also fits). */
	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_.@]{6,20}$");

	/** Email: local part, '@', a domain with at least one dot. */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 20;

	/** True when the text holds something other than white space. */
	public static boolean isValid(String text) {
		return text != null && text.trim().length() > 0;
	}

	public static boolean isNotEmpty(String text) {
		return isValid(text);
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/** Null, or GarnetixString.account_f_n_legal. */
	public static String validateUserName(String userName) {
		if (userName == null || !USERNAME.matcher(userName).matches()) {
			return GarnetixString.account_f_n_legal;
		}
		return null;
	}

	/** Null, or GarnetixString.pass_f_n_legal: any 6 to 20 characters. */
	public static String validatePassword(String password) {
		if (password == null || password.length() < PASSWORD_MIN
				|| password.length() > PASSWORD_MAX) {
			return GarnetixString.pass_f_n_legal;
		}
		return null;
	}

	/** Null, or GarnetixString.email_format_incorrect. */
	public static String validateEmail(String email) {
		if (!isEmail(email)) {
			return GarnetixString.email_format_incorrect;
		}
		return null;
	}
}
