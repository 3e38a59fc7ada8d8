// Stand-in for NetEase NIM's ChatRoomService: only the members this app calls; the chat room is not rebuilt.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

public interface ChatRoomService {
    void enterChatRoom(EnterChatRoomData data);

    void exitChatRoom(String roomId);
}
