/*
 * Robolectric tests for lesson playback, the live room, the two download tabs and the app-update
 * download, all fetching files from the StandIn server's media folder. setUp logs in and builds
 * the media base URL. play uses it to start the player with an on-demand lesson. finished scans
 * the download manager's finished records by exact URL, and list reaches the RecyclerView in one
 * of DownloadActivity's fragments by page index. In these tests page 0 holds downloads in progress
 * and page 1 finished ones. Downloads run in the background, so each check waits with
 * StandIn.await.
 */
package com.taltetix.newway.mine.mycourse.download;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.netease.nimlib.sdk.NIMClient;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.bean.Download1Activity;
import com.taltetix.newway.live.chatroom.activity.ChatRoomActivity;
import com.taltetix.newway.mine.myother.AboutActivity;
import com.taltetix.newway.util.SharedUtil;
import com.taltetix.newway.yunxin.NEVideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a lesson, the live room, the download screens and the app-update download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Ends with "media/" so a file name can be appended straight after it; finished compares
     * against URLs built the same way.
     */
    private String media;

    @Before
    public void setUp() throws Exception {
        StandIn.login("13800138000", "12345678");
        // The base follows the StandIn server's root URL, so the tests work on whatever address it
        // runs at.
        media = StandIn.start().rootUrl() + "media/";
    }

    private NEVideoPlayerActivity play(String lessonId, String name, String file) {
        // The player gets the same four extras the app passes: media_type videoondemand, lessonId,
        // the title shown as name, and the file URL.
        return Robolectric.buildActivity(NEVideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), NEVideoPlayerActivity.class)
                .putExtra("media_type", "videoondemand").putExtra("lessonId", lessonId).putExtra("name", name).putExtra("url", media + file)).setup().get();
    }

    /**
     * A match needs the exact URL string the download was queued with; a URL that differs only in
     * form is not found.
     */
    private static boolean finished(String url) {
        for (Progress progress : DownloadManager.getInstance().getFinished()) {
            if (progress.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView list(DownloadActivity activity, int page) {
        // Page 0 is the in-progress tab and page 1 the finished tab; the fragment's view must
        // already exist, which setup on the activity ensures here.
        return (RecyclerView) activity.fragments.get(page).getView().findViewById(R.id.recycler);
    }

    @Test
    public void aLessonPlaysUnderItsNameAndItsDownloadEndsInTheFinishedTab() throws Exception {
        NEVideoPlayerActivity player = play("7021", "第一节 课程导学", "lesson1.mp4");
        assertEquals("第一节 课程导学", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(media + "lesson1.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // tv_right queues the playing lesson for download and confirms with a toast.
        click(player.findViewById(R.id.tv_right));
        assertEquals("已加入下载", ShadowToast.getTextOfLatestToast());
        StandIn.await(() -> finished(media + "lesson1.mp4"));
        // The first finished record is the lesson just fetched; its file must be as long as the
        // server's copy.
        File file = new File(DownloadManager.getInstance().getFinished().get(0).filePath);
        assertEquals(new File("stubs/server/media/lesson1.mp4").length(), file.length());

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView finishedList = list(downloads, 1);
        StandIn.await(() -> finishedList.getChildCount() == 1);
        assertEquals("第一节 课程导学", ((TextView) finishedList.getChildAt(0).findViewById(R.id.tv_video)).getText().toString());
        // A tap on a finished row replays it in the player, carrying the lesson id it was
        // downloaded under.
        click(finishedList.getChildAt(0));
        Intent replay = shadowOf(downloads).getNextStartedActivity();
        assertEquals(NEVideoPlayerActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("7021", replay.getStringExtra("lessonId"));

        // A long press asks for confirmation in a dialog; confirming deletes both the file and the
        // download record.
        finishedList.getChildAt(0).performLongClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt.findViewById(R.id.tv_dialog_sure));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertTrue(DownloadManager.getInstance().getAll().isEmpty());
        // With its last row gone the finished tab shows its message view.
        assertEquals(View.VISIBLE, downloads.fragments.get(1).getView().findViewById(R.id.ly_message).getVisibility());
    }

    @Test
    public void aDownloadPausesStartsAgainFinishesAndIsRemoved() throws Exception {
        // Saving the two requests without starting them makes two rows appear in the in-progress
        // tab.
        com.lzy.okserver.OkDownload.request(media + "lesson2.mp4", com.lzy.okgo.OkGo.<File>get(media + "lesson2.mp4")).save();
        com.lzy.okserver.OkDownload.request(media + "lesson3.mp4", com.lzy.okgo.OkGo.<File>get(media + "lesson3.mp4")).save();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView loading = list(downloads, 0);
        StandIn.await(() -> loading.getChildCount() == 2);
        assertEquals(View.GONE, downloads.fragments.get(0).getView().findViewById(R.id.ly_message).getVisibility());

        View row = loading.getChildAt(0);
        // Two taps in a row start the first download and then pause it, so the button then offers
        // to continue and nothing has finished.
        row.findViewById(R.id.tv_download).performClick();
        row.findViewById(R.id.tv_download).performClick();
        StandIn.await(() -> true);
        assertEquals("继续", ((TextView) row.findViewById(R.id.tv_download)).getText().toString());
        assertTrue(DownloadManager.getInstance().getFinished().isEmpty());

        // Continuing lets lesson2 finish, after which its row leaves the in-progress tab and a
        // completion toast shows.
        click(row.findViewById(R.id.tv_download));
        StandIn.await(() -> finished(media + "lesson2.mp4") && loading.getChildCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下载完成"));

        // Removing the remaining row, lesson3, drops only that record; the finished lesson2 stays,
        // so one record is left.
        click(loading.getChildAt(0).findViewById(R.id.tv_remove));
        StandIn.await(() -> loading.getChildCount() == 0);
        assertEquals(1, DownloadManager.getInstance().getAll().size());

        ((android.support.v4.view.ViewPager) downloads.findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView finishedList = list(downloads, 1);
        // Switched to page 1, the finished tab lists lesson2 and hides its message.
        StandIn.await(() -> finishedList.getChildCount() == 1);
        assertEquals(View.GONE, downloads.fragments.get(1).getView().findViewById(R.id.ly_message).getVisibility());
    }

    @Test
    public void theLiveRoomPlaysTheStreamAndEntersTheChatRoom() {
        // The title and stream URL the room shows are the ones saved here under urlName and
        // urlPath; the start intent carries only the room id.
        SharedUtil.saveString("urlPath", media + "lesson2.mp4");
        SharedUtil.saveString("urlName", "直播：申论大作文");
        // A plain Activity acts as caller so the intent ChatRoomActivity.start sends can be
        // captured and replayed.
        android.app.Activity lessons = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChatRoomActivity.start(lessons, "60001");
        Intent started = shadowOf(lessons).getNextStartedActivity();
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, started).setup();
        assertEquals("直播：申论大作文", ((TextView) room.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(media + "lesson2.mp4", shadowOf((VideoView) room.get().findViewById(R.id.video_view)).getVideoURIString());
        // While the room is up the client reports room 60001 as entered, and after the pause, stop
        // and destroy it reports none.
        assertEquals("60001", NIMClient.getEnteredRoom());
        room.pause().stop().destroy();
        assertNull(NIMClient.getEnteredRoom());
    }

    @Test
    public void theUpdateCheckShowsTheNewerVersionAndItsDownloadGoesToTheInstaller() throws Exception {
        // On a device the public Download folder lies in external storage, as the FileProvider paths
        // expect; Robolectric keeps the two apart unless told.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // Lets the app request package installs, which the installer step at the end of the update
        // download needs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Tapping ry_new runs the version check, which shows and saves the newer version name and
        // opens the update screen with the APK's URL.
        click(about.findViewById(R.id.ry_new));
        StandIn.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals("1.1.0", ((TextView) about.findViewById(R.id.tv_code)).getText().toString());
        assertEquals("1.1.0", SharedUtil.getString("versionName", null));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(media + "app.apk", next.getStringExtra("url"));
        Download1Activity update = Robolectric.buildActivity(Download1Activity.class, next).setup().get();
        TextView progress = (TextView) update.findViewById(R.id.tv_download);
        // Both must hold: the progress label reads 100% and an activity has been started for a
        // result, which is the installer.
        StandIn.await(() -> "下载进度：100%".equals(progress.getText().toString()) && shadowOf(update).peekNextStartedActivityForResult() != null);
        Intent installer = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets the APK MIME type and a content URI from the app's FileProvider
        // authority.
        assertEquals("com.netli.yu.provider", installer.getData().getAuthority());
        // The file saved in the public Download folder must be as long as the server's APK.
        assertEquals(new File("stubs/server/media/app.apk").length(), new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk").length());

        // A download that fails (the file is gone from the server) says so and starts no installer.
        Download1Activity failed = Robolectric.buildActivity(Download1Activity.class, new Intent().putExtra("url", media + "gone.apk")).setup().get();
        StandIn.await(() -> "下载错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and the idle of the main looper let any late callbacks from the failed
        // download run before the check.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Every activity the failed screen started for a result is drained and checked, so none of
        // them may carry the APK type.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started; (started = shadowOf(failed).getNextStartedActivityForResult()) != null; ) {
            assertFalse(installer.getType().equals(started.intent.getType()));
        }
    }
}
