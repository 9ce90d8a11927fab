/*
 * Robolectric tests that drive the account screens against the local ApiServer stub. Each test
 * opens activities through the Screens helpers, fills fields with setText and clicks with
 * performClick, then checks toasts, the next started intent, result codes and what UserManager
 * holds. setUp starts the server, takes the Rx test clock and clears the stored user, so every
 * test begins logged out. tearDown resets the RxJava hooks and stops the server. Verification
 * codes are never written into the tests; they are read back with server.lastCode for the phone
 * that asked for them.
 */
package com.lordevel.app;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.act.*;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.utils.PhoneUtils;
import com.lordevel.app.widget.VerificationCodeView;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login, code entry, forgotten and new password, my tab, settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The number used as valid throughout. The rejected numbers below differ from it only in the
     * first digit or in length.
     */
    private static final String PHONE = "13800000001";
    private ApiServer server;
    private TestScheduler clock;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(18080);
        clock = Screens.rxClock();
        // Cleared before each test so that a login made in an earlier test cannot carry over.
        UserManager.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        // Removes the scheduler hooks that came with the test clock, so they do not reach later
        // tests.
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void smsLoginSendsCodeAndOpensCodeEntry() {
        LoginAct login = Screens.open(LoginAct.class);
        // On a freshly opened screen, the submit button is disabled.
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_phone_ed, "23800000001");
        click(login, R.id.login_btn);
        // A number starting with 2 gets the format toast. The two checks below show that 10 and 12
        // digits fail the same rule.
        assertEquals("啊哦~手机号码格式不对哦", ShadowToast.getTextOfLatestToast());
        assertFalse(PhoneUtils.isPhoneNumber("1380000000"));
        assertFalse(PhoneUtils.isPhoneNumber("138000000012"));
        // After a rejected submit, the tests move the Rx test clock one second on before clicking
        // the same button again.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Intent next = codeEntry(login, PHONE);
        assertEquals(InputCodeAct.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        // A code recorded for the phone shows that the send request reached the server.
        assertNotNull(server.lastCode(PHONE));
    }

    @Test
    public void passwordModeRules() {
        LoginAct login = Screens.open(LoginAct.class);
        type(login, R.id.login_phone_ed, PHONE);
        click(login, R.id.login_pwd_btn);
        assertTrue(login.findViewById(R.id.login_psw_ed).isShown());
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        // The seven characters with their spaces are enough to enable the button, yet submitting
        // still gets the length toast.
        type(login, R.id.login_psw_ed, " 12345 ");
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        click(login, R.id.login_btn);
        assertEquals("啊哦~密码长度不正确", ShadowToast.getTextOfLatestToast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        type(login, R.id.login_psw_ed, "abcdef");
        click(login, R.id.login_btn);
        // With a wrong password, the error toast shows, login_lv is not left shown and the screen
        // stays open.
        assertTrue(Screens.toastShown("手机号或密码错误"));
        assertFalse(login.findViewById(R.id.login_lv).isShown());
        assertFalse(login.isFinishing());
        EditText psw = (EditText) login.findViewById(R.id.login_psw_ed);
        // Each click on the check box flips the field between plain and password transformation.
        click(login, R.id.login_psw_cb);
        assertFalse(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.login_psw_cb);
        assertTrue(psw.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Clearing the password disables the button again. The phone close button likewise empties
        // the phone field.
        click(login, R.id.login_psw_close);
        assertEquals("", psw.getText().toString());
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        click(login, R.id.login_phone_close);
        assertEquals("", Screens.text(login, R.id.login_phone_ed));
        click(login, R.id.login_sms_login_btn);
        // Switching back to code login hides the password field.
        assertFalse(login.findViewById(R.id.login_psw_ed).isShown());
    }

    @Test
    public void codeEntryLogsIn() {
        InputCodeAct code = Screens.open(codeEntry(Screens.open(LoginAct.class), PHONE));
        CharSequence hint = ((TextView) code.findViewById(R.id.input_code_phone_hint)).getText();
        assertTrue(hint.toString().contains(PHONE));
        Spanned spanned = (Spanned) hint;
        TextAppearanceSpan span = spanned.getSpans(0, hint.length(), TextAppearanceSpan.class)[0];
        // The span must cover exactly the phone number inside the hint, not the surrounding text.
        assertEquals(PHONE, hint.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        assertEquals(0xFF1E88E5, span.getTextColor().getDefaultColor());
        click(code, R.id.input_code_btn);
        assertTrue(Screens.toastShown("发送成功"));
        String right = server.lastCode(PHONE);
        EditText digits = ((VerificationCodeView) code.findViewById(R.id.input_ver_code_ed)).getEt();
        // Example with a sent code 5827: this appends "5828" plus "9". The filter keeps "5828",
        // four digits, so the view submits a wrong code.
        digits.append(right.substring(0, 3) + (char) ('0' + (right.charAt(3) - '0' + 1) % 10) + "9");
        assertEquals(4, digits.length());
        assertTrue(Screens.toastShown("验证码错误"));
        assertFalse(code.findViewById(R.id.input_ver_code_lv).isShown());
        // Deleting the fourth digit takes the length from 4 to 3, a reset. Appending the right
        // fourth digit returns it to 4, and this submit logs in.
        digits.getText().delete(3, 4);
        digits.append(right.substring(3));
        // a new account has no password yet, so it is asked for one
        assertEquals(SetLoginPswAct.class.getName(), Screens.nextStarted().getComponent().getClassName());
        // The code screen closes itself once it has started the password screen.
        assertTrue(code.isFinishing());
        UserManager.getInstance().load();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(PHONE, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void codeEntryOnApplyPath() {
        // an account with a password, logged out
        Map<String, Object> q = new HashMap<>();
        // The account gets its password through the API directly, then is logged out, so only the
        // code path is exercised.
        q.put("sessionId", Screens.login(server, "13800000002").sessionId);
        q.put("password", "abc123");
        assertEquals(0, ApiClient.create(ApiService.class).setPassword(q).toBlocking().single().ret);
        UserManager.getInstance().clearUser();
        LoginAct login = applyLogin();
        Intent intent = codeEntry(login, "13800000002");
        InputCodeAct code = enter(Screens.open(intent), "13800000002");
        assertTrue(Screens.waitFor(code::isFinishing));
        // On the apply path, the code screen finishes with 11. Handing that result to LoginAct
        // makes it finish with 10.
        assertEquals(11, shadowOf(code).getResultCode());
        shadowOf(login).receiveResult(intent, 11, null);
        assertEquals(10, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordLeadsToSetPassword() {
        LoginAct login = Screens.open(LoginAct.class);
        type(login, R.id.login_phone_ed, PHONE);
        click(login, R.id.login_forget_pwd_btn);
        Activity forget = Screens.open(Screens.nextStarted());
        // The phone typed on LoginAct is carried over to the forgot-password screen.
        assertEquals(PHONE, Screens.text(forget, R.id.forget_psw_phone_ed));
        click(forget, R.id.forget_psw_btn);
        Intent next = Screens.nextStarted();
        // The code screen is opened in set-password mode, so a right code leads to SetLoginPswAct.
        assertTrue(next.getBooleanExtra("isSetPsw", false));
        enter(Screens.open(next), PHONE);
        assertEquals(SetLoginPswAct.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertEquals(PHONE, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void setPasswordThenLogInWithIt() {
        Screens.login(server, PHONE);
        SetLoginPswAct set = Screens.open(SetLoginPswAct.class);
        assertEquals("当前登录账户" + PHONE, Screens.text(set, R.id.set_login_psw_hint));
        type(set, R.id.set_login_psw_ed, "12345");
        click(set, R.id.set_login_psw_btn);
        // Five digits get the format toast, while "abc123" below is accepted and opens MainAct.
        assertEquals("啊哦~密码格式不正确", ShadowToast.getTextOfLatestToast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        type(set, R.id.set_login_psw_ed, "abc123");
        click(set, R.id.set_login_psw_btn);
        assertEquals(MainAct.class.getName(), Screens.nextStarted().getComponent().getClassName());
        UserManager.getInstance().clearUser();
        LoginAct login = applyLogin();
        type(login, R.id.login_phone_ed, PHONE);
        click(login, R.id.login_pwd_btn);
        type(login, R.id.login_psw_ed, "abc123");
        click(login, R.id.login_btn);
        // A password login on the apply path finishes LoginAct with 10 and stores the user.
        assertTrue(Screens.waitFor(login::isFinishing));
        assertEquals(10, shadowOf(login).getResultCode());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(PHONE, UserManager.getInstance().getUser().mobile);
    }

    @Test
    public void myTabRowsFollowLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        click(main.get(), R.id.main_self);
        assertEquals("立即登录", Screens.text(main.get(), R.id.my_phone));
        // Logged out, each of these four rows starts LoginAct.
        int[] rows = {R.id.my_go_login, R.id.my_feedback, R.id.my_apply, R.id.my_collect};
        for (int row : rows) {
            click(main.get(), row);
            assertEquals(LoginAct.class.getName(), Screens.nextStarted().getComponent().getClassName());
        }
        Screens.login(server, PHONE);
        // Pausing and resuming lets the tab show the login made meanwhile.
        main.pause().resume();
        assertEquals("您好，" + PHONE, Screens.text(main.get(), R.id.my_phone));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Once logged in, the go-login row starts nothing (null), and the other rows open the
        // screen at the same index.
        Class<?>[] screens = {null, SettingAct.class, ApplyLoanListAct.class, CollectLoanListAct.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.get(), rows[i]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity is read directly because the first row is expected to start
            // no activity at all.
            assertEquals(screens[i] == null ? null : screens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void settings() {
        Screens.login(server, PHONE);
        SettingAct setting = Screens.open(SettingAct.class);
        assertEquals("v1.0.0", Screens.text(setting, R.id.setting_version));
        click(setting, R.id.setting_about);
        assertEquals("file:///android_asset/about.html", Screens.nextStarted().getStringExtra("url"));
        click(setting, R.id.setting_feedback);
        assertEquals(FeedbackAct.class.getName(), Screens.nextStarted().getComponent().getClassName());
        click(setting, R.id.setting_psw);
        Intent next = Screens.nextStarted();
        assertEquals(InputCodeAct.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        // Changing the password reuses the code screen in set-password mode for the logged-in
        // phone.
        assertTrue(next.getBooleanExtra("isSetPsw", false));
        enter(Screens.open(next), PHONE);
        assertEquals(SetLoginPswAct.class.getName(), Screens.nextStarted().getComponent().getClassName());
        click(setting, R.id.setting_logout);
        // Logout closes the settings screen, and the reloaded UserManager no longer reports a
        // login.
        assertTrue(Screens.waitFor(setting::isFinishing));
        UserManager.getInstance().load();
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void feedback() {
        Screens.login(server, PHONE);
        FeedbackAct feedback = Screens.open(FeedbackAct.class);
        type(feedback, R.id.feedback_content_ed, "a b ");
        // The counter counts every character, spaces included: "a b " gives 4.
        assertEquals("4", Screens.text(feedback, R.id.feedback_content_number));
        type(feedback, R.id.feedback_content_ed, "  ");
        // Content made only of spaces is rejected with the empty-content toast.
        click(feedback, R.id.feedback_submit);
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        type(feedback, R.id.feedback_content_ed, "很好用");
        click(feedback, R.id.feedback_submit);
        assertTrue(Screens.toastShown("反馈成功"));
        // A successful submit shows the toast and closes the screen.
        assertTrue(feedback.isFinishing());
    }

    /** LoginAct as opened by a screen that applies for a product. */
    private static LoginAct applyLogin() {
        // isApply selects the path that finishes LoginAct with result 10 after a login.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginAct.class).putExtra("isApply", true));
    }

    /** Types the phone on LoginAct and sends the code; the code screen's intent. */
    private static Intent codeEntry(LoginAct login, String phone) {
        type(login, R.id.login_phone_ed, phone);
        click(login, R.id.login_btn);
        // The intent is taken before the code screen is opened, so callers decide whether and when
        // to open it.
        return Screens.nextStarted();
    }

    /** Types the code the server sent to the phone. */
    private InputCodeAct enter(InputCodeAct code, String phone) {
        ((VerificationCodeView) code.findViewById(R.id.input_ver_code_ed)).getEt().append(server.lastCode(phone));
        return code;
    }

    /**
     * setText replaces the whole field, so a second call does not append.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        View view = a.findViewById(id);
        view.performClick();
        // The looper is idled after each click so that toasts and started activities can be
        // checked at once.
        Screens.idleFor(10);
    }
}
