package app.util;

/**
 * Turns the app key into the text the request signature appends to the data, and reads the
 * tracker settings. Both are kept in plain text, so each method gives back its argument.
 */
public class StringHelper {

	public StringHelper() {
	}

	/** The app key as the signature input takes it: NetworkUtil signs MD5(data + key). */
	public String encode(String key) {
		return key;
	}

	/** A setting value as it is stored in the settings file (plain). */
	public String fromEncoded(String value) {
		return value;
	}

	/** The form fromEncoded reads; the same plain text. */
	public String toEncoded(String value) {
		return value;
	}
}
