// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest): no Graph API is called.
// "/me" is answered from the local identity the access token names (id, name, email, picture), with
// the fields asked for in the "fields" parameter; other paths, or no token, answer with an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookException("An active access token must be used to query information about the current user."));
        }
        if (!"/me".equals(graphPath) || httpMethod != HttpMethod.GET) {
            return new GraphResponse(null, new FacebookException("Unsupported request: " + httpMethod + " " + graphPath));
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        List<String> wanted = Arrays.asList((fields == null ? "" : fields).split(","));
        String id = accessToken.getUserId();
        try {
            JSONObject me = new JSONObject();
            me.put("id", id);
            if (wanted.contains("name")) me.put("name", "User " + id);
            if (wanted.contains("email")) me.put("email", id + "@users.scoreapp.example");
            if (wanted.contains("picture")) {
                // the local identity has no profile picture
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", "").put("is_silhouette", true)));
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
