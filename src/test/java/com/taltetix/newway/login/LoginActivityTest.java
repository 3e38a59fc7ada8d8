/*
 * Drives the login screen under Robolectric against the API server that StandIn.start() brings up,
 * by typing a phone and a password and pressing the login button. Accepted logins wait for a token
 * in the personal preferences, then check the saved account fields and the intent that opens
 * MainActivity with its examID2 extra. Refused logins check the latest toast, that the loading
 * layer is gone and that no token was written. The last test checks that MainActivity sends a user
 * without a token to login, and that it records "first" once the user is logged in.
 */
package com.taltetix.newway.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.taltetix.newway.MainActivity;
import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.app.TemApplication;
import com.taltetix.newway.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // setUp runs before every test, so each test gets a fresh server start and a screen that
        // has already been through create, start and resume.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(String phone, String pwd) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        StandIn.click(activity.findViewById(R.id.tv_login));
    }

    /**
     * A refusal must leave no trace: the toast carries the reason, ly_load is GONE (hidden again,
     * or never shown), and no token is stored.
     */
    private void assertRefused(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ly_load).getVisibility());
        assertNull(SharedUtil.personal(activity).getString("token", null));
    }

    @Test
    public void loginSavesTheAccountAndOpensTheMainScreen() throws Exception {
        login("13800138000", "12345678");
        // The reply arrives asynchronously, so the test waits on the stored token before it reads
        // the other saved values or the next intent.
        StandIn.await(() -> SharedUtil.personal(activity).getString("token", null) != null);
        assertEquals("1001", SharedUtil.getString("uid", null));
        assertEquals("国考", SharedUtil.getString("testName", null));
        assertEquals(2, SharedUtil.getDataList(activity, "childList").size());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // This account has sub-exams, so examID2 carries a sub-exam id, "101". The next test uses
        // an account without any and gets the first-level id "2".
        assertEquals("101", next.getStringExtra("examID2"));
    }

    @Test
    public void withoutSubExamsTheFirstLevelExamIsUsed() throws Exception {
        login("15912345678", "abcdefgh");
        StandIn.await(() -> SharedUtil.personal(activity).getString("token", null) != null);
        assertEquals("事业单位", SharedUtil.getString("testName", null));
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("examID2"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        login("13800138000", "wrongpass");
        // A refused password stores no token, so the test waits instead for the loading layer to
        // be hidden.
        StandIn.await(() -> activity.findViewById(R.id.ly_load).getVisibility() == View.GONE);
        assertRefused("密码错误");
    }

    @Test
    public void emptyPhoneIsRefused() {
        // Checks on the form run before any request is made, so these four tests assert at once
        // without awaiting anything.
        login("", "12345678");
        assertRefused(activity.getString(R.string.login_phone));
    }

    @Test
    public void malformedPhoneIsRefused() {
        login("12345678901", "12345678");
        assertRefused(activity.getString(R.string.upPhone));
    }

    @Test
    public void emptyPasswordIsRefused() {
        login("13800138000", "");
        assertRefused(activity.getString(R.string.login_pwd));
    }

    @Test
    public void shortPasswordIsRefused() {
        // Seven characters are refused while the eight-character "12345678" and "abcdefgh" log in,
        // so eight is the shortest password accepted.
        login("13800138000", "1234567");
        assertRefused(activity.getString(R.string.inputPwd));
    }

    @Test
    public void theLauncherOpensLoginWithoutAToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Once StandIn.login has run, a second MainActivity stays open and sets the "first" flag
        // to 1 in the application's personal preferences.
        StandIn.login("13800138000", "12345678");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, SharedUtil.personal(TemApplication.temApplication).getInt("first", 0));
    }
}
