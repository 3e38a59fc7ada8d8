/*
 * Tests the mine tab of MainActivity and the screens it opens, against the server from
 * StandIn.start(). Most tests log in first: either to a shared account through StandIn.login, or
 * to a fresh account from newAccount when the test changes account data. The tab is reached with
 * mineTab, and its rows are found by their child index in the RecyclerView. Results are checked
 * through stored preferences, started intents, toasts, push tags, IM login info and the server's
 * own records. Screens opened for a result, or reopened later, are kept as ActivityControllers so
 * their lifecycle can be driven by hand.
 */
package com.taltetix.newway.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.suke.widget.SwitchButton;
import com.taltetix.newway.MainActivity;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.mine.mycourse.AccountActivity;
import com.taltetix.newway.mine.mycourse.BuyActivity;
import com.taltetix.newway.mine.mycourse.CollectActivity;
import com.taltetix.newway.mine.mycourse.update.NickNameActivity;
import com.taltetix.newway.mine.mycourse.update.PhoneActivity;
import com.taltetix.newway.mine.mycourse.update.PwdActivity;
import com.taltetix.newway.mine.myother.AboutActivity;
import com.taltetix.newway.mine.myother.FeedBackActivity;
import com.taltetix.newway.mine.myother.NoticeActivity;
import com.taltetix.newway.mine.myquestion.HistoryActivity;
import com.taltetix.newway.util.SharedUtil;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.ApiServer;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (profile, entries, reminder switch, log out) and the account, notice, about and feedback screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MineTest {
    /**
     * Assigned by mineTab, so that tests can read the intents started from the main screen that
     * holds the tab.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // EventBus.getDefault() is shared across the whole process, and sticky events are handed
        // to new subscribers. Clearing them keeps an event posted by an earlier test from reaching
        // this test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Builds a new main screen, selects the mine button and returns the MineFragment from the
     * support fragment manager. It fails if that fragment was never added.
     */
    private Fragment mineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_mine));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no mine tab");
    }


    /** A new account (so that changing it leaves the shared ones alone), logged in. */
    private static String newAccount(String phone) throws Exception {
        ApiServer server = StandIn.start();
        StandIn.post("User/sendMsg", StandIn.fields("phone", phone, "style", "0"));
        StandIn.post("User/reg", StandIn.fields("phone", phone, "password", "start1234", "code", server.lastSmsCode(phone)));
        StandIn.login(phone, "start1234");
        return phone;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void refused(Activity screen, int button, String message) {
        ShadowToast.reset();
        click(screen.findViewById(button));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfileIsLoadedOnceAndItsEntriesOpenTheirScreens() throws Exception {
        StandIn.login("13800138000", "12345678");
        Fragment mine = mineTab();
        TextView name = (TextView) mine.getView().findViewById(R.id.tv_name);
        // A non-empty name shows the profile reply has arrived, so the stored fields can be read
        // after it.
        StandIn.await(() -> name.getText().length() > 0);
        assertEquals("13800138000", SharedUtil.getString("phone", null));
        assertEquals("江苏", SharedUtil.getString("district_province_name", null));
        assertTrue(SharedUtil.getString("avatar", "").endsWith("/uploads/u1001.png"));
        // "userInfo" set to 1 is the stored mark that the profile has been loaded.
        assertEquals(1, SharedUtil.getInt("userInfo", 0));

        RecyclerView entries = (RecyclerView) mine.getView().findViewById(R.id.my_recycler);
        // These are parallel arrays: rows[i] is the child index of an entry, and opens[i] is the
        // screen it must start, so row 8 opens the question SubjectActivity. getChildAt only
        // reaches rows that are laid out, and the tall screen size in @Config keeps index 13 among
        // them.
        int[] rows = {1, 2, 8, 10, 12, 13};
        Class<?>[] opens = {BuyActivity.class, CollectActivity.class, com.taltetix.newway.mine.myquestion.SubjectActivity.class,
                HistoryActivity.class, NoticeActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(entries.getChildAt(rows[i]));
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(mine.getView().findViewById(R.id.ry_message));
        assertEquals(AccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReminderSwitchSetsThePushTagAndIsKept() throws Exception {
        StandIn.login("13800138000", "12345678");
        Fragment mine = mineTab();
        // The entry at child index 6 is the one that carries the reminder switch.
        SwitchButton reminder = (SwitchButton) ((RecyclerView) mine.getView().findViewById(R.id.my_recycler)).getChildAt(6)
                .findViewById(R.id.switch_button);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        reminder.setChecked(true);
        // The main looper is moved forward one second, so the switch's handling runs before the
        // stored flag and the tags are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(SharedUtil.getBoolean("open", false));
        // When on, the tag set contains the tag that starts with the uid; when off, it contains
        // the plain uid "1001".
        assertTrue(JPushInterface.tags.contains("1001#MC4zMDU3O"));
        reminder.setChecked(false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(SharedUtil.getBoolean("open", true));
        assertTrue(JPushInterface.tags.contains("1001"));
    }

    @Test
    public void loggingOutClearsTheStateAndARefusedTokenShowsTheBanner() throws Exception {
        StandIn.login("13800138000", "12345678");
        // IM login info is set up first, so that logging out can be shown to clear it.
        NIMClient.init(RuntimeEnvironment.getApplication(), new com.netease.nimlib.sdk.auth.LoginInfo("nw_1001", "im-token-1001"), null);
        Fragment mine = mineTab();
        click(mine.getView().findViewById(R.id.tv_out));
        assertNull(SharedUtil.getString("token", null));
        assertNull(NIMClient.getLoginInfo());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A token the server will not accept. Opening any screen that makes a request should clear
        // it and send the user back to login.
        SharedUtil.saveString("token", "not-a-token");
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        StandIn.await(() -> shadowOf(collect).peekNextStartedActivity() != null);
        Intent login = shadowOf(collect).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(SharedUtil.getString("token", null));
        // The login screen opened from that intent shows the ry_error banner.
        LoginActivity banner = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ry_error).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAvatarAndNicknameChangeAndShowOnTheProfile() throws Exception {
        newAccount("13612345678");
        Fragment mine = mineTab();
        TextView name = (TextView) mine.getView().findViewById(R.id.tv_name);
        StandIn.await(() -> name.getText().length() > 0);

        // The controller is kept so that the picker's result can be delivered to this same screen.
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        click(account.get().findViewById(R.id.ry_head));
        Intent picker = shadowOf(account.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 120x120 PNG into the cache directory. The native graphics mode set on
            // this test makes Robolectric encode the bitmap for real.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(account.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandIn.await(() -> SharedUtil.getString("avatar", "").contains("/uploads/avatar"));
        // Takes the file name after the last '/' of the stored avatar URL and checks that the
        // server's user record holds the same name.
        String uploaded = SharedUtil.getString("avatar", null).substring(SharedUtil.getString("avatar", null).lastIndexOf('/') + 1);
        assertEquals(uploaded, StandIn.start().user(SharedUtil.getString("uid", null)).get("avatar").getAsString());

        NickNameActivity nickname = Robolectric.buildActivity(NickNameActivity.class).setup().get();
        // A name made only of a space is refused as empty.
        type(nickname, R.id.et_name, " ");
        refused(nickname, R.id.tv_right, "请输入昵称");
        type(nickname, R.id.et_name, "小新");
        click(nickname.findViewById(R.id.tv_right));
        StandIn.await(nickname::isFinishing);
        // The nickname change reaches the mine tab built earlier, without the tab being built
        // again.
        assertEquals("小新", name.getText().toString());
    }

    @Test
    public void thePasswordChangeChecksItsFieldsAndLogsOut() throws Exception {
        String phone = newAccount("13612345679");
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class).setup().get();
        // The password form checks its fields in this order: old password, new password,
        // confirmation, length (the five-character "short"), then a match between new password and
        // confirmation.
        refused(pwd, R.id.tv_keep, "请输入原密码");
        type(pwd, R.id.et_old_pwd, "start1234");
        refused(pwd, R.id.tv_keep, "请输入新密码");
        type(pwd, R.id.et_new_pwd, "short");
        refused(pwd, R.id.tv_keep, "请输入确认密码");
        type(pwd, R.id.et_sure_pwd, "short");
        refused(pwd, R.id.tv_keep, pwd.getString(R.string.inputPwd));
        type(pwd, R.id.et_new_pwd, "changed123");
        type(pwd, R.id.et_sure_pwd, "changed124");
        refused(pwd, R.id.tv_keep, pwd.getString(R.string.pwd_judge));
        // A wrong old password passes every check on the form, so it is the server that refuses
        // it.
        type(pwd, R.id.et_old_pwd, "wrongold1");
        type(pwd, R.id.et_sure_pwd, "changed123");
        click(pwd.findViewById(R.id.tv_keep));
        StandIn.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(pwd, R.id.et_old_pwd, "start1234");
        click(pwd.findViewById(R.id.tv_keep));
        StandIn.await(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // A successful change clears the token and opens login, and the new password then works
        // for StandIn.login.
        assertNull(SharedUtil.getString("token", null));
        StandIn.login(phone, "changed123");
    }

    @Test
    public void thePhoneChangeNeedsTheOldPhoneTheCaptchaAndTheCode() throws Exception {
        newAccount("13612345670");
        // Stores the phone so that row 2 of the account list can show it.
        SharedUtil.saveString("phone", "13612345670");
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        RecyclerView rows = (RecyclerView) account.get().findViewById(R.id.recycler);
        assertEquals("13612345670", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_phone)).getText().toString());
        click(rows.getChildAt(2));
        Intent open = shadowOf(account.get()).getNextStartedActivity();
        // The account screen is paused and stopped but kept, so restarting it below reloads its
        // rows.
        account.pause().stop();

        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, open).setup().get();
        type(phone, R.id.et_new_phone, "13612345671");
        type(phone, R.id.et_old_phone, "13600000000");
        // An old number that does not match the stored one is refused on the form, before any
        // captcha or SMS.
        refused(phone, R.id.tv_code, "原手机号码输入错误!");
        type(phone, R.id.et_old_phone, "13612345670");
        click(phone.findViewById(R.id.tv_code));
        StandIn.passSlideCaptcha();
        // The code is sent to the new number, so the test waits for the server to record one for
        // "13612345671".
        StandIn.await(() -> StandIn.start().lastSmsCode("13612345671") != null);
        refused(phone, R.id.tv_keep, "验证码不能为空");
        type(phone, R.id.et_code, StandIn.start().lastSmsCode("13612345671"));
        click(phone.findViewById(R.id.tv_keep));
        StandIn.await(phone::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // After a restart the account list shows the new number, and the account then logs in with
        // it and its unchanged password.
        account.restart().resume();
        StandIn.await(() -> "13612345671".equals(((TextView) rows.getChildAt(2).findViewById(R.id.tv_phone)).getText().toString()));
        StandIn.login("13612345671", "start1234");
    }

    @Test
    public void noticesPageAndExpandToTheirText() throws Exception {
        StandIn.login("13800138000", "12345678");
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recycler);
        // The first page holds 10 notices, and loading more adds 2 for 12 in all. Tapping the
        // first notice inserts one row for its text, which makes 13, at child index 1.
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);
        ((TwinklingRefreshLayout) notices.findViewById(R.id.refresh)).startLoadMore();
        StandIn.await(() -> list.getAdapter().getItemCount() == 12);
        click(list.getChildAt(0));
        StandIn.await(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().length() > 0);
    }

    @Test
    public void aboutDialsTheServiceAndFeedbackIsCheckedAndSent() throws Exception {
        StandIn.login("13800138000", "12345678");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_phone)).getText().toString().contains("400"));
        click(about.findViewById(R.id.tv_phone));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The service number is dialled with ACTION_DIAL, so the dialer opens and no call is
        // placed.
        assertEquals("tel:4001234567", dial.getData().toString());
        click(about.findViewById(R.id.ry_praise));
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.taltetix.newway", store.getData().toString());
        click(about.findViewById(R.id.ry_feedback));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Feedback needs a subject first and then a body. Once both are filled in, submitting
        // closes the screen, shows the thank-you toast and leaves the text in the server's
        // feedback record.
        refused(feedback, R.id.tv_submit, feedback.getString(R.string.p_theme));
        type(feedback, R.id.et_theme, "题目解析");
        refused(feedback, R.id.tv_submit, feedback.getString(R.string.p_back));
        type(feedback, R.id.et_opinion, "希望增加视频解析");
        click(feedback.findViewById(R.id.tv_submit));
        StandIn.await(feedback::isFinishing);
        assertEquals("谢谢你的反馈，我们会努力改进", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.start().feedback().toString().contains("希望增加视频解析"));
    }
}
