/*
 * Robolectric tests of DataAnalysisActivity for two accounts, one with practice records and one
 * without. report() logs in, builds the screen and returns once tv_num shows text, so both tests
 * check the layout only after the data has been filled in. With records the totals layout is shown
 * and the blank layout hidden; without records it is the other way round.
 */
package com.taltetix.newway.question.test;

import android.view.View;
import android.widget.TextView;

import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataAnalysisActivityTest {

    /**
     * Returns only once tv_num has text, so callers read a filled screen.
     */
    private DataAnalysisActivity report(String phone, String password) throws Exception {
        StandIn.login(phone, password);
        DataAnalysisActivity activity = Robolectric.buildActivity(DataAnalysisActivity.class).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.tv_num);
        StandIn.await(() -> count.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheUsersTotals() throws Exception {
        DataAnalysisActivity activity = report("15912345678", "abcdefgh");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_sum).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_blank).getVisibility());
        // Both the total and the count show 1 for this account.
        assertTrue(((TextView) activity.findViewById(R.id.tv_sum)).getText().toString().contains("1"));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void withNoPracticeTheBlankViewShows() throws Exception {
        DataAnalysisActivity activity = report("13700000003", "12345678");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_blank).getVisibility());
        // The wait in report() means tv_num is filled even for an account with no practice.
        assertEquals(View.GONE, activity.findViewById(R.id.ly_sum).getVisibility());
    }
}
