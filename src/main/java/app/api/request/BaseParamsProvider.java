/*
 * Fills a request parameter map with fields common to every call: user id, language, channel, a
 * seconds timestamp, device info and SDK version. Subclasses call addCommonParams before sending.
 * The map they pass in is changed in place and returned, not copied; a new map is made only when
 * null is passed.
 */
package app.api.request;

import com.garnetix.entity.User;

import java.util.HashMap;
import java.util.Map;

import app.controller.GarnetixController;

public abstract class BaseParamsProvider {

    /**
     * Keys the caller already set are kept for user_id, app_lang, channel_id, timestamp and
     * sdk_version. Entries from the system info putAll overwrite any key with the same name.
     */
    public Map<String, String> addCommonParams(Map<String, String> params, boolean fullInfo) {
        String userId = "";
        Map<String, String> commonParams = params == null ? new HashMap<String, String>() : params;
        if (GarnetixController.getInstance() != null) {

            User user = GarnetixController.getInstance().getUserSession().getCurrentUser();
            if (!commonParams.containsKey("user_id"))
                commonParams.put("user_id", user == null ? "" : user.getUserId());
            if (!commonParams.containsKey("app_lang"))
                commonParams.put("app_lang", GarnetixController.getInstance().getLocale());
            if (!commonParams.containsKey("channel_id"))
                commonParams.put("channel_id", GarnetixController.getInstance().getChannelId());
            if (!commonParams.containsKey("timestamp"))
                commonParams.put("timestamp", currentTimestamp());
            if (GarnetixController.getInstance().getSystemInfo() != null) {
                if (fullInfo) {
                    commonParams.putAll(GarnetixController.getInstance().getSystemInfo().getTotalSystemInfo());
                } else {
                    commonParams.putAll(GarnetixController.getInstance().getSystemInfo().getSimpleSystemInfo());
                }
            }
        } else {
            // With no controller instance, user_id is written without the containsKey check, so it
            // replaces any value the caller set.
            commonParams.put("user_id", userId);
        }
        if (!commonParams.containsKey("sdk_version"))
            commonParams.put("sdk_version", GarnetixController.sdkVersion);
        return commonParams;
    }

    public String currentTimestamp() {
        // Whole seconds since the epoch, dropping the milliseconds: 12,345,678 ms becomes "12345".
        long time = System.currentTimeMillis() / 1000;
        return "" + time;
    }
}
