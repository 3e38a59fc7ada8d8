/*
 * Streams one lesson in a VideoView with the standard media controls and lets the user queue it
 * for download. Every value comes from the intent extras: name titles the screen, url is both
 * played and downloaded, and lessonId becomes the download's id.
 */
package com.taltetix.newway.yunxin;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.taltetix.first.bean.ApkModel;
import com.taltetix.newway.R;
import com.taltetix.newway.base.AppActivity;
import com.taltetix.newway.network.LogDownloadListener;
import com.taltetix.newway.network.OkManager;

/**
 * 播放课程: plays the lesson's url (extras media_type, lessonId, name, url) under its name; the
 * download action queues the lesson for the download screen.
 */
public class NEVideoPlayerActivity extends AppActivity {
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.video_view)
    VideoView videoView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        init(getIntent().getExtras().getString("name"));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.down_lesson));
        // The MediaController gives play, pause and seek over the video; playback starts at once
        // without waiting for a tap.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("url")));
        videoView.start();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        ApkModel apkModel = new ApkModel();
        // The extras are read again at each tap, so every tap queues the same lesson under the
        // same id.
        apkModel.id = getIntent().getExtras().getString("lessonId");
        apkModel.name = getIntent().getExtras().getString("name");
        apkModel.url = getIntent().getExtras().getString("url");
        OkManager.getOkManager().downloadFile(apkModel, new LogDownloadListener());
        ToastUtils.showShortToast(getString(R.string.down_added));
    }

    @Override
    protected void onDestroy() {
        // Stopping playback releases the player before the screen is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
