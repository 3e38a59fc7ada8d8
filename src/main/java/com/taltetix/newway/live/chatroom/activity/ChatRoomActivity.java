/*
 * Reads the stream address and screen title from SharedUtil, starts playback, and enters the NIM
 * chat room whose id came in the launch intent. onDestroy stops playback and leaves that same
 * room, using the roomId read in initView.
 */
package com.taltetix.newway.live.chatroom.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.util.SharedUtil;

/** 直播间: plays the live stream saved as urlPath under urlName and sits in the lesson's chat room. */
public class ChatRoomActivity extends AppActivity {
    private static final String EXTRA_ROOM_ID = "ROOM_ID";
    @Bind(R.id.video_view)
    VideoView videoView;
    @Bind(R.id.tv_room)
    TextView tvRoom;
    String roomId;

    /**
     * Puts the room id under the extra key that initView reads back.
     */
    public static void start(Context context, String roomId) {
        context.startActivity(new Intent(context, ChatRoomActivity.class).putExtra(EXTRA_ROOM_ID, roomId));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void initView() {
        // Called before the two SharedUtil reads below, as NickNameActivity also does before
        // reading its name.
        SharedUtil.personal(this);
        init(SharedUtil.getString("urlName", null));
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        videoView.setVideoURI(Uri.parse(SharedUtil.getString("urlPath", null)));
        videoView.start();
        NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        // live_room is a format string, filled here with the room id.
        tvRoom.setText(getString(R.string.live_room, roomId));
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        // Leaves the room entered in initView; this runs before super.onDestroy.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        super.onDestroy();
    }
}
