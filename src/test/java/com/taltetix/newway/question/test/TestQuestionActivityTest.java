/*
 * Robolectric tests of TestQuestionActivity: each test logs in, opens the activity with a home
 * extra (0 for the past-paper list, 1 for the essay variant), picks a year through the year
 * picker, and then checks the list, the empty-message panel and the Intent that a row tap starts.
 * setUp runs before every test and fixes the exam and region ids in SharedUtil. open must run
 * before chooseYear, because chooseYear reads the activity's pvTime.
 */
package com.taltetix.newway.question.test;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.question.essay.EssayActivity;
import com.taltetix.newway.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Past papers: the list for the exam, region and year, its pickers and paging, and the essay variant. */
@RunWith(RobolectricTestRunner.class)
public class TestQuestionActivityTest {
    /**
     * Set by open; the tests read its arrayList, pickers and views directly.
     */
    private TestQuestionActivity activity;
    private RecyclerView list;

    /**
     * Logs in and stores testId 101 and addressId 11 before each test, ahead of open, so both
     * tests start from the same exam and region.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.login("13800138000", "12345678");
        SharedUtil.saveString("testId", "101");
        SharedUtil.saveString("addressId", "11");
    }

    /**
     * home goes into the launching Intent's extras. setup() drives the activity through create,
     * start and resume before the RecyclerView is looked up.
     */
    private void open(int home) {
        activity = Robolectric.buildActivity(TestQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestQuestionActivity.class).putExtra("home", home)).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /**
     * Opens the year picker from the ry_year row, selects the year, and confirms as the confirm
     * button would, which hands the chosen year to the activity's listener.
     */
    private void chooseYear(int year) throws Exception {
        click(activity.findViewById(R.id.ry_year));
        activity.pvTime.selectYear(year);
        activity.pvTime.returnData();
    }

    @Test
    public void pastPapersFollowTheYearAndRegionAndPage() throws Exception {
        open(0);
        // Before a year is chosen the list stays empty and the message panel shows.
        StandIn.await(() -> activity.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        assertEquals("暂无历年真题", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());

        chooseYear(2024);
        // Choosing 2024 fills one page of 10 papers and hides the message panel.
        StandIn.await(() -> activity.arrayList.size() == 10);
        assertEquals("2024", ((TextView) activity.findViewById(R.id.tv_year)).getText().toString());
        assertEquals(10, activity.arrayList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_message).getVisibility());

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) activity.findViewById(R.id.refresh);
        // The first load-more brings one more paper (11). The second adds none, so the test waits
        // for loading to stop rather than for a size.
        refresh.startLoadMore();
        StandIn.await(() -> activity.arrayList.size() == 11);
        refresh.startLoadMore();
        StandIn.await(() -> !refresh.isLoadingMore());
        assertEquals(11, activity.arrayList.size());
        // Refreshing reloads from the first page, which brings the list back to 10.
        refresh.startRefresh();
        StandIn.await(() -> !refresh.isRefreshing());
        assertEquals(10, activity.arrayList.size());

        StandIn.await(() -> list.getChildCount() > 0);
        // Tapping the first row opens PracticeActivity with writeId 12 and that paper's id.
        click(list.getChildAt(0));
        Intent paper = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(12, paper.getIntExtra("writeId", 0));
        assertEquals(activity.arrayList.get(0).getId(), paper.getStringExtra("paperID"));

        click(activity.findViewById(R.id.ry_address));
        StandIn.await(() -> activity.provincePicker != null);
        // Picking 上海 by its index in provinceStr shows it in tv_address and empties the list for
        // that region.
        activity.provincePicker.select(activity.provinceStr.indexOf("上海"));
        activity.provincePicker.returnData();
        StandIn.await(() -> activity.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        assertEquals("上海", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(0, activity.arrayList.size());
    }

    @Test
    public void theEssayVariantListsEssayPapers() throws Exception {
        // home 1 is the essay variant: for 2025 it lists one paper, id 801, and tapping it opens
        // EssayActivity.
        open(1);
        chooseYear(2025);
        StandIn.await(() -> activity.arrayList.size() == 1);
        StandIn.await(() -> list.getChildCount() == 1);
        click(list.getChildAt(0));
        Intent paper = shadowOf(activity).getNextStartedActivity();
        assertEquals(EssayActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("801", paper.getStringExtra("paperID"));
    }
}
