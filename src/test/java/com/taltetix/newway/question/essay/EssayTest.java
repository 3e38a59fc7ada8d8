/*
 * Robolectric tests of the essay screens: the materials pager, the answer list with its answer
 * card and submit button, the single-answer editor, and the analysis. Every test logs in first and
 * builds a screen from an intent holding one paper id extra. The answer test hands over from
 * AnswerActivity to EssayAnswerActivity and back, stepping both controllers through lifecycle
 * calls in Android's order. Results are read from views, toasts, drawable resource ids, started
 * intents and the stored answers that StandIn.start() returns.
 */
package com.taltetix.newway.question.essay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Essays: reading the materials, writing and submitting answers, and the analysis. */
@RunWith(RobolectricTestRunner.class)
public class EssayTest {

    @Before
    public void setUp() throws Exception {
        // Every test here builds its screen after this login, so all the papers are loaded for the
        // same account.
        StandIn.login("13800138000", "12345678");
    }

    /**
     * The extra key differs by screen: "paperID" for the materials and answer screens, "id" for
     * the analysis.
     */
    private static Intent paper(Class<?> screen, String key, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, id);
    }

    private static String tab(View root, int index) {
        // The strip's first child holds one TextView per tab, and index picks the tab in order;
        // any other view type there throws ClassCastException.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tabStrip)).getChildAt(0);
        return ((TextView) tabs.getChildAt(index)).getText().toString();
    }

    /**
     * Only a cast of findViewById; root is the activity's decor view wherever it is used.
     */
    private static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    @Test
    public void materialsShowOneTabEachAndLeadToTheAnswers() throws Exception {
        // Paper 802 is expected to have three materials.
        ActivityController<EssayActivity> essay = Robolectric.buildActivity(EssayActivity.class, paper(EssayActivity.class, "paperID", "802")).setup();
        StandIn.await(() -> ((ViewPager) essay.get().findViewById(R.id.pager)).getAdapter() != null);
        // Recreated by the system (a rotation), the materials shown come back.
        EssayActivity activity = essay.recreate().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StandIn.await(() -> pager.getAdapter() != null);
        // One page per material.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(tab(activity.getWindow().getDecorView(), 1).length() > 0);
        // Clicking the third tab moves the pager to page 2.
        click(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabStrip)).getChildAt(0)).getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        StandIn.await(() -> true);
        // The test reads the content of the pager's last child, which must not be empty.
        assertTrue(((TextView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.tv_content)).getText().length() > 0);

        // The answer button opens AnswerActivity for the same paper, keeping paperID "802".
        click(activity.findViewById(R.id.tv_answer));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("802", next.getStringExtra("paperID"));
    }

    @Test
    public void anAnswerWrittenMarksTheCardAndSubmittingOpensTheAnalysis() throws Exception {
        ActivityController<AnswerActivity> answers = Robolectric.buildActivity(AnswerActivity.class, paper(AnswerActivity.class, "paperID", "801")).setup();
        AnswerActivity activity = answers.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        StandIn.await(() -> pager.getAdapter() != null);
        // Paper 801 has two questions, one page each.
        assertEquals(2, pager.getAdapter().getCount());

        // Submitting before any answer is written only shows the "请先作答" toast.
        click(activity.findViewById(R.id.tv_result));
        assertEquals("请先作答", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(1);
        // The editor is opened for the current page, so numId is 1 after moving to page 1.
        click(activity.findViewById(R.id.tv_answer));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("numId", -1));
        // The answer list is paused and stopped before the editor is built, as Android does when a
        // new screen covers the old one.
        answers.pause().stop();
        ActivityController<EssayAnswerActivity> writing = Robolectric.buildActivity(EssayAnswerActivity.class, editor).setup();
        ((EditText) writing.get().findViewById(R.id.et_content)).setText("应当完善垃圾分类的配套设施。");
        click(writing.get().findViewById(R.id.tv_right));
        // Saving through tv_right finishes the editor.
        assertTrue(writing.get().isFinishing());
        // Pausing the editor, resuming the answer list and only then stopping and destroying the
        // editor is Android's order when returning from a finished screen; the answer list picks
        // up the new answer on its return path.
        writing.pause();
        answers.restart().resume();
        writing.stop().destroy();

        // The answer card has two cells: cell 0 (unanswered) uses sheet_null and cell 1 (answered)
        // uses write_circular_select.
        click(activity.findViewById(R.id.ly_answer));
        RecyclerView card = list(activity.getWindow().getDecorView(), R.id.recycler);
        StandIn.await(() -> card.getChildCount() == 2);
        assertEquals(R.drawable.sheet_null, shadowOf(card.getChildAt(0).findViewById(R.id.tv_answer).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.write_circular_select, shadowOf(card.getChildAt(1).findViewById(R.id.tv_answer).getBackground()).getCreatedFromResId());

        click(activity.findViewById(R.id.tv_result));
        // The test waits for the "提交成功" toast before reading the intent.
        StandIn.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit the analysis screen opens with id "801".
        Intent analysis = shadowOf(activity).getNextStartedActivity();
        assertEquals(EssayAnalyzeActivity.class.getName(), analysis.getComponent().getClassName());
        assertEquals("801", analysis.getStringExtra("id"));
        // The stored answers for user 1001 and paper 801 hold the text under key "8012".
        assertEquals("应当完善垃圾分类的配套设施。", StandIn.start().essayAnswers("1001", "801").getAsJsonObject("answers").get("8012").getAsString());
    }

    @Test
    public void theAnalysisShowsMaterialsAndEachQuestionsSections() throws Exception {
        EssayAnalyzeActivity activity = Robolectric.buildActivity(EssayAnalyzeActivity.class, paper(EssayAnalyzeActivity.class, "id", "801")).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView materials = list(root, R.id.recycler);
        // Two material rows; clicking row 0 inserts one row below it, whose content is not empty.
        StandIn.await(() -> materials.getChildCount() == 2);
        click(materials.getChildAt(0));
        StandIn.await(() -> materials.getChildCount() == 3);
        assertTrue(((TextView) materials.getChildAt(1).findViewById(R.id.tv_content)).getText().length() > 0);

        // The answer radio button hides the materials list and shows the question list.
        click(activity.findViewById(R.id.radio_answer));
        RecyclerView questions = list(root, R.id.answer_recycler);
        assertEquals(View.GONE, materials.getVisibility());
        assertEquals(View.VISIBLE, questions.getVisibility());
        StandIn.await(() -> questions.getChildCount() == 2);
        // Clicking question row 0 adds three rows (2 to 5), the first titled "题干"; clicking row 2
        // then adds one row at index 3 whose content is not empty.
        click(questions.getChildAt(0));
        StandIn.await(() -> questions.getChildCount() == 5);
        assertEquals("题干", ((TextView) questions.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        click(questions.getChildAt(2));
        StandIn.await(() -> questions.getChildCount() == 6);
        assertTrue(((TextView) questions.getChildAt(3).findViewById(R.id.tv_content)).getText().length() > 0);
    }
}
