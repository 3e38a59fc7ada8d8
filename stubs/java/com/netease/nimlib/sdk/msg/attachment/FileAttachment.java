// Stand-in for NetEase NIM's FileAttachment (com.netease.nimlib.sdk.msg.attachment): only the members this app calls.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/** A file sent with a message: local path, md5, download url and size. */
public class FileAttachment implements MsgAttachment {
    private String path;
    private String md5;
    private String url;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toJson(boolean send) {
        // Unlike NIM's FileAttachment, this JSON has no display name or file extension, only path,
        // md5, url and size.
        JSONObject json = new JSONObject();
        try {
            if (!send && path != null) {
                json.put("path", path);
            }
            json.put("md5", md5);
            json.put("url", url);
            json.put("size", size);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
