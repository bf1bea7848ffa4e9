package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): /api/post/create. A member
 * creates a post of ptype 2 (images), 3 (article with title and article_items, or link card), 20 (vote),
 * 30 (video) or 10 (repost of cmt_pid; need_cmt also comments on it), with up to 3 tids and is_org. The
 * row goes into the posts table, so the feeds, tag pages and the author's page show it. Uploaded objects
 * come as S3 keys and become the URLs the file store serves them at.
 */
public class CreateRoutes {
    static final String IMAGE_BUCKET = "ts-s3-app";
    static final String VIDEO_BUCKET = "pivot-s3-video";
    static final String COVER_BUCKET = "pivot-s3-app";

    public static void register(ApiServer s) {
        s.route("/api/post/create", CreateRoutes::create);
    }

    static Object create(Call c) {
        State st = c.state();
        JSONObject u = c.requireUser();
        JSONObject b = c.body();
        int type = b.getIntValue("ptype");
        String text = b.getString("text") == null ? "" : b.getString("text").trim();
        JSONObject row = new JSONObject(true);
        row.put("pid", st.newId("p"));
        row.put("uid", u.getString("uid"));
        row.put("type", type);
        row.put("text", text);
        row.put("status", 0);
        row.put("is_org", b.getBooleanValue("is_org"));
        JSONArray tids = new JSONArray();
        if (b.getJSONArray("tids") != null) {
            for (Object tid : b.getJSONArray("tids")) {
                if (Views.tagRow(st, String.valueOf(tid)) == null) {
                    throw c.error(-1, "no tag " + tid);
                }
                if (!tids.contains(String.valueOf(tid))) {
                    tids.add(String.valueOf(tid));
                }
            }
        }
        if (tids.size() > 3) {
            throw c.error(-1, "at most 3 tags");
        }
        row.put("tids", tids);
        JSONArray imgs = images(b.getJSONArray("img_infos"), IMAGE_BUCKET);
        if (type == 2) {
            if (imgs.isEmpty() || imgs.size() > 9) {
                throw c.error(-1, "1 to 9 images");
            }
            row.put("imgs", imgs);
        } else if (type == 3) {
            row.put("title", b.getString("title"));
            row.put("is_phone", b.getBooleanValue("is_phone"));
            if (b.getString("card_url") != null) {
                JSONObject card = new JSONObject(true);
                card.put("title", c.need("card_title"));
                card.put("url", b.getString("card_url"));
                card.put("img_infos", images(b.getJSONArray("card_img_infos"), IMAGE_BUCKET));
                row.put("card", card);
            } else {
                JSONArray items = b.getJSONArray("article_items");
                if (c.need("title").isEmpty() || items == null || items.isEmpty()) {
                    throw c.error(-1, "missing article_items");
                }
                // its summary card in the lists (title, text, pictures) and its page are Views.card's
                JSONArray out = new JSONArray();
                for (Object o : items) {
                    JSONObject item = new JSONObject(true);
                    item.putAll((JSONObject) o);
                    if (item.getString("url") != null) {
                        item.put("url", objectUrl(IMAGE_BUCKET, item.getString("url")));
                    }
                    out.add(item);
                }
                row.put("article_items", out);
            }
        } else if (type == 20) {
            row.put("title", c.need("title"));
            JSONArray options = b.getJSONArray("options");
            if (options == null || options.size() < 2) {
                throw c.error(-1, "at least 2 options");
            }
            JSONArray out = new JSONArray();
            for (Object o : options) {
                String t = ((JSONObject) o).getString("text");
                if (t == null || t.trim().isEmpty()) {
                    throw c.error(-1, "empty option");
                }
                JSONObject opt = new JSONObject(true);
                opt.put("opid", st.newId("o"));
                opt.put("text", t.trim());
                out.add(opt);
            }
            row.put("options", out);
        } else if (type == 30) {
            JSONArray videos = b.getJSONArray("videos");
            if (videos == null || videos.isEmpty()) {
                throw c.error(-1, "missing videos");
            }
            JSONArray out = new JSONArray();
            for (Object o : videos) {
                JSONObject v = (JSONObject) o;
                JSONObject video = new JSONObject(true);
                for (String k : new String[]{"dur", "size", "mimeType", "w", "h", "rotate"}) {
                    video.put(k, v.get(k));
                }
                JSONObject link = new JSONObject(true);
                link.put("url", objectUrl(VIDEO_BUCKET, v.getString("url")));
                JSONArray urls = new JSONArray();
                urls.add(link);
                video.put("urls", urls);
                JSONObject cover = v.getJSONObject("cover") != null ? v.getJSONObject("cover") : v.getJSONObject("img_info");
                if (cover != null) {
                    JSONArray one = new JSONArray();
                    one.add(cover);
                    JSONObject img = images(one, COVER_BUCKET).getJSONObject(0);
                    video.put("cover", img);
                    video.put("img_info", img);
                }
                out.add(video);
            }
            row.put("videos", out);
        } else if (type == 10) {
            JSONObject org = st.find("posts", "pid", c.need("cmt_pid"));
            if (org == null || org.getIntValue("status") != 0) {
                throw c.error(-2009, "post deleted");
            }
            row.put("org_pid", org.getString("org_pid") != null ? org.getString("org_pid") : org.getString("pid"));
            if (!imgs.isEmpty()) {
                row.put("imgs", imgs);
            }
            if (b.getBooleanValue("need_cmt")) {
                JSONObject cmt = new JSONObject(true);
                cmt.put("cid", st.newId("c"));
                cmt.put("pid", org.getString("pid"));
                cmt.put("uid", u.getString("uid"));
                cmt.put("text", text);
                cmt.put("status", 0);
                if (!imgs.isEmpty()) {
                    cmt.put("imgs", imgs);
                }
                st.add("comments", cmt);
            }
        } else {
            throw c.error(-1, "bad ptype");
        }
        if (type == 2 && text.isEmpty()) {
            throw c.error(-1, "missing text");
        }
        st.add("posts", row);
        return Views.post(st, row, u.getString("uid"));
    }

    /** The app's uploaded image infos ({url: key, w, h, type}) as ImageJson rows with served URLs. */
    static JSONArray images(JSONArray infos, String bucket) {
        JSONArray out = new JSONArray();
        if (infos == null) {
            return out;
        }
        for (Object o : infos) {
            JSONObject i = (JSONObject) o;
            String url = objectUrl(bucket, i.getString("url"));
            JSONObject img = new JSONObject(true);
            img.put("type", i.getIntValue("type"));
            img.put("url", url);
            img.put("raw_url", url);
            img.put("view_url", url);
            img.put("thumb_url", url);
            img.put("w", i.getIntValue("w"));
            img.put("h", i.getIntValue("h"));
            out.add(img);
        }
        return out;
    }

    /** An S3 key as the URL of the stored object; a full URL stays as it is. */
    static String objectUrl(String bucket, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) {
            return key;
        }
        return UploadRoutes.url(bucket, key);
    }
}
