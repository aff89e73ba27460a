package app.util;

import android.app.Dialog;

/**
 * What GarnetixController.onActivityResult runs for request code 9998: it closes dialog, if any,
 * and then calls onResult.
 */
public abstract class ActivityResultHandler {

	/** The dialog open while the started activity runs; may be null. */
	public Dialog dialog;

	public abstract void onResult();
}
