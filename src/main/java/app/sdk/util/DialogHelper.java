package app.sdk.util;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog set-up shared by the SDK's loading dialogs.
 */
public class DialogHelper {

	/**
	 * Drops the title bar and lets the dialog's window fill the screen. Call it before
	 * setContentView, as the title feature can only be changed then.
	 */
	public static void setDialogFullscreen(Dialog dialog) {
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
		}
	}
}
