// Stand-in for the host plug-in framework's IActivityCallback (stubs/): only the members the plug-ins implement.
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle calls that the game's Activity forwards to a plug-in through PluginWrapper.
 */
public interface IActivityCallback {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onSaveInstanceState(Bundle outState);

	void onWindowFocusChanged(boolean hasFocus);
}
