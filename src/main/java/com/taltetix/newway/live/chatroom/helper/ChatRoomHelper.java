package com.taltetix.newway.live.chatroom.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.taltetix.newway.app.TemApplication;
import com.taltetix.newway.live.config.preference.Preferences;

/** Starts the IM SDK the live room uses, signed in with the saved IM account if there is one. */
public class ChatRoomHelper {
    public static void init() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        // Signs in at start only when both account and token are saved. Otherwise null is passed
        // and no one is signed in.
        NIMClient.init(TemApplication.temApplication, TextUtils.isEmpty(account) || TextUtils.isEmpty(token) ? null : new LoginInfo(account, token), null);
    }
}
