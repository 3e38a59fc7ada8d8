// Stand-in for NetEase NIM's MsgAttachment (com.netease.nimlib.sdk.msg.attachment).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** The attachment as JSON; send=true leaves out what stays on this device. */
    String toJson(boolean send);
}
