// Stand-in for NetEase NIM's NIMClient (com.netease.nimlib.sdk): only the members this app calls; IM is not rebuilt.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

import java.io.File;

/** Keeps what init is handed: the context, options and the (auto-login) account; no network. */
public final class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;
    private static final AuthService AUTH = new AuthService() {
        @Override
        public void logout() {
            loginInfo = null;
        }
    };

    private static String enteredRoom;
    private static final ChatRoomService CHAT_ROOM = new ChatRoomService() {
        @Override
        public void enterChatRoom(EnterChatRoomData data) {
            enteredRoom = data.getRoomId();
        }

        @Override
        public void exitChatRoom(String roomId) {
            if (roomId.equals(enteredRoom)) {
                enteredRoom = null;
            }
        }
    };

    private NIMClient() {
    }

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        loginInfo = info;
        options = sdkOptions;
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH);
        }
        if (clazz == ChatRoomService.class) {
            return clazz.cast(CHAT_ROOM);
        }
        // Any other service throws here, unlike NIM, which provides every service interface.
        throw new IllegalArgumentException("No NIM stand-in service for " + clazz.getName());
    }

    /** The SDK's storage dir (created), or null before init. */
    public static String getSdkStorageDirPath() {
        File dir = options != null && options.sdkStorageRootPath != null ? new File(options.sdkStorageRootPath)
                : context != null ? new File(context.getFilesDir(), "nim") : null;
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        return dir.getPath();
    }

    /** The chat room entered and not left, or null (for tests). */
    public static String getEnteredRoom() {
        return enteredRoom;
    }

    /** The account handed to init, or null after logout (for tests). */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
