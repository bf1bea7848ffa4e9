package com.galmevo.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example) and stand-in for AWS Cognito
 * Identity (cognito-identity.ap-southeast-1.amazonaws.com), which the app's AWS SDK asks for the credentials
 * it signs its S3 uploads with. The uploads themselves (S3 PUT to &lt;bucket&gt;.s3.ap-southeast-1.amazonaws.com)
 * are stored and served back by ApiServer's file store.
 *
 * /api/account/get_aws_cognito_open_id_token hands the user a Cognito developer identity and an open-id
 * token ("cognito_ids" table {uid, identity_id, token}). Cognito's GetId gives a new unauthenticated
 * identity; GetCredentialsForIdentity issues temporary credentials ("aws_credentials" table) for an identity
 * whose login token matches the one handed out (or for an unauthenticated identity without logins).
 */
public class UploadRoutes {
    public static final String REGION = "ap-southeast-1";
    public static final String COGNITO_HOST = "cognito-identity." + REGION + ".amazonaws.com";
    public static final String LOGIN_KEY = "cognito-identity.amazonaws.com";

    public static void register(ApiServer s) {
        s.route("/api/account/get_aws_cognito_open_id_token", UploadRoutes::openIdToken);
        s.host(COGNITO_HOST, UploadRoutes::cognito);
    }

    /** The public URL of an uploaded object (served back by ApiServer's file store). */
    public static String url(String bucket, String key) {
        return "https://" + bucket + ".s3." + REGION + ".amazonaws.com/" + key;
    }

    /** S3DataJson: {open_id_token:{identity_id, token}}; one identity per user, a fresh token each call. */
    static Object openIdToken(Call c) {
        State st = c.state();
        String uid = c.requireSession().getString("uid");
        JSONObject row = st.find("cognito_ids", "uid", uid);
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", uid);
            row.put("identity_id", REGION + ":" + UUID.randomUUID());
            st.add("cognito_ids", row);
        }
        row.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject token = new JSONObject(true);
        token.put("identity_id", row.getString("identity_id"));
        token.put("token", row.getString("token"));
        JSONObject out = new JSONObject(true);
        out.put("open_id_token", token);
        return out;
    }

    /** Cognito Identity's JSON protocol: POST / with X-Amz-Target "AWSCognitoIdentityService.&lt;Action&gt;". */
    static void cognito(HttpExchange ex, byte[] raw, State st) throws Exception {
        String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        String action = target == null ? "" : target.substring(target.indexOf('.') + 1);
        JSONObject body = raw.length == 0 ? new JSONObject() : JSON.parseObject(new String(raw, StandardCharsets.UTF_8));
        JSONObject out = new JSONObject(true);
        if ("GetId".equals(action)) {
            JSONObject row = new JSONObject(true);
            row.put("identity_id", REGION + ":" + UUID.randomUUID());
            row.put("pool", body.getString("IdentityPoolId"));
            st.add("cognito_ids", row);
            out.put("IdentityId", row.getString("identity_id"));
        } else if ("GetCredentialsForIdentity".equals(action)) {
            String id = body.getString("IdentityId");
            JSONObject row = st.find("cognito_ids", "identity_id", id);
            JSONObject logins = body.getJSONObject("Logins");
            String token = logins == null ? null : logins.getString(LOGIN_KEY);
            if (row == null) {
                cognitoError(ex, "ResourceNotFoundException", "Identity '" + id + "' not found.");
                return;
            }
            if (row.getString("uid") != null ? token == null || !token.equals(row.getString("token")) : token != null) {
                cognitoError(ex, "NotAuthorizedException", "Invalid login token.");
                return;
            }
            JSONObject cred = new JSONObject(true);
            cred.put("AccessKeyId", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
            cred.put("SecretKey", UUID.randomUUID().toString().replace("-", ""));
            cred.put("SessionToken", UUID.randomUUID().toString().replace("-", ""));
            cred.put("Expiration", st.now() + 3600);
            JSONObject issued = new JSONObject(true);
            issued.put("identity_id", id);
            issued.put("access_key", cred.getString("AccessKeyId"));
            st.add("aws_credentials", issued);
            out.put("IdentityId", id);
            out.put("Credentials", cred);
        } else {
            cognitoError(ex, "InvalidParameterException", "unknown action " + action);
            return;
        }
        ApiServer.send(ex, 200, "application/x-amz-json-1.1", out.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void cognitoError(HttpExchange ex, String type, String msg) throws Exception {
        JSONObject err = new JSONObject(true);
        err.put("__type", type);
        err.put("message", msg);
        ApiServer.send(ex, 400, "application/x-amz-json-1.1", err.toJSONString().getBytes(StandardCharsets.UTF_8));
    }
}
