/*
 * Walks through registration and password recovery against the ApiServer returned by
 * StandIn.start(), which also supplies the SMS codes it has sent. Registration goes from the login
 * screen to RegisterActivity, through a confirm dialog and the slide captcha, and then to
 * CodeActivity with "num" set to 1. Recovery goes from the forget link to PwdBackActivity, to
 * CodeActivity with "num" set to 0, then to ResetActivity. Each form is first checked for its
 * refusals in a fixed order and then taken through to success. The results are confirmed through
 * stored preferences, the server's user record and later StandIn.login calls.
 */
package com.taltetix.newway.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.taltetix.newway.R;
import com.taltetix.newway.StandIn;
import com.taltetix.newway.live.config.preference.Preferences;
import com.taltetix.newway.question.topic.SelectActivity;
import com.taltetix.newway.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.ApiServer;

import static com.taltetix.newway.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering (through the captcha and an SMS code) and recovering a forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RegisterTest {
    /**
     * A number used by no other test here, so registering it succeeds the first time and is
     * refused as a duplicate afterwards.
     */
    private static final String PHONE = "13912345678";

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The toast record is reset before the click, so a toast with the same text from an earlier
     * step cannot satisfy the assertion.
     */
    private static void refused(android.app.Activity screen, int button, String message) {
        ShadowToast.reset();
        click(screen.findViewById(button));
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Registers PHONE with the password, through the register and code screens, and returns the code screen. */
    private static CodeActivity register(ApiServer server, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_right));
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_pwd, password);
        click(register.findViewById(R.id.tv_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog groups the eleven digits as 3-4-4, so "13912345678" is shown as
        // "139-1234-5678".
        assertEquals("139-1234-5678", ((TextView) confirm.findViewById(R.id.tv_phone)).getText().toString());
        click(confirm.findViewById(R.id.tv_sure));
        // The code screen is only awaited after the captcha is passed, because the register screen
        // starts it asynchronously.
        StandIn.passSlideCaptcha();
        StandIn.await(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent code = shadowOf(register).getNextStartedActivity();
        // "num" set to 1 marks the registration path. The recovery test below expects 0 for the
        // same screen.
        assertEquals(1, code.getIntExtra("num", 0));
        return Robolectric.buildActivity(CodeActivity.class, code).setup().get();
    }

    @Test
    public void registeringSendsACodeAndLogsTheNewAccountIn() throws Exception {
        ApiServer server = StandIn.start();
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The register form checks its fields in this order: empty phone, malformed phone (the
        // seven digits "1391234"), empty password, then a password that is too short ("short",
        // five characters).
        refused(form, R.id.tv_right, form.getString(R.string.login_phone));
        type(form, R.id.et_phone, "1391234");
        refused(form, R.id.tv_right, form.getString(R.string.upPhone));
        type(form, R.id.et_phone, PHONE);
        refused(form, R.id.tv_right, form.getString(R.string.login_pwd));
        type(form, R.id.et_pwd, "short");
        refused(form, R.id.tv_right, form.getString(R.string.inputPwd));
        EditText pwd = (EditText) form.findViewById(R.id.et_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // iv_look switches the password field between masked and plain text.
        click(form.findViewById(R.id.iv_look));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(form, R.id.et_pwd, "newpass123");
        click(form.findViewById(R.id.tv_right));
        // tv_modify only closes the confirm dialog, so the phone can be edited before anything is
        // sent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_modify));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        CodeActivity code = register(server, "newpass123");
        assertEquals(code.getString(R.string.code_phone) + PHONE, ((TextView) code.findViewById(R.id.tv_phone)).getText().toString());
        // The resend button stays disabled right after a code is sent, until its countdown runs
        // out.
        assertFalse(code.findViewById(R.id.tv_code).isEnabled());
        refused(code, R.id.tv_right, "验证码不能为空");
        // Types a code that cannot match the one sent: "111111" if the server sent "000000", and
        // "000000" otherwise.
        type(code, R.id.et_code, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(code.findViewById(R.id.tv_right));
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        String first = server.lastSmsCode(PHONE);
        // Moving the main looper clock forward 61 seconds lets the countdown finish, which enables
        // tv_code again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(code.findViewById(R.id.tv_code).isEnabled());
        click(code.findViewById(R.id.tv_code));
        StandIn.passSlideCaptcha();
        assertFalse(code.findViewById(R.id.tv_code).isEnabled());
        // The resend goes through the captcha as well, and the test waits until the server has
        // recorded a code that differs from the first one.
        StandIn.await(() -> !first.equals(server.lastSmsCode(PHONE)));
        // The screen keeps one "request in flight" mark, so its reply to the new SMS is let in first.
        Thread.sleep(300);
        StandIn.await(() -> true);

        // Only the latest code is accepted from here on, so it is read from the server after the
        // resend has completed.
        type(code, R.id.et_code, server.lastSmsCode(PHONE));
        click(code.findViewById(R.id.tv_right));
        StandIn.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        assertEquals(SelectActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        // The IM account name is the uid with the prefix "nw_".
        assertEquals("nw_" + SharedUtil.getString("uid", null), Preferences.getUserAccount());
        assertNotNull(SharedUtil.getString("token", null));
        assertEquals(PHONE, StandIn.start().user(SharedUtil.getString("uid", null)).get("phone").getAsString());

        // Repeats the register flow for a phone that now has an account, so the server refuses it
        // after the captcha.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.et_phone, PHONE);
        type(again, R.id.et_pwd, "another123");
        click(again.findViewById(R.id.tv_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        StandIn.passSlideCaptcha();
        StandIn.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheSmsCode() throws Exception {
        ApiServer server = StandIn.start();
        String phone = "13712345670";
        // Creates the account directly through the API: it asks for an SMS with style "0", then
        // registers with the code the server recorded for that phone.
        StandIn.post("User/sendMsg", StandIn.fields("phone", phone, "style", "0"));
        StandIn.post("User/reg", StandIn.fields("phone", phone, "password", "oldpass123", "code", server.lastSmsCode(phone)));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_forget));
        PwdBackActivity back = Robolectric.buildActivity(PwdBackActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        refused(back, R.id.tv_right, back.getString(R.string.login_phone));
        type(back, R.id.et_phone, "12345");
        refused(back, R.id.tv_right, back.getString(R.string.upPhone));
        // Differs from the registered number only in its last digit and passes the format check,
        // so it is the server that answers that the number is not registered.
        type(back, R.id.et_phone, "13712345679");
        click(back.findViewById(R.id.tv_right));
        StandIn.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        type(back, R.id.et_phone, phone);
        click(back.findViewById(R.id.tv_right));
        StandIn.passSlideCaptcha();
        StandIn.await(() -> shadowOf(back).peekNextStartedActivity() != null);
        Intent codeScreen = shadowOf(back).getNextStartedActivity();
        // "num" set to 0 puts CodeActivity on the recovery path, which the pwd_back title confirms
        // below.
        assertEquals(0, codeScreen.getIntExtra("num", 1));

        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, codeScreen).setup().get();
        assertEquals(code.getString(R.string.pwd_back), ((TextView) code.findViewById(R.id.tv_title)).getText().toString());
        type(code, R.id.et_code, server.lastSmsCode(phone));
        click(code.findViewById(R.id.tv_right));
        StandIn.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, shadowOf(code).getNextStartedActivity()).setup().get();
        // The reset form checks its fields in this order: empty password, empty confirmation, a
        // confirmation that is too short ("short12", seven characters), then a mismatch
        // ("newpass457" against "newpass456").
        refused(reset, R.id.tv_finish, reset.getString(R.string.login_pwd));
        type(reset, R.id.et_pwd, "newpass456");
        refused(reset, R.id.tv_finish, reset.getString(R.string.pwd_sure_up));
        type(reset, R.id.et_pwd_sure, "short12");
        refused(reset, R.id.tv_finish, reset.getString(R.string.inputPwd));
        type(reset, R.id.et_pwd_sure, "newpass457");
        refused(reset, R.id.tv_finish, reset.getString(R.string.pwd_judge));
        type(reset, R.id.et_pwd_sure, "newpass456");
        click(reset.findViewById(R.id.tv_finish));
        StandIn.await(() -> reset.getString(R.string.pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        StandIn.login(phone, "newpass456");
        try {
            // A refused login throws IllegalStateException whose message ends with the server's
            // reason, so a login that completes here means the old password still works.
            StandIn.login(phone, "oldpass123");
            throw new AssertionError("the old password still logs in");
        } catch (IllegalStateException refused) {
            assertTrue(refused.getMessage().endsWith("密码错误"));
        }
    }

}
