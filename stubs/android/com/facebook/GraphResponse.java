// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final FacebookException error;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Non-null when the request failed. */
    public FacebookException getError() {
        return error;
    }
}
