/*
 * Robolectric tests that drive the question tab of MainActivity, the exam and region choice
 * screens, and the pages the tab opens. questionTab() saves a login, an exam name and id and the
 * sub-exam list, builds MainActivity with a matching examID2 extra, clicks the question radio
 * button and returns the QuestionFragment it finds. Each test then clicks views and checks the
 * tab's views, the latest popup window and the intents that Shadows reports as started. setUp
 * clears sticky EventBus events and tearDown closes any main screen, so a test gets no events or
 * screens left over from the one before.
 */
package com.taltetix.newway.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltetix.newway.MainActivity;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.question.essay.EssayActivity;
import com.taltetix.newway.question.essay.WebActivity;
import com.taltetix.newway.question.test.DataAnalysisActivity;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.question.test.TestQuestionActivity;
import com.taltetix.newway.question.topic.SearchActivity;
import com.taltetix.newway.question.topic.SelectActivity;
import com.taltetix.newway.question.topic.SelectAddressActivity;
import com.taltetix.newway.util.SharedUtil;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question tab (title, drop-down, banner, entries, category tree, essay mode) and the choice of exam and region. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuestionTabTest {
    /**
     * The main screen built by questionTab() or by a test directly; next() reads started intents
     * from it.
     */
    private MainActivity main;
    /**
     * Stays null in tests that never build the main screen, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        // The default EventBus is one instance per process and keeps sticky events until they are
        // removed, so without this a sticky event from an earlier test would reach subscribers
        // registered in this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A main screen left open would go on taking the events that the next test's screen waits for. */
    @After
    public void tearDown() {
        // The choice test (choosingTheExamAndRegion...) builds only the choice screens, so home is
        // null there.
        if (home != null) {
            // Runs the remaining lifecycle steps in Android's order, from resumed through stopped
            // to destroyed.
            home.pause().stop().destroy();
        }
    }

    /**
     * Gson fills only id and name from the JSON; every other field of the bean keeps Gson's
     * default (null, 0 or false).
     */
    private static UserData.ChildBean child(String id, String name) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", UserData.ChildBean.class);
    }

    /**
     * JUnit makes a new instance for each test, so this default order (国考 first, 申论 second) holds
     * unless the test reassigns the field before calling questionTab(), as the third test does.
     */
    private List<UserData.ChildBean> children = Arrays.asList(child("101", "国考"), child("102", "申论"));

    /** The main screen of user 1001 (国考 with the sub-exams 国考 and 申论), on the question tab. */
    private Fragment questionTab() throws Exception {
        // The setup below belongs to the account this login selects; the user record read later by
        // id 1001 in EssayTest is that same account.
        StandIn.login("13800138000", "12345678");
        // The title assertion in the first test expects exactly this saved name, and the drop-down
        // lists the saved childList in its order.
        SharedUtil.saveString("testName", "国考");
        SharedUtil.saveString("testId", "101");
        SharedUtil.setDataList(RuntimeEnvironment.getApplication(), "childList", children);
        // The examID2 extra repeats the saved testId, so the intent and the saved preferences name
        // the same exam.
        home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("examID2", "101")).setup();
        main = home.get();
        // The question tab's fragment is looked up only after this click, so the fragment is
        // expected to exist once the radio button is chosen.
        click(main.findViewById(R.id.rb_question));
        // Returns the first QuestionFragment among the manager's fragments; if there is none, the
        // AssertionError fails the test with a clear message instead of a later
        // NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no question tab");
    }

    /**
     * The tab's view must already exist (after onCreateView); the category tree is the
     * recycler_list, while the entry row is R.id.recycler.
     */
    private static RecyclerView tree(Fragment tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recycler_list);
    }

    /**
     * Robolectric removes each intent from its queue when it is read, so every call returns the
     * intent started after the previous call; a click followed by next() checks that click's
     * intent alone.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theTabShowsTheExamItsEntriesTreeAndBanner() throws Exception {
        Fragment tab = questionTab();
        assertEquals("国考", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_instruct).getVisibility());
        RecyclerView tree = tree(tab);
        // The 国考 tree starts with four top-level rows.
        StandIn.await(() -> tree.getAdapter().getItemCount() == 4);
        View first = tree.getChildAt(0);
        // Row 0 shows its accuracy and done-count labels, which begin with "正确率：" and "已做：".
        assertTrue(((TextView) first.findViewById(R.id.tv_accuracy)).getText().toString().startsWith("正确率："));
        assertTrue(((TextView) first.findViewById(R.id.tv_schedule)).getText().toString().startsWith("已做："));
        // Clicking a row adds two rows (4 to 6), and clicking the same row again removes them (6
        // back to 4).
        click(first);
        StandIn.await(() -> tree.getAdapter().getItemCount() == 6);
        click(tree.getChildAt(0));
        StandIn.await(() -> tree.getAdapter().getItemCount() == 4);

        // With the tree collapsed again, row 0's write icon opens a practice with writeId 5 and
        // categoryID "1011".
        click(tree.getChildAt(0).findViewById(R.id.iv_write));
        Intent practice = next();
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(5, practice.getIntExtra("writeId", 0));
        assertEquals("1011", practice.getStringExtra("categoryID"));
        // Expanding row 1 gives six rows; row 3's write icon then passes writeId 6 and a
        // practiceID ("8003") instead of a categoryID.
        click(tree.getChildAt(1));
        StandIn.await(() -> tree.getAdapter().getItemCount() == 6);
        click(tree.getChildAt(3).findViewById(R.id.iv_write));
        practice = next();
        assertEquals(6, practice.getIntExtra("writeId", 0));
        assertEquals("8003", practice.getStringExtra("practiceID"));

        RecyclerView entries = (RecyclerView) tab.getView().findViewById(R.id.recycler);
        // The expected screen for each of the four entry positions: the first and third open
        // PracticeActivity, the second the test questions and the fourth the data analysis.
        Class<?>[] opens = {PracticeActivity.class, TestQuestionActivity.class, PracticeActivity.class, DataAnalysisActivity.class};
        // Each click is followed at once by next(), so entry i is checked against opens[i] and no
        // intent is left queued for the next click.
        for (int i = 0; i < 4; i++) {
            click(entries.getChildAt(i));
            assertEquals(opens[i].getName(), next().getComponent().getClassName());
        }

        Banner banner = (Banner) tab.getView().findViewById(R.id.banner);
        // The adapter is set only once the banner has loaded, so the condition checks it for null
        // before asking for two pages.
        StandIn.await(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() == 2);
        StandIn.await(() -> banner.getCurrentItem() == 1);
        // The page that is current is the one clicked, so the intent belongs to the banner shown
        // at index 1.
        click(banner.getPageView(banner.getCurrentItem()));
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen is built from the very intent the banner started, so its link and title
        // extras are what it shows.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The WebView's last loaded URL must equal the link extra, and the screen title must equal
        // the title extra.
        assertEquals(web.getStringExtra("link"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(web.getStringExtra("title"), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // The search field opens SearchActivity and the "more" area opens SelectActivity, the exam
        // choice screen tested further down.
        click(tab.getView().findViewById(R.id.tv_search));
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        click(tab.getView().findViewById(R.id.ly_more));
        assertEquals(SelectActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theDropDownSwitchesToEssayModeWithPapersByYear() throws Exception {
        Fragment tab = questionTab();
        RecyclerView tree = tree(tab);
        // The 国考 tree has loaded before the drop-down is opened, so the switch below replaces a
        // tree that is already shown.
        StandIn.await(() -> tree.getAdapter().getItemCount() == 4);
        click(tab.getView().findViewById(R.id.ly_title));
        // Robolectric records the latest PopupWindow shown in the application, which here is the
        // exam drop-down opened by the title click.
        PopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView exams = (RecyclerView) dropDown.getContentView().findViewById(R.id.recycler);
        // One row for each of the two saved sub-exams; row 1 is 申论 in the default order.
        StandIn.await(() -> exams.getChildCount() == 2);
        click(exams.getChildAt(1));
        assertEquals("申论", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        // In essay mode the tree holds two rows, and row 0 shows its ry_lun layout instead of the
        // usual category row.
        StandIn.await(() -> tree.getAdapter().getItemCount() == 2 && tree.getChildAt(0).findViewById(R.id.ry_lun).getVisibility() == View.VISIBLE);

        // Expanding row 0 and then row 1 adds rows until row 2 has item view type 2 and an ry_item
        // view, which is the row that opens an essay paper.
        click(tree.getChildAt(0));
        StandIn.await(() -> tree.getAdapter().getItemCount() > 2);
        click(tree.getChildAt(1));
        StandIn.await(() -> tree.getChildAt(2).findViewById(R.id.ry_item) != null && tree.getAdapter().getItemViewType(2) == 2);
        click(tree.getChildAt(2).findViewById(R.id.ry_item));
        Intent essay = next();
        assertEquals(EssayActivity.class.getName(), essay.getComponent().getClassName());

        // Entry 1 in essay mode carries the extra "home" set to 1; getIntExtra returns 0 when the
        // extra is missing, so a missing extra fails the check.
        click(((RecyclerView) tab.getView().findViewById(R.id.recycler)).getChildAt(1));
        assertEquals(1, next().getIntExtra("home", 0));
    }

    @Test
    public void fromTheEssayExamTheDropDownLoadsAnotherExamsTree() throws Exception {
        // Must come before questionTab(), which saves this list as childList; with 申论 first, the
        // test expects the essay tree at once even though the saved testName is still 国考.
        children = Arrays.asList(child("102", "申论"), child("101", "国考"));
        Fragment tab = questionTab();
        RecyclerView tree = tree(tab);
        StandIn.await(() -> tree.getAdapter().getItemCount() == 2 && tree.getChildAt(0).findViewById(R.id.ry_lun).getVisibility() == View.VISIBLE);
        click(tab.getView().findViewById(R.id.ly_title));
        RecyclerView exams = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycler);
        StandIn.await(() -> exams.getChildCount() == 2);
        // Row 1 is now 国考, so choosing it switches the tab from the essay tree to the four-row
        // category tree.
        click(exams.getChildAt(1));
        assertEquals("国考", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        StandIn.await(() -> tree.getAdapter().getItemCount() == 4);
    }

    @Test
    public void choosingTheExamAndRegionIsSavedAndOpensTheMainScreen() throws Exception {
        // This account's user record is read as 1003 at the end of the test.
        StandIn.login("13700000003", "12345678");
        // A saved exam no longer listed: the first row is shown chosen, and it is the one passed on.
        SharedUtil.saveString("testIndexId", "99");
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        RecyclerView exams = (RecyclerView) select.findViewById(R.id.recycler);
        // The exam list holds three rows.
        StandIn.await(() -> exams.getChildCount() == 3);
        // Because the saved id 99 matches no row, row 0 is the one shown as chosen.
        assertEquals(View.VISIBLE, exams.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        click(select.findViewById(R.id.tv_right));
        assertEquals("1", shadowOf(select).getNextStartedActivity().getStringExtra("testId"));
        // Choosing row 2 moves the mark, leaving exactly one row marked: row 0 is hidden and row 2
        // is shown.
        click(exams.getChildAt(2));
        assertEquals(View.GONE, exams.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, exams.getChildAt(2).findViewById(R.id.iv_select).getVisibility());
        click(select.findViewById(R.id.tv_right));
        Intent region = shadowOf(select).getNextStartedActivity();
        assertEquals(SelectAddressActivity.class.getName(), region.getComponent().getClassName());
        // With row 2 chosen, the confirm opens the region screen and passes testId "3".
        assertEquals("3", region.getStringExtra("testId"));

        SelectAddressActivity address = Robolectric.buildActivity(SelectAddressActivity.class, region).setup().get();
        RecyclerView districts = (RecyclerView) address.findViewById(R.id.recycler);
        StandIn.await(() -> districts.getChildCount() > 0);
        // Confirming before any district is chosen only shows the "请选择地区" toast.
        click(address.findViewById(R.id.tv_right));
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        click(districts.getChildAt(1));
        click(address.findViewById(R.id.tv_right));
        // The test waits until the screen is finishing before it reads the started intent and the
        // saved records.
        StandIn.await(address::isFinishing);
        Intent mainScreen = shadowOf(address).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainScreen.getComponent().getClassName());
        // The chosen exam and district are stored in user 1003's record, and the main screen's
        // examID2 equals the testId now saved on the device.
        assertEquals("3", StandIn.start().user("1003").get("exam_cid1").getAsString());
        assertEquals(SharedUtil.getString("addressId", null), StandIn.start().user("1003").get("districtId").getAsString());
        assertEquals(SharedUtil.getString("testId", null), mainScreen.getStringExtra("examID2"));
    }

    @Test
    public void aLaterChoiceChangesTheOpenQuestionTab() throws Exception {
        StandIn.login("13700000003", "12345678");
        SharedUtil.saveString("testName", "事业单位");
        SharedUtil.saveString("testId", "2");
        // This main screen starts on exam 事业单位 (id "2"), whose tree the test expects to have three
        // rows.
        home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("examID2", "2")).setup();
        main = home.get();
        click(main.findViewById(R.id.rb_question));
        Fragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last QuestionFragment in the list; if there is none, tab stays null and
            // tree(tab) fails.
            tab = fragment instanceof QuestionFragment ? fragment : tab;
        }
        RecyclerView tree = tree(tab);
        StandIn.await(() -> tree.getAdapter().getItemCount() == 3);
        // The main screen is paused and stopped as it would be when another screen covers it, so
        // restart().resume() later runs its return path.
        home.pause().stop();

        Bundle choice = new Bundle();
        choice.putString("testId", "1");
        choice.putString("testName", "国考");
        // Extras as a choice would carry them: exam id "1", name 国考 and both sub-exams, put into
        // an ArrayList and stored as a Serializable.
        choice.putSerializable("childList", new ArrayList<>(Arrays.asList(child("101", "国考"), child("102", "申论"))));
        // A saved district no longer listed: the first row is shown chosen, and it is the one saved.
        SharedUtil.saveString("addressId", "9999");
        SelectAddressActivity address = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class).putExtras(choice)).setup().get();
        RecyclerView districts = (RecyclerView) address.findViewById(R.id.recycler);
        StandIn.await(() -> districts.getChildCount() > 0);
        // Because the saved id 9999 matches no district, row 0 is the one shown as chosen, and
        // confirming saves it.
        assertEquals(View.VISIBLE, districts.getChildAt(0).findViewById(R.id.iv_select).getVisibility());
        click(address.findViewById(R.id.tv_right));
        StandIn.await(address::isFinishing);
        assertEquals(null, shadowOf(address).getNextStartedActivity());
        // The district saved for user 1003 is "11", which is row 0's district.
        assertEquals("11", StandIn.start().user("1003").get("districtId").getAsString());

        // Once the main screen returns to the foreground, the same tab shows the new exam, and its
        // tree grows to the four 国考 rows.
        home.restart().resume();
        assertEquals("国考", ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString());
        StandIn.await(() -> tree.getAdapter().getItemCount() == 4);
    }
}
