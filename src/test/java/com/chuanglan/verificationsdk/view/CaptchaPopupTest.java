/*
 * Drives the three captcha popups of the verification SDK under Robolectric against a local
 * ApiServer and checks the codes each reports to its listener: 1002 for a wrong attempt that stays
 * open, 1000 once the server accepts, and 1001 when the server is down. Codes collect in results,
 * popups are found through the latest PopupWindow Robolectric records, and StandIn.await polls
 * until a condition holds, because server round trips finish later.
 */
package com.chuanglan.verificationsdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chuanglan.verificationsdk.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's three popups through their public calls, against the captcha server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CaptchaPopupTest {
    private ApiServer server;
    private Activity activity;
    /**
     * Codes passed to the listeners, in the order they arrive.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() {
        server = StandIn.start();
        // Starts with the server answering, so a test must turn an outage on itself.
        server.captchaDown(false);
        // setup() takes the activity through create, start and resume, so popups have a window to
        // attach to.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private View popup() throws Exception {
        // Waits until a popup exists and is showing, then returns its content for findViewById.
        StandIn.await(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private int verifies(String path) {
        int n = 0;
        for (java.util.Map<String, String> charge : server.charges()) {
            // A charge counts only if its path matches exactly.
            n += charge.get("path").equals(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void slidePuzzlePassesOnTheGapAndRetriesOffIt() throws Exception {
        // Taken first, so only this test's verify calls are counted.
        int before = verifies("/open/secondid/slide-verify");
        new SlideViewPopWindow().initSlideView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        View view = popup();
        SlideView slide = view.findViewById(R.id.slide_view);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        // Pixels the piece moves per seek bar step, so gapX / unit is the step that lands on the
        // gap.
        float unit = slide.computeUnitDistance(seekBar.getMax());

        // Puts the piece at the end far from the gap: with max 100 and the gap at step 70, 70 > 50
        // picks 0, and with the gap at 30 it picks 100, so it misses by about half the track or
        // more.
        seekBar.setProgress(Math.round(slide.getGapX() / unit) > seekBar.getMax() / 2 ? 0 : seekBar.getMax());
        slide.verify();
        assertEquals(Integer.valueOf(1002), results.get(0));
        // A miss must reset both the seek bar and the piece, so the next try starts from 0.
        assertEquals(0, seekBar.getProgress());
        assertEquals(0f, slide.getMoveDistance(), 0f);

        seekBar.setProgress(Math.round(slide.getGapX() / unit));
        slide.verify();
        StandIn.await(() -> results.size() == 2);
        assertEquals(Integer.valueOf(1000), results.get(1));
        assertFalse(latestPopup().isShowing());
        // Only one verify is counted, though two were made.
        assertEquals(before + 1, verifies("/open/secondid/slide-verify"));
    }

    @Test
    public void arithmeticCaptchaPassesOnTheRightSumAndRenewsOnAWrongOne() throws Exception {
        new CalculationViewPopWindow().initCalculationView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        View view = popup();
        CalculationView sum = view.findViewById(R.id.cv_calculation_view);
        assertTrue(sum.getExpression().endsWith("= ?"));

        int[] choices = sum.getChoices();
        // Index 1 if choice 0 is the answer, else index 0.
        int wrong = choices[0] == sum.getAnswer() ? 1 : 0;
        sum.choose(wrong);
        assertEquals(Integer.valueOf(1002), results.get(0));

        String shown = sum.getExpression() + java.util.Arrays.toString(sum.getChoices());
        view.findViewById(R.id.iv_refresh).performClick();
        // Refresh may draw the same sum again, so up to five more clicks are tried before a change
        // in the expression or choices is required.
        for (int i = 0; i < 5 && shown.equals(sum.getExpression() + java.util.Arrays.toString(sum.getChoices())); i++) {
            view.findViewById(R.id.iv_refresh).performClick();
        }
        assertNotEquals(shown, sum.getExpression() + java.util.Arrays.toString(sum.getChoices()));

        choices = sum.getChoices();
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] == sum.getAnswer()) {
                sum.choose(i);
            }
        }
        StandIn.await(() -> results.size() == 2);
        assertEquals(Integer.valueOf(1000), results.get(1));
    }

    @Test
    public void textSelectPassesInOrderAndFailsOutOfOrder() throws Exception {
        new TextSelectViewPopWindow().initTextSelectView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        TextSelectView select = popup().findViewById(R.id.tv_text_select_view);

        List<String> asked = asked(select);
        // Second, first, third: a wrong order, which must give 1002.
        tap(select, asked.get(1));
        tap(select, asked.get(0));
        tap(select, asked.get(2));
        assertEquals(Integer.valueOf(1002), results.get(0));
        // The puzzle renews by replacing its child views; waiting for a new first child keeps the
        // next taps off the old characters.
        View oldChars = select.getChildAt(0);
        StandIn.await(() -> select.getChildAt(0) != oldChars);

        for (String c : asked(select)) {
            tap(select, c);
        }
        StandIn.await(() -> results.size() == 2);
        assertEquals(Integer.valueOf(1000), results.get(1));
    }

    @Test
    public void refusedBalanceShowsNoPuzzle() throws Exception {
        // An unknown app id: the loading dialog closes, no popup appears and no code is reported.
        new SlideViewPopWindow().initSlideView(activity, "unknown-app", "key", results::add);
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(latestPopup());
        // A known app signing with a wrong key is refused alike.
        new SlideViewPopWindow().initSlideView(activity, "fioPfUvz", "wrong-key", results::add);
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(latestPopup());
        assertTrue(results.isEmpty());
    }

    @Test
    public void anErrorStatusClosesTheLoadingDialog() throws Exception {
        server.captchaDown(true);
        new SlideViewPopWindow().initSlideView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        new TextSelectViewPopWindow().initTextSelectView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        new CalculationViewPopWindow().initCalculationView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        // Three popups start, but the wait is for two 1001 codes together with every shown dialog
        // being closed.
        StandIn.await(() -> results.size() == 2 && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        assertEquals(java.util.Arrays.asList(1001, 1001), results);
        assertNull(latestPopup());

        // The puzzles solved while the server is out: the dialog closes and the popup stays for another try.
        server.captchaDown(false);
        new SlideViewPopWindow().initSlideView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        View view = popup();
        SlideView slide = view.findViewById(R.id.slide_view);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        server.captchaDown(true);
        // Solves the slide at the gap after the outage begins, so the verify call itself fails.
        seekBar.setProgress(Math.round(slide.getGapX() / slide.computeUnitDistance(seekBar.getMax())));
        slide.verify();
        solvedWhileOut();

        server.captchaDown(false);
        new CalculationViewPopWindow().initCalculationView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        CalculationView sum = popup().findViewById(R.id.cv_calculation_view);
        server.captchaDown(true);
        // Boxes the choices into a list to find the answer's index.
        sum.choose(java.util.Arrays.stream(sum.getChoices()).boxed().collect(java.util.stream.Collectors.toList()).indexOf(sum.getAnswer()));
        solvedWhileOut();

        server.captchaDown(false);
        new TextSelectViewPopWindow().initTextSelectView(activity, "fioPfUvz", "vGSbW8eJ", results::add);
        TextSelectView select = popup().findViewById(R.id.tv_text_select_view);
        server.captchaDown(true);
        for (String c : asked(select)) {
            tap(select, c);
        }
        solvedWhileOut();
        server.captchaDown(false);
        // Still only the two codes from the start: a failed verify of a solved puzzle reports
        // nothing.
        assertEquals(java.util.Arrays.asList(1001, 1001), results);
    }

    /**
     * Waits for the loading dialog to appear and then close, checks that the popup is still up for
     * another try, and dismisses it before the next block.
     */
    private void solvedWhileOut() throws Exception {
        StandIn.await(() -> ShadowDialog.getLatestDialog().isShowing());
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(latestPopup().isShowing());
        latestPopup().dismiss();
    }

    /** The characters the hint asks for, in order ("请依次点击：[a, b, c]"). */
    private static List<String> asked(TextSelectView select) {
        List<String> chars = new ArrayList<>();
        for (TextView view : textViews(select)) {
            String text = view.getText().toString();
            if (text.startsWith("请依次点击：[")) {
                // Cuts the 7-character prefix 请依次点击：[ and the closing ], then splits on comma and
                // space.
                for (String c : text.substring(7, text.length() - 1).split(", ")) {
                    chars.add(c);
                }
            }
        }
        return chars;
    }

    private static void tap(TextSelectView select, String c) {
        for (TextView view : textViews(select)) {
            // The listener check skips plain labels that happen to show the same character; a
            // character not found fails the test.
            if (view.getText().toString().equals(c) && view.hasOnClickListeners()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no character " + c);
    }

    private static List<TextView> textViews(View view) {
        // Depth-first over the tree, with the view itself first.
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
