/*
 * Robolectric tests of PracticeActivity and ReportActivity. The intent's writeId picks the mode: 5
 * with a categoryID (chapter practice), 0 with an examID, or 10 with a practiceID and mistakeOnly.
 * open() builds the activity and waits until page 0 has text; the helpers read pages through the
 * activity's fragments list, options through each page's recycler, and backgrounds as the drawable
 * resource ids Robolectric records. Time is moved forward by idling the main looper for set
 * durations, so answer times are exact, and the tests read and write the fields submit, answer,
 * condition and practiceID directly.
 */
package com.taltetix.newway.question.test;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.byox.drawview.views.DrawView;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering questions: a practice, its answer sheet, timer, draft board, menu and notes, the report and the analysis. */
@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {
    /**
     * Both fields are replaced on every call to open(), including the reopenings from the report
     * and for notes.
     */
    private PracticeActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        StandIn.login("13800138000", "12345678");
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(PracticeActivity.class, intent).setup().get();
        pager = (ViewPager) activity.findViewById(R.id.pager);
        // Waits for a pager adapter with at least one page and non-empty content on page 0, since
        // a page's views exist only once its fragment is created.
        StandIn.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && text(0, R.id.tv_content).length() > 0);
    }

    /**
     * A practice intent with a writeId and one string extra, such as categoryID or examID.
     */
    private void open(int writeId, String key, String value) throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("writeId", writeId).putExtra(key, value));
    }

    /**
     * Pages come from the activity's fragments list by position; getView() is null until that
     * fragment has created its view.
     */
    private View page(int index) {
        return activity.fragments.get(index).getView();
    }

    private String text(int page, int id) {
        return ((TextView) page(page).findViewById(id)).getText().toString();
    }

    /**
     * Index counts the rows laid out in the page's recycler, not positions in its adapter.
     */
    private View option(int page, int index) {
        return ((RecyclerView) page(page).findViewById(R.id.recycler)).getChildAt(index);
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drawables are compared by the resource id they were created from, so a background is matched
     * to its drawable rather than to its pixels.
     */
    private int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private View cell(View root, int index) {
        return ((RecyclerView) root.findViewById(R.id.recycler)).getChildAt(index);
    }

    /** Rebound (the list refreshed), each answer-sheet cell still shows its question's number. */
    private void assertNumbered(View root) {
        RecyclerView cells = (RecyclerView) root.findViewById(R.id.recycler);
        // notifyDataSetChanged() makes every cell bind again, and the 100 ms idle lets that rebind
        // and layout run before the numbers are read.
        cells.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The cell at position i must show i + 1, so the check covers numbering after a rebind and
        // not only the first bind.
        for (int i = 0; i < cells.getChildCount(); i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) cell(root, i).findViewById(R.id.tv_answer)).getText().toString());
        }
    }

    @Test
    public void chapterPracticeRecordsAnswersOnTheSheet() throws Exception {
        open(5, "categoryID", "10111");
        // Three questions plus the answer sheet: the index reads "1/3" and the sheet is page 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(text(0, R.id.tv_content).startsWith("(单选题)"));
        assertEquals("1/3", text(0, R.id.tv_index));
        // Robolectric's window never reports itself shown, which the clock waits for before it ticks.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);

        // Three seconds pass before the single-choice answer; clicking an option answers the
        // question and moves on to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(option(0, 1));
        idle();
        assertEquals(1, pager.getCurrentItem());

        assertTrue(text(1, R.id.tv_content).startsWith("(多选题)"));
        // The test waits for submit to read 0 before letting the next four seconds run.
        StandIn.await(() -> activity.submit == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Clicks on options 2, 1 and 3 are kept in that order as "CBD", and a multiple-choice page
        // does not move the pager on its own.
        click(option(1, 2));
        click(option(1, 1));
        click(option(1, 3));
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("CBD", activity.answer);
        pager.setCurrentItem(2);

        // A long click on an option shows its tv_xian view.
        option(2, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, option(2, 0).findViewById(R.id.tv_xian).getVisibility());
        StandIn.await(() -> activity.submit == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Answering the last question moves the pager to the answer sheet on page 3.
        click(option(2, 1));
        StandIn.await(() -> pager.getCurrentItem() == 3);

        View sheet = page(3);
        StandIn.await(() -> ((RecyclerView) sheet.findViewById(R.id.recycler)).getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            // All three questions are answered, so every sheet cell uses write_circular_select.
            assertEquals(R.drawable.write_circular_select, backgroundOf(cell(sheet, i).findViewById(R.id.tv_answer)));
        }
        assertNumbered(sheet);
        // Clicking sheet cell 1 jumps back to question page 1.
        click(cell(sheet, 1));
        idle();
        assertEquals(1, pager.getCurrentItem());

        // The answer card overlay lists the same three cells; clicking cell 2 jumps to page 2 and
        // hides the card.
        click(activity.findViewById(R.id.iv_answer));
        View card = activity.findViewById(R.id.ly_answer_card);
        StandIn.await(() -> ((RecyclerView) card.findViewById(R.id.recycler)).getChildCount() == 3);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertNumbered(card);
        click(cell(card, 2));
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, card.getVisibility());

        // Each answer is sent with the seconds since the one before: 3, 4 and 3.
        click(sheet.findViewById(R.id.tv_result));
        // The report is built from the intent the sheet's submit button started.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView content = (TextView) report.findViewById(R.id.tv_content);
        StandIn.await(() -> content.getText().length() > 0);
        // Three answers timed at 3, 4 and 3 seconds add up to the "用时10秒" at the end of the report
        // text.
        assertTrue(content.getText().toString().endsWith("用时10秒"));
    }

    @Test
    public void submittingShowsTheReportAndTheWrongAnswersAnalysis() throws Exception {
        // Category 10121 has a single question, so one answer leads straight to the sheet on page
        // 1.
        open(5, "categoryID", "10121");
        click(option(0, 1));
        StandIn.await(() -> pager.getCurrentItem() == 1);
        Thread.sleep(300);
        StandIn.await(() -> true);
        click(page(1).findViewById(R.id.tv_result));
        Intent report = shadowOf(activity).getNextStartedActivity();
        // Submitting starts the report and finishes the practice screen.
        assertTrue(activity.isFinishing());

        ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        TextView content = (TextView) reportActivity.findViewById(R.id.tv_content);
        StandIn.await(() -> content.getText().length() > 0);
        assertEquals("练习类型：章节练习", ((TextView) reportActivity.findViewById(R.id.tv_type)).getText().toString());
        // One question, none right and 0.00% accuracy, so the only sheet cell uses write_red.
        assertTrue(content.getText().toString().startsWith("共1道，答对0题，正确率0.00%"));
        View sheet = reportActivity.findViewById(android.R.id.content);
        StandIn.await(() -> ((RecyclerView) sheet.findViewById(R.id.recycler)).getChildCount() == 1);
        assertEquals(R.drawable.write_red, backgroundOf(cell(sheet, 0).findViewById(R.id.tv_answer)));
        assertNumbered(sheet);

        click(reportActivity.findViewById(R.id.tv_error_parsing));
        // The "错题解析" button (tv_error_parsing) starts a practice intent, and open() rebuilds the
        // activity from it, replacing activity and pager.
        open(shadowOf(reportActivity).getNextStartedActivity());
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.ly_analyze).getVisibility());
        // In the analysis the chosen option 1 is red and the correct option 0 is green.
        assertEquals(R.drawable.write_red, backgroundOf(option(0, 1).findViewById(R.id.tv_select_item)));
        assertEquals(R.drawable.write_green, backgroundOf(option(0, 0).findViewById(R.id.tv_select_item)));
        assertTrue(text(0, R.id.tv_accuracy).endsWith("%"));
        assertFalse(text(0, R.id.tv_source).isEmpty());
        assertFalse(text(0, R.id.tv_judge).isEmpty());
    }

    @Test
    public void theClockPausesAndResumes() throws Exception {
        // writeId 0 opens the practice of exam 101 with the clock shown in ct_time.
        open(0, "examID", "101");
        // Robolectric's window never reports itself shown, which the clock waits for before it ticks.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The first click leaves the pause layer hidden; after three seconds of running, a click
        // shows it, and clicking the layer hides it again.
        click(activity.findViewById(R.id.ct_time));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_pause).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(activity.findViewById(R.id.ct_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_pause).getVisibility());
        click(activity.findViewById(R.id.ly_pause));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_pause).getVisibility());
    }

    @Test
    public void theDraftBoardDrawsUndoesRedoesAndClears() throws Exception {
        open(0, "examID", "101");
        click(activity.findViewById(R.id.iv_draft));
        Dialog board = ShadowDialog.getLatestDialog();
        DrawView draw = (DrawView) board.findViewById(R.id.draw_view);
        // All three events share one down time; their event times are 0, 10 and 20 ms after it,
        // forming one stroke from (10,10) to (60,80).
        long now = SystemClock.uptimeMillis();
        draw.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        draw.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 60, 80, 0));
        // One stroke allows an undo; iv_upper undoes it (redo now possible), iv_lower redoes it,
        // and iv_delete clears the board so nothing is left to undo.
        assertTrue(draw.canUndo());
        click(board.findViewById(R.id.iv_upper));
        assertFalse(draw.canUndo());
        assertTrue(draw.canRedo());
        click(board.findViewById(R.id.iv_lower));
        assertTrue(draw.canUndo());
        click(board.findViewById(R.id.iv_delete));
        assertFalse(draw.canUndo());
        click(board.findViewById(R.id.iv_close));
        assertFalse(board.isShowing());
    }

    @Test
    public void theMenuSetsTheFontSizeTheSkinAndTheCollection() throws Exception {
        open(5, "categoryID", "10131");
        click(activity.findViewById(R.id.ly_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        ImageView collect = (ImageView) menu.findViewById(R.id.iv_collect_dlg);
        // condition is set once the collection state is known, and only then is the icon's first
        // resource id read.
        StandIn.await(() -> activity.condition != null);
        int before = shadowOf(collect.getDrawable()).getCreatedFromResId();
        // A toggle is confirmed only by the icon's resource id changing from before.
        click(menu.findViewById(R.id.ly_collect));
        StandIn.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() != before);
        int after = shadowOf(collect.getDrawable()).getCreatedFromResId();
        menu.dismiss();
        idle();
        // Clearing condition makes the next wait see the value set by this reopening rather than
        // the old one.
        activity.condition = null;
        click(activity.findViewById(R.id.ly_more));
        StandIn.await(() -> activity.condition != null);
        // The menu and collect references from the first opening are read again, so this holds
        // only if ly_more shows the same dialog; the changed icon must still be the one shown.
        assertEquals(after, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // getTextSize() returns pixels, and sp sizes are scaled by scaledDensity, so 21 sp is
        // expected as 21 * scaledDensity and 16 sp as 16 * scaledDensity.
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        click(menu.findViewById(R.id.tv_size_big));
        assertEquals(21 * density, ((TextView) page(0).findViewById(R.id.tv_content)).getTextSize(), 0.01);
        click(menu.findViewById(R.id.tv_size_small));
        assertEquals(16 * density, ((TextView) page(0).findViewById(R.id.tv_content)).getTextSize(), 0.01);

        // The skin is checked on the pager's parent, whose background must be a ColorDrawable of
        // bg_color_black at night and bg_color by day.
        View root = ((View) pager.getParent());
        click(menu.findViewById(R.id.ly_night));
        assertEquals(activity.getResources().getColor(R.color.bg_color_black), ((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor());
        click(menu.findViewById(R.id.ly_day));
        assertEquals(activity.getResources().getColor(R.color.bg_color), ((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void aNoteIsAddedAndAnEmptyOneRefused() throws Exception {
        open(5, "categoryID", "10132");
        click(option(0, 0));
        StandIn.await(() -> pager.getCurrentItem() == 1);
        // After answering one question, page 2 is shown before practiceID is read, and the
        // practice is reopened by that id with writeId 10 and mistakeOnly "0".
        pager.setCurrentItem(2);
        Thread.sleep(300);
        StandIn.await(() -> true);
        String practiceID = activity.practiceID;
        open(new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("writeId", 10)
                .putExtra("practiceID", practiceID).putExtra("mistakeOnly", "0"));

        click(page(0).findViewById(R.id.tv_add));
        Dialog note = ShadowDialog.getLatestDialog();
        // Saving an empty note is refused with the "请添加笔记" toast.
        click(note.findViewById(R.id.ly_keep));
        assertEquals("请添加笔记", ShadowToast.getTextOfLatestToast());
        ((EditText) note.findViewById(R.id.et_content)).setText("逻辑推理先看题干");
        // The counter shows the typed length over a limit of 1000; the note has eight characters.
        assertEquals("8/1000", ((TextView) note.findViewById(R.id.tv_num)).getText().toString());
        click(note.findViewById(R.id.ly_keep));
        // After the "添加笔记成功" toast, the note text appears in tv_note and tv_note is visible.
        StandIn.await(() -> "添加笔记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(0, R.id.tv_note).contains("逻辑推理先看题干"));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.tv_note).getVisibility());
    }

    @Test
    public void aPictureInTheStemOpensTheZoomPopup() throws Exception {
        open(5, "categoryID", "10131");
        TextView stem = (TextView) page(0).findViewById(R.id.tv_content);
        // The stem's picture is the only ClickableSpan across its text, and calling its onClick
        // directly stands in for a tap.
        ClickableSpan[] pictures = ((Spanned) stem.getText()).getSpans(0, stem.getText().length(), ClickableSpan.class);
        assertEquals(1, pictures.length);
        pictures[0].onClick(stem);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // A second tap loads through the same image loader: no more of its threads are started.
        long loaders = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
        pictures[0].onClick(stem);
        assertEquals(loaders, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count());
    }

    @Test
    public void anEmptyPaperIsRefused() throws Exception {
        // Built without open(), because open() waits for page content that an empty category never
        // provides.
        activity = Robolectric.buildActivity(PracticeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class)
                .putExtra("writeId", 5).putExtra("categoryID", "10141")).setup().get();
        // An empty category shows "该分类下没有试题", and the pager keeps no adapter.
        StandIn.await(() -> "该分类下没有试题".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
    }
}
