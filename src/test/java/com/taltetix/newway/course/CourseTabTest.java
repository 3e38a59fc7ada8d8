/*
 * Drives the course tab of MainActivity and SearchActivity against the local API server, checking
 * each step by how many rows its lists hold once the replies arrive. setUp logs in and saves a
 * testId that selects which categories and courses the app asks for. page() reaches a list by
 * walking the fragment tree: the main fragments, then CourseFragment, then its child tagged
 * ChapterFragment, then that fragment's pages. Each test uses StandIn.await rather than a fixed
 * wait, because the replies land on another thread. The counts it waits for come from the server's
 * data, for example ten rows on a first page and thirteen after a load-more.
 */
package com.taltetix.newway.course;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.taltetix.newway.MainActivity;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.course.details.CourseDetailsActivity;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.question.topic.SearchActivity;
import com.taltetix.newway.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab of the main screen (live and recorded lists, the category filter) and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CourseTabTest {
    /**
     * Set by each test that builds MainActivity; page() and list() read it and fail with a null
     * pointer before it is set.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Logging in saves the token that the app's later requests carry, so it must come before
        // any activity is built.
        StandIn.login("13800138000", "12345678");
        // The filter test depends on this value: with 101 the filter offers two categories, and
        // after it switches to 302 the filter offers one.
        SharedUtil.saveString("testId", "101");
    }

    /** The live (0) or recorded (1) list page of the course tab. */
    private Fragment page(int index) {
        // The loop keeps the last CourseFragment it finds; if there is none, course stays null and
        // the next line throws.
        Fragment course = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            course = fragment instanceof CourseFragment ? fragment : course;
        }
        Fragment chapter = course.getChildFragmentManager().findFragmentByTag("ChapterFragment");
        // Index 0 is the live page and index 1 the recorded page, in the order the ChapterFragment
        // added them.
        return chapter.getChildFragmentManager().getFragments().get(index);
    }

    private RecyclerView list(int index) {
        // The page's view exists only once its fragment has been created, so this is called only
        // after the activity is set up or the tab is opened.
        return (RecyclerView) page(index).getView().findViewById(R.id.recycler);
    }

    private static int count(RecyclerView list) {
        // This counts the rows the adapter holds, not the rows laid out on screen, so it reflects
        // what has been loaded.
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theCourseTabListsLiveAndRecordedCoursesAndPagesThroughThem() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView live = list(0);
        StandIn.await(() -> count(live) == 10);
        View row = live.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().contains("课时"));
        assertTrue(((TextView) row.findViewById(R.id.tv_sum)).getText().toString().endsWith("人购买"));
        // Each row holds its own nested list, which fills separately; the test waits until the
        // first row's nested list has at least one child.
        StandIn.await(() -> ((RecyclerView) live.getChildAt(0).findViewById(R.id.my_recycler)).getChildCount() > 0);

        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) page(0).getView().findViewById(R.id.refresh);
        refresh.startLoadMore();
        // A load-more appends the second page (10 + 3 = 13); the refresh that follows must replace
        // the rows, so the count drops back to 10 instead of growing.
        StandIn.await(() -> count(live) == 13);
        refresh.startRefresh();
        StandIn.await(() -> count(live) == 10);

        click(live.getChildAt(0));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A row tapped in the live list passes stateNum 1 to the details screen.
        assertEquals(1, details.getIntExtra("stateNum", 0));

        // The tab strip's first child holds the tab title views; child 1 is the recorded tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(0).getParentFragment().getView().findViewById(R.id.TabStrip)).getChildAt(0);
        click(tabs.getChildAt(1));
        RecyclerView recorded = list(1);
        StandIn.await(() -> count(recorded) == 10);
        // Opening the recorded tab stores is_live as "0" in the shared preferences.
        assertEquals("0", SharedUtil.getString("is_live", null));
    }

    @Test
    public void aCategoryPickedInTheFilterReloadsTheList() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView live = list(0);
        StandIn.await(() -> count(live) == 10);
        ((TwinklingRefreshLayout) page(0).getView().findViewById(R.id.refresh)).startLoadMore();
        // Loading a second page first means the category pick must reload from the first page; 13
        // rows dropping to 2 shows the list was replaced rather than appended to.
        StandIn.await(() -> count(live) == 13);
        click(main.findViewById(R.id.tv_screen));
        // The dialog appears before its category list is filled, so the wait checks both that the
        // list exists and that it holds its two entries.
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recycler) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler)).getChildCount() == 2);
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView categories = (RecyclerView) filter.findViewById(R.id.recycler);
        assertEquals("面试", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_screen_item)).getText().toString());
        click(categories.getChildAt(1));
        StandIn.await(() -> count(live) == 2);
        // Picking a category also closes the dialog.
        assertTrue(!filter.isShowing());
        // A load-more keeps the category: 面试 has no second page.
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) page(0).getView().findViewById(R.id.refresh);
        refresh.startLoadMore();
        // The count stays at 2 here, so only the loading flag clearing can show that the load-more
        // has finished.
        StandIn.await(() -> !refresh.isLoadingMore());
        assertEquals(2, count(live));

        SharedUtil.saveString("testId", "302");
        click(main.findViewById(R.id.tv_screen));
        // The categories reference comes from the first dialog, so this wait passes only if the
        // filter reopens with the same list, now holding the single category for testId 302.
        StandIn.await(() -> categories.getChildCount() == 1);
        click(categories.getChildAt(0));
        View empty = page(0).getView().findViewById(R.id.ly_message);
        // When the picked category has no courses, the empty-message layout is shown instead of
        // rows.
        StandIn.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无课程信息", ((TextView) page(0).getView().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void searchFindsCoursesAndQuestionsAndSaysWhenNothingIsFound() throws Exception {
        // The course search reads is_live, so it is set before the screen is built.
        SharedUtil.saveString("is_live", "1");
        SearchActivity courses = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("num", 1)).setup().get();
        click(courses.findViewById(R.id.tv_search));
        // An empty query only shows a toast and sends no request, so the check runs at once,
        // without waiting.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) courses.findViewById(R.id.et_content)).setText("申论");
        click(courses.findViewById(R.id.tv_search));
        RecyclerView found = (RecyclerView) courses.findViewById(R.id.recycler);
        // The search term matches two courses, and tapping the first opens the course details.
        StandIn.await(() -> count(found) == 2);
        click(found.getChildAt(0));
        Intent details = shadowOf(courses).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        ((EditText) courses.findViewById(R.id.et_content)).setText("英语");
        click(courses.findViewById(R.id.tv_search));
        // A query with no match shows the empty message.
        StandIn.await(() -> courses.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        assertEquals("暂无信息", ((TextView) courses.findViewById(R.id.tv_message)).getText().toString());

        // With num 0, SearchActivity searches questions instead of courses.
        SearchActivity questions = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("num", 0)).setup().get();
        ((EditText) questions.findViewById(R.id.et_content)).setText("的");
        click(questions.findViewById(R.id.tv_search));
        RecyclerView stems = (RecyclerView) questions.findViewById(R.id.recycler);
        StandIn.await(() -> count(stems) == 10);
        ((TwinklingRefreshLayout) questions.findViewById(R.id.refresh)).startLoadMore();
        // The question search pages the same way: 10 rows, then 7 more for 17.
        StandIn.await(() -> count(stems) == 17);
        assertTrue(((TextView) stems.getChildAt(0).findViewById(R.id.tv_question)).getText().toString().startsWith("来源："));
        click(stems.getChildAt(0));
        Intent one = shadowOf(questions).getNextStartedActivity();
        assertEquals(PracticeActivity.class.getName(), one.getComponent().getClassName());
        // The first question opens PracticeActivity with writeId 11.
        assertEquals(11, one.getIntExtra("writeId", 0));
        ((EditText) questions.findViewById(R.id.et_content)).setText("相对论");
        click(questions.findViewById(R.id.tv_search));
        StandIn.await(() -> questions.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
        // A search with no results also clears the rows left from the previous search.
        assertEquals(0, stems.getChildCount());

        // The intent captured from the first tap is replayed; the pager's adapter is set only
        // after the reply arrives and then holds the single question.
        PracticeActivity question = Robolectric.buildActivity(PracticeActivity.class, one).setup().get();
        StandIn.await(() -> ((android.support.v4.view.ViewPager) question.findViewById(R.id.pager)).getAdapter() != null);
        assertEquals(1, ((android.support.v4.view.ViewPager) question.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
