/*
 * Wraps an attachment's type and payload into the JSON string described above.
 */
package com.taltetix.newway.live.welcom.extension;

import com.alibaba.fastjson.JSONObject;

/** The form custom attachments travel in: {"type": CustomAttachmentType, "data": {...}}. */
public class CustomAttachParser {
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the key is left out entirely; for example, type 3 gives {"type":3}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
