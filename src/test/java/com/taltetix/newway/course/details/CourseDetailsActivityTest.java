/*
 * Drives CourseDetailsActivity and TeacherDetailsActivity against the local API server: the
 * details, the lesson and lecturer tabs, collecting, buying and playing lessons. Two accounts are
 * used: 13800138000 has bought course 3001, while 13700000003 has not bought 3002 and starts with
 * 3005 uncollected. open() waits until the activity holds its three tab fragments, which happens
 * only after the details reply arrives. Each tab's list loads the first time the tab is shown, so
 * list() taps the tab title and then waits for rows. Buying hands over to BuyDataActivity, and the
 * details page is resumed afterwards to show the result.
 */
package com.taltetix.newway.course.details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.live.chatroom.activity.ChatRoomActivity;
import com.taltetix.newway.login.LoginActivity;
import com.taltetix.newway.util.SharedUtil;
import com.taltetix.newway.yunxin.NEVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's details with its introduction, lessons and lecturers, collecting and buying it, and the teacher screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CourseDetailsActivityTest {
    /**
     * Replaced on every open(); text() and list() act on the page opened last.
     */
    private CourseDetailsActivity activity;

    private ActivityController<CourseDetailsActivity> open(String classId, int stateNum) throws Exception {
        ActivityController<CourseDetailsActivity> controller = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("classId", classId)
                        .putExtra("media_type", stateNum == 1 ? "livestream" : "videoondemand").putExtra("stateNum", stateNum)).setup();
        activity = controller.get();
        // The three tab fragments are added only after the details reply, so this wait marks the
        // page as filled.
        StandIn.await(() -> activity.fragments.size() == 3);
        return controller;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tab(View strip, int index) {
        // The strip's first child is the container of tab title views; index picks the title.
        return ((TextView) ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(index)).getText().toString();
    }

    /** Opens a tab, as a tap on its title does (its list loads when it is first shown). */
    private RecyclerView list(int page) throws Exception {
        // Tapping the title both shows the tab and starts its list load; the wait then needs at
        // least one laid-out row.
        click(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.TabStrip)).getChildAt(0)).getChildAt(page));
        RecyclerView list = (RecyclerView) activity.fragments.get(page).getView().findViewById(R.id.recycler);
        StandIn.await(() -> list.getChildCount() > 0);
        return list;
    }


    @Test
    public void aCourseShowsItsDetailsTabsAndIntroduction() throws Exception {
        StandIn.login("13800138000", "12345678");
        open("3001", 1);
        assertEquals("已购买", text(R.id.tv_buy));
        // A bought course shows a disabled buy button.
        assertFalse(activity.findViewById(R.id.tv_buy).isEnabled());
        assertTrue(text(R.id.tv_time).endsWith("（3课时）"));
        assertFalse(text(R.id.tv_teacher).isEmpty());
        assertEquals("直播课", tab(activity.findViewById(R.id.TabStrip), 0));
        assertTrue(((TextView) activity.fragments.get(0).getView().findViewById(R.id.tv_content)).getText().length() > 0);

        // Logging in again replaces the saved token, so the next requests act as the other
        // account.
        StandIn.login("13700000003", "12345678");
        open("3002", 0);
        assertTrue(activity.findViewById(R.id.tv_buy).isEnabled());
        assertEquals("录播课", tab(activity.findViewById(R.id.TabStrip), 0));
        click(activity.findViewById(R.id.ly_consult));
        // The consult button opens the KF5 chat screen.
        assertEquals(KF5ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectingFollowsTheIconAndIsKept() throws Exception {
        StandIn.login("13700000003", "12345678");
        // A tap before the details arrive toggles nothing, and the details still fill the page.
        CourseDetailsActivity early;
        // The activity is built and tapped while this thread holds the server object's lock; the
        // test relies on that lock delaying the details reply until the tap is done.
        synchronized (StandIn.start()) {
            early = Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                    .putExtra("classId", "3005").putExtra("media_type", "livestream").putExtra("stateNum", 1)).setup().get();
            click(early.findViewById(R.id.iv_right));
        }
        // The early page still fills once the lock is released.
        StandIn.await(() -> early.fragments.size() == 3);
        open("3005", 1);
        // Course 3005 starts with the class_collect icon for this account.
        assertEquals(R.drawable.class_collect, shadowOf(activity.findViewById(R.id.iv_right).getBackground()).getCreatedFromResId());
        click(activity.findViewById(R.id.iv_right));
        StandIn.await(() -> shadowOf(activity.findViewById(R.id.iv_right).getBackground()).getCreatedFromResId() == R.drawable.class_up_collect);
        // Reopening reads the state back from the server, so the toggled icon here shows the
        // change was stored and not only drawn.
        open("3005", 1);
        assertEquals(R.drawable.class_up_collect, shadowOf(activity.findViewById(R.id.iv_right).getBackground()).getCreatedFromResId());
        click(activity.findViewById(R.id.iv_right));
        StandIn.await(() -> shadowOf(activity.findViewById(R.id.iv_right).getBackground()).getCreatedFromResId() == R.drawable.class_collect);
        open("3005", 1);
        assertEquals(R.drawable.class_collect, shadowOf(activity.findViewById(R.id.iv_right).getBackground()).getCreatedFromResId());
    }

    @Test
    public void buyingOpensThePurchasePageAndThePaymentMarksTheCourseBought() throws Exception {
        StandIn.login("13700000003", "12345678");
        // The address is stored on the server for this account and mirrored into the shared
        // preferences, which the purchase page reads before it lets the purchase go ahead.
        StandIn.post("My/addressEdit", StandIn.fields("district_province_id", "11", "district_city_id", "1101", "district_county_id", "110101",
                "street", "东四北大街1号", "reciever", "王五", "contact", "13700000003"));
        SharedUtil.saveString("district_province_name", "北京");
        SharedUtil.saveString("district_city_name", "北京市");
        SharedUtil.saveString("district_county_name", "东城区");
        SharedUtil.saveString("street", "东四北大街1号");
        SharedUtil.saveString("reciever", "王五");
        SharedUtil.saveString("contact", "13700000003");
        ActivityController<CourseDetailsActivity> details = open("3003", 0);
        click(activity.findViewById(R.id.tv_buy));
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyDataActivity.class.getName(), purchase.getComponent().getClassName());
        // The details page is paused and stopped so that restart().resume() later reloads it after
        // the purchase.
        details.pause().stop();

        BuyDataActivity buy = Robolectric.buildActivity(BuyDataActivity.class, purchase).setup().get();
        StandIn.await(() -> ((TextView) buy.findViewById(R.id.tv_name)).getText().length() > 0);
        click(buy.findViewById(R.id.tv_sure_buy));
        // Course 3003 is free, so the purchase finishes the page without any payment step.
        StandIn.await(buy::isFinishing);
        details.restart().resume();
        // The reloaded details now show the course as bought.
        assertEquals("已购买", text(R.id.tv_buy));
    }

    @Test
    public void lessonsOpenThePlayerTheLiveRoomOrSayWhyNot() throws Exception {
        StandIn.start();
        // This test logs in through the login screen instead of StandIn.login and waits until that
        // screen starts the next one, which marks the login as done.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("12345678");
        click(login.findViewById(R.id.tv_login));
        StandIn.await(() -> shadowOf(login).getNextStartedActivity() != null);
        open("3001", 1);
        RecyclerView lessons = list(1);
        // The lessons tab holds two chapter rows.
        assertEquals(2, lessons.getAdapter().getItemCount());
        click(lessons.getChildAt(0));
        StandIn.await(() -> lessons.getChildCount() == 4);
        click(lessons.getChildAt(0));
        StandIn.await(() -> lessons.getChildCount() == 2);
        click(lessons.getChildAt(0));
        StandIn.await(() -> lessons.getChildCount() == 4);
        click(lessons.getChildAt(3));
        // The first chapter expands into two lessons (2 → 4), collapses (4 → 2) and expands again
        // (2 → 4); row 3 is then the second chapter, whose single lesson makes 5.
        StandIn.await(() -> lessons.getChildCount() == 5);

        click(lessons.getChildAt(4).findViewById(R.id.ry_lv));
        // The lesson at row 4 has not started, so tapping it only shows a toast.
        assertEquals("直播还未开始!", ShadowToast.getTextOfLatestToast());
        click(lessons.getChildAt(1).findViewById(R.id.ry_lv));
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(NEVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Row 1 is a recorded lesson, which opens the video player with the lesson1.mp4 address.
        assertTrue(player.getStringExtra("url").endsWith("/media/lesson1.mp4"));
        // Shown again, the tab reloads its lessons, and the live ones keep their times.
        click(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.TabStrip)).getChildAt(0)).getChildAt(0));
        list(1);
        // Showing the tab again reloads it with every chapter collapsed again, back to 2 rows.
        StandIn.await(() -> lessons.getChildCount() == 2);
        click(lessons.getChildAt(0));
        StandIn.await(() -> lessons.getChildCount() == 4);
        // Row 2 is now a live lesson; it opens the chat room, logs into NIM as nw_1001 and saves
        // lesson2.mp4 as urlPath.
        click(lessons.getChildAt(2).findViewById(R.id.ry_lv));
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ChatRoomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nw_1001", NIMClient.getLoginInfo().getAccount());
        assertTrue(SharedUtil.getString("urlPath", "").endsWith("/media/lesson2.mp4"));

        StandIn.login("13700000003", "12345678");
        open("3002", 0);
        RecyclerView recorded = list(1);
        click(recorded.getChildAt(0));
        StandIn.await(() -> recorded.getChildCount() > 2);
        ShadowToast.reset();
        click(recorded.getChildAt(2).findViewById(R.id.ry_lv));
        // For an unbought course, the lesson tap replies with a toast asking the user to buy
        // first; the history was cleared so only this reply can match.
        StandIn.await(() -> "请先购买该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lecturersLeadToTheTeacherWithCommentsAndCoursesOnSale() throws Exception {
        StandIn.login("13800138000", "12345678");
        open("3001", 1);
        RecyclerView lecturers = list(2);
        // Course 3001 lists four lecturers, each with a non-empty industry and a rating above
        // zero.
        assertEquals(4, lecturers.getChildCount());
        View first = lecturers.getChildAt(0);
        assertFalse(((TextView) first.findViewById(R.id.tv_industry)).getText().toString().isEmpty());
        assertTrue(((SimpleRatingBar) first.findViewById(R.id.simple_bar)).getRating() > 0);
        click(first);
        Intent teacher = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), teacher.getComponent().getClassName());
        // The first lecturer opens the teacher screen with teacherId 4001.
        assertEquals("4001", teacher.getStringExtra("teacherId"));

        TeacherDetailsActivity details = Robolectric.buildActivity(TeacherDetailsActivity.class, teacher).setup().get();
        assertEquals(((TextView) first.findViewById(R.id.tv_name)).getText().toString(), ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView comments = (RecyclerView) details.fragments.get(0).getView().findViewById(R.id.recycler);
        StandIn.await(() -> comments.getAdapter().getItemCount() == 10);
        ((TwinklingRefreshLayout) details.fragments.get(0).getView().findViewById(R.id.refresh)).startLoadMore();
        // The comments come in pages: ten, then one more after a load-more, for 11.
        StandIn.await(() -> comments.getAdapter().getItemCount() == 11);

        // Tab 1 of the teacher screen lists courses on sale; tapping one opens that course's
        // details.
        click(((ViewGroup) ((ViewGroup) details.findViewById(R.id.TabStrip)).getChildAt(0)).getChildAt(1));
        RecyclerView sale = (RecyclerView) details.fragments.get(1).getView().findViewById(R.id.recycler);
        StandIn.await(() -> sale.getChildCount() > 0);
        click(sale.getChildAt(0));
        assertEquals(CourseDetailsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // A copy of the teacher intent with teacherId 4004, a teacher with no comments, so the
        // comments page shows its empty message.
        Intent quiet = new Intent(teacher).putExtra("teacherId", "4004");
        TeacherDetailsActivity none = Robolectric.buildActivity(TeacherDetailsActivity.class, quiet).setup().get();
        View empty = none.fragments.get(0).getView().findViewById(R.id.ly_message);
        StandIn.await(() -> empty.getVisibility() == View.VISIBLE);
    }
}
