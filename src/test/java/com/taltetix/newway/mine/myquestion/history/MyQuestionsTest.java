/*
 * Robolectric tests for the mine tab's question screens: wrong questions, collected questions, and
 * the practice and essay history tabs. review serves the first two tests. It waits for the
 * category list, taps the count of the first category and checks the writeId the intent carries.
 * It then builds PracticeActivity from that intent and waits until its pager has an adapter. The
 * writeId tells the three ways into PracticeActivity apart: 7 from wrong questions, 8 from
 * collected ones, and 6 when history continues an unfinished practice.
 */
package com.taltetix.newway.mine.myquestion.history;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.bean.UserData;
import com.taltetix.newway.mine.myquestion.ErrorActivity;
import com.taltetix.newway.mine.myquestion.HistoryActivity;
import com.taltetix.newway.mine.myquestion.SubjectActivity;
import com.taltetix.newway.question.essay.AnswerActivity;
import com.taltetix.newway.question.test.PracticeActivity;
import com.taltetix.newway.question.test.ReportActivity;
import com.taltetix.newway.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's question screens: wrong and collected questions, and the history of practices, papers and essays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MyQuestionsTest {

    private static RecyclerView list(android.app.Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler);
    }

    /** Opens the first category's questions, as a tap on its count does, and returns the review screen. */
    private static PracticeActivity review(android.app.Activity screen, int writeId) throws Exception {
        RecyclerView tree = list(screen);
        StandIn.await(() -> tree.getChildCount() > 0);
        // Only the count area ly_sum is tapped, which starts the review screen with that
        // category's questions.
        click(tree.getChildAt(0).findViewById(R.id.ly_sum));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(writeId, open.getIntExtra("writeId", 0));
        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, open).setup().get();
        // The pager gets its adapter only once questions load; before that getCount on it would
        // throw NullPointerException.
        StandIn.await(() -> ((ViewPager) practice.findViewById(R.id.pager)).getAdapter() != null);
        return practice;
    }

    @Test
    public void wrongQuestionsAreReviewedAndDeleted() throws Exception {
        StandIn.login("13800138000", "12345678");
        SharedUtil.saveString("testId", "101");
        // A third question of the first category answered wrong and handed in.
        String practice = StandIn.post("Practice/getNewCategoryPaper", StandIn.fields("categoryID", "101121")).get("practiceID").getAsString();
        StandIn.post("Practice/submitQuestion", StandIn.fields("practiceID", practice, "quesID", "5005", "answer", "A", "spend", "3"));
        StandIn.post("Practice/submitPractice", StandIn.fields("practiceID", practice));
        PracticeActivity wrong = review(Robolectric.buildActivity(ErrorActivity.class).setup().get(), 7);
        ViewPager pager = (ViewPager) wrong.findViewById(R.id.pager);
        int before = pager.getAdapter().getCount();
        // In wrong-question review the sheet button shows the delete icon and deletes the current
        // question.
        assertEquals(R.drawable.delete, shadowOf(((android.widget.ImageView) wrong.findViewById(R.id.iv_sheet)).getDrawable()).getCreatedFromResId());
        // The last question deleted, the one before it keeps its number.
        pager.setCurrentItem(before - 1);
        // The pause and wait let the page change settle, so the delete below hits the last
        // question and not the first.
        Thread.sleep(300);
        StandIn.await(() -> true);
        click(wrong.findViewById(R.id.iv_sheet));
        StandIn.await(() -> pager.getAdapter().getCount() == before - 1);
        View previous = wrong.getSupportFragmentManager().getFragments().get(before - 2).getView();
        // With 5 questions, deleting the 5th leaves the 4th at fragment index 3 showing 4/4: its
        // number stays and the total drops to match.
        assertEquals((before - 1) + "/" + (before - 1), ((android.widget.TextView) previous.findViewById(R.id.tv_index)).getText().toString());

        // This account has no wrong questions, so the screen shows its message view instead of a
        // list.
        StandIn.login("13700000003", "12345678");
        ErrorActivity none = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        StandIn.await(() -> none.findViewById(R.id.ly_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void collectedQuestionsOpenForReview() throws Exception {
        StandIn.login("13800138000", "12345678");
        SharedUtil.saveString("testId", "101");
        // Recreated by the system (a rotation), the screen still lists the collected questions.
        PracticeActivity collected = review(Robolectric.buildActivity(SubjectActivity.class).setup().recreate().get(), 8);
        assertTrue(((ViewPager) collected.findViewById(R.id.pager)).getAdapter().getCount() > 0);
        // Collected review hides the ly_sheet bar that wrong review uses.
        assertEquals(View.GONE, collected.findViewById(R.id.ly_sheet).getVisibility());
    }

    @Test
    public void historyContinuesUnfinishedWorkAndShowsFinishedReports() throws Exception {
        StandIn.login("13800138000", "12345678");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Fragments come back in tab order: index 0 is practices and index 2 is essays.
        List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
        PracticeFragment practices = (PracticeFragment) tabs.get(0);
        StandIn.await(() -> practices.arrayList.size() > 1);
        RecyclerView rows = (RecyclerView) practices.getView().findViewById(R.id.recycler);
        int opened = 0;
        for (int i = 0; i < practices.arrayList.size(); i++) {
            UserData row = practices.arrayList.get(i);
            if ("8003".equals(row.getId()) || "8002".equals(row.getId())) {
                // getChildAt(i) relies on row i of the data being laid out as child i, which holds
                // while the list has not scrolled.
                click(rows.getChildAt(i));
                opened++;
                Intent next = shadowOf(history).getNextStartedActivity();
                if ("8003".equals(row.getId())) {
                    assertEquals(PracticeActivity.class.getName(), next.getComponent().getClassName());
                    // Unfinished practice 8003 reopens in PracticeActivity with writeId 6;
                    // finished 8002 opens its report with history set to 1.
                    assertEquals(6, next.getIntExtra("writeId", 0));
                } else {
                    assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
                    assertEquals(1, next.getIntExtra("history", 0));
                }
            }
        }

        // Both rows must have been found and clicked, so a list missing either one fails here.
        assertEquals(2, opened);

        // The TabStrip's first child holds the tab views, and its third child is the essay tab.
        click(((ViewGroup) ((ViewGroup) history.findViewById(R.id.TabStrip)).getChildAt(0)).getChildAt(2));
        EssayFragment essays = (EssayFragment) tabs.get(2);
        StandIn.await(() -> essays.arrayList.size() > 0);
        click(((RecyclerView) essays.getView().findViewById(R.id.recycler)).getChildAt(0));
        Intent essay = shadowOf(history).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), essay.getComponent().getClassName());
        // The answer screen gets the tapped essay's id under paperID.
        assertEquals(essays.arrayList.get(0).getId(), essay.getStringExtra("paperID"));
    }
}
