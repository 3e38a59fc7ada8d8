/*
 * Robolectric tests for the mine tab's course screens, run against the StandIn server. Each test
 * logs in through StandIn, often changes server state with StandIn.post, builds the activity
 * through setup, and then waits with StandIn.await until the list has loaded. It then checks the
 * rows and the intents that clicks start. The list and count helpers read each screen's
 * RecyclerView with id recycler. The fixed tall screen size decides how many rows get laid out,
 * and so which rows getChildAt can reach.
 */
package com.taltetix.newway.mine.mycourse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.view.MonthPager;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.course.details.BuyDataActivity;
import com.taltetix.newway.course.details.CourseDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's course screens: bought and collected courses, the course calendar and logistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyCoursesTest {

    private static RecyclerView list(android.app.Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler);
    }

    /**
     * Counts what the adapter holds, including rows not laid out, unlike getChildCount; it throws
     * NullPointerException if called before the screen sets an adapter.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }


    @Test
    public void boughtCoursesListPaidAndUnpaidOrders() throws Exception {
        StandIn.login("13800138000", "12345678");
        // Paying course 3006 at the price the buy page quotes adds a paid order, which the list
        // shows after the unpaid one.
        String price = StandIn.post("Course/buyCoursePage", StandIn.fields("courseID", "3006")).get("price").getAsString();
        StandIn.post("Pay/orderPay", StandIn.fields("courseID", "3006", "price", price, "actualPrice", price, "way", "1"));
        BuyActivity bought = Robolectric.buildActivity(BuyActivity.class).setup().get();
        Fragment chapter = bought.getSupportFragmentManager().findFragmentByTag("ChapterFragment");
        // The live list lives in the first child fragment of the fragment tagged ChapterFragment,
        // so it is reached through two fragment managers.
        RecyclerView live = (RecyclerView) chapter.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        // At least two rows must be laid out so that the first and last children are different
        // orders.
        StandIn.await(() -> live.getChildCount() >= 2);
        View unpaid = live.getChildAt(0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_go_buy).getVisibility());
        // Only an unpaid row shows its go-buy button; the paid last row hides it.
        assertEquals(View.GONE, live.getChildAt(live.getChildCount() - 1).findViewById(R.id.tv_go_buy).getVisibility());
        click(unpaid.findViewById(R.id.tv_go_buy));
        Intent pay = shadowOf(bought).getNextStartedActivity();
        assertEquals(BuyDataActivity.class.getName(), pay.getComponent().getClassName());
        // The purchase screen gets the course id under the extra classId.
        assertEquals("3006", pay.getStringExtra("classId"));
        // A tap on the paid row itself, not a button, opens the course details instead.
        click(live.getChildAt(live.getChildCount() - 1));
        assertEquals(CourseDetailsActivity.class.getName(), shadowOf(bought).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectedCoursesOpenTheirDetailsAndNoneShowsTheMessage() throws Exception {
        StandIn.login("13800138000", "12345678");
        // Collecting 3005 guarantees more than one collected course, and un-collecting it right
        // after loading puts the server back for later tests while the loaded list keeps its rows.
        StandIn.post("My/collectCourse", StandIn.fields("courseID", "3005", "status", "1"));
        CollectActivity collected = Robolectric.buildActivity(CollectActivity.class).setup().get();
        StandIn.await(() -> count(list(collected)) > 1);
        StandIn.post("My/collectCourse", StandIn.fields("courseID", "3005", "status", "2"));
        click(list(collected).getChildAt(0));
        Intent details = shadowOf(collected).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("livestream", details.getStringExtra("media_type"));
        // The two checks use opposite defaults, 0 here and 1 below, so a missing stateNum extra
        // fails either one.
        assertEquals(1, details.getIntExtra("stateNum", 0));
        click(list(collected).getChildAt(1));
        assertEquals(0, shadowOf(collected).getNextStartedActivity().getIntExtra("stateNum", 1));

        // Un-collected elsewhere, the last course leaves the list when it is pulled to refresh.
        StandIn.login("15912345678", "abcdefgh");
        // This second account then has just course 3005, so exactly one row appears.
        StandIn.post("My/collectCourse", StandIn.fields("courseID", "3005", "status", "1"));
        CollectActivity none = Robolectric.buildActivity(CollectActivity.class).setup().get();
        StandIn.await(() -> list(none).getChildCount() == 1);
        StandIn.post("My/collectCourse", StandIn.fields("courseID", "3005", "status", "2"));
        ((com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) none.findViewById(R.id.refresh)).startRefresh();
        // After the refresh the emptied list hides its rows and shows the ly_message view.
        StandIn.await(() -> none.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        assertEquals(0, list(none).getChildCount());

        // A load-more that fails is asked for again by the next one: 11 collected courses end on page 2.
        for (int id = 3010; id <= 3020; id++) StandIn.post("My/collectCourse", StandIn.fields("courseID", "" + id, "status", "1"));
        CollectActivity paged = Robolectric.buildActivity(CollectActivity.class).setup().get();
        StandIn.await(() -> count(list(paged)) == 10);
        com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refresh = (com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout) paged.findViewById(R.id.refresh);
        // Clearing earlier toasts makes the wait below end only on the toast the failed load-more
        // raises.
        ShadowToast.reset();
        StandIn.start().apiDown(true);
        try {
            refresh.startLoadMore();
            StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            // The server is brought back in finally, so a wait that times out cannot leave it down
            // for the rest of the test.
            StandIn.start().apiDown(false);
        }
        refresh.startLoadMore();
        // The second load-more asks for the page that failed, so the list reaches 11 rather than
        // skipping a page.
        StandIn.await(() -> count(list(paged)) == 11);
        // Un-collects all eleven courses again so other tests see the original list.
        for (int id = 3010; id <= 3020; id++) StandIn.post("My/collectCourse", StandIn.fields("courseID", "" + id, "status", "2"));
    }

    @Test
    public void theCalendarMarksLessonDaysAndListsAChosenDaysCourses() throws Exception {
        StandIn.login("13800138000", "12345678");
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        StandIn.await(() -> count(list(calendar)) > 0);
        // The first course of the day's list is course 3001.
        assertEquals("3001", calendar.arrayList.get(0).getId());
        Calendar day = Calendar.getInstance();
        // Mark keys are year-month-day without zero padding and with a one-based month, so a
        // zero-based month of 2 and day 5 give a key ending in -3-5.
        String today = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertTrue(Utils.loadMarkData().containsKey(today));

        day.add(Calendar.DAY_OF_MONTH, 3);
        // CalendarDate takes a one-based month, hence the +1 again.
        calendar.setYear(new com.ldf.calendar.model.CalendarDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)));
        StandIn.await(() -> calendar.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        // The day three ahead has no lessons, so the message shows and the adapter is empty.
        assertEquals(0, count(list(calendar)));

        MonthPager months = (MonthPager) calendar.findViewById(R.id.calendar_view);
        months.setCurrentItem(months.getCurrentItem() + 1);
        // Paging the MonthPager forward selects a day in the next month; selectDay uses a
        // zero-padded month, unlike the mark keys above.
        StandIn.await(() -> calendar.selectDay.startsWith(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(nextMonth().getTime())));
    }

    /**
     * Gives the first day of the month after the current one; only its year and month are
     * compared.
     */
    private static Calendar nextMonth() {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, 1);
        return month;
    }

    @Test
    public void parcelsShowTheirWaybillWhichCopies() throws Exception {
        StandIn.login("13800138000", "12345678");
        LogisticsActivity logistics = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        StandIn.await(() -> count(list(logistics)) >= 2);
        String waybill = ((TextView) list(logistics).getChildAt(0).findViewById(R.id.tv_waybill)).getText().toString();
        // The shown waybill is the number behind a fixed label, which the clipboard check below
        // strips off.
        assertTrue(waybill.startsWith("运单号："));
        click(list(logistics).getChildAt(0).findViewById(R.id.tv_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the number after the label on the clipboard and shows a success toast.
        assertEquals(waybill.substring("运单号：".length()), clipboard.getText().toString());

        // This account has no parcels, so the screen shows its no-logistics message instead of
        // rows.
        StandIn.login("13700000003", "12345678");
        LogisticsActivity none = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        StandIn.await(() -> none.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        assertEquals("暂无物流信息", ((TextView) none.findViewById(R.id.tv_message)).getText().toString());
    }
}
