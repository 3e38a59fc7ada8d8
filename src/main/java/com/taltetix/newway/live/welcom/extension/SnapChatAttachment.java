/*
 * Carries the file details of a burn-after-reading message as JSON. The JSONObject constructor
 * restores path, md5, url and size through load. toJson writes them back and wraps them with
 * CustomAttachParser.packData under the SnapChat type.
 */
package com.taltetix.newway.live.welcom.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 阅后即焚
 */
public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";

    private static final String KEY_MD5 = "md5";

    private static final String KEY_URL = "url";

    private static final String KEY_SIZE = "size";

    public SnapChatAttachment() {}

    public SnapChatAttachment(JSONObject data) {
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // The local path goes out only when send is false, so a payload built for sending
            // leaves it out while a stored copy keeps it.
            if (!send) {
                if (!TextUtils.isEmpty(getPath())) {
                    data.put(KEY_PATH, getPath());
                }
            }
            if (!TextUtils.isEmpty(getMd5())) {
                data.put(KEY_MD5, getMd5());
            }
            data.put(KEY_URL, getUrl());
            data.put(KEY_SIZE, getSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    private void load(JSONObject data) {
        setPath(data.getString(KEY_PATH));
        setMd5(data.getString(KEY_MD5));
        setUrl(data.getString(KEY_URL));
        // A missing size key gives 0 rather than a failed read.
        setSize(data.containsKey(KEY_SIZE) ? data.getLong(KEY_SIZE) : 0);
    }
}
