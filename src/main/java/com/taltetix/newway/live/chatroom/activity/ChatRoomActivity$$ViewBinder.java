/*
 * Fills ChatRoomActivity's two @Bind fields. Each id is looked up as a required view, so a layout
 * without it fails at bind time, and is then cast to the field's type. unbind nulls both fields so
 * the activity stops holding the views.
 */
package com.taltetix.newway.live.chatroom.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltetix.newway.R;

public class ChatRoomActivity$$ViewBinder<T extends ChatRoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.tv_room, "field 'tvRoom'");
    target.tvRoom = finder.castView(view, R.id.tv_room, "field 'tvRoom'");
  }

  @Override
  public void unbind(T target) {
    target.videoView = null;
    target.tvRoom = null;
  }
}
