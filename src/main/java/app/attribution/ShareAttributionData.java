/*
 * Value holder pairing a share token with its parameter map. It stores the given map reference,
 * and the getters return the fields as stored.
 */
package app.attribution;

import java.util.Map;

public class ShareAttributionData {

    public String shareToken;
    public Map<String, String> params;

    public ShareAttributionData(String shareToken, Map<String, String> params) {
        this.shareToken = shareToken;
        this.params = params;
    }

    public String getShareToken() {
        return shareToken;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
