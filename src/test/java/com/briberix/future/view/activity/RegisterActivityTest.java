/*
 * Tests RegisterActivity in its three modes, chosen by the type extra. The phone extra pre-fills
 * the mobile. Each flow has two steps: codeStep requests an SMS code, reads the code recorded by
 * api for that mobile, types it, and presses next until the password layout shows. passwordStep
 * then types both passwords and confirms. Outcomes are checked through toasts, AccountManager, and
 * direct ApiClient calls resolved with blockingFirst.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 10: register (type 0), reset password (1) and bind phone (2) with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Kept so codeStep can read the last SMS code sent to a mobile.
     */
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = TestSupport.api();
    }

    @After
    public void tearDown() {
        TestSupport.done();
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        Activity register = open(0, "13900139000");
        codeStep(register, "13900139000", true);
        passwordStep(register, "abc123", "abc123");
        assertEquals(register.getString(R.string.phone_register_success), ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertTrue(AccountManager.isLoggedIn());
        // The expected nickname ends with 9000, the last four digits of the registered mobile.
        assertEquals("用户9000", AccountManager.getUserInfo().nickname);
    }

    @Test
    public void resetPasswordMakesTheNewPasswordTheOneThatLogsIn() {
        Activity reset = open(1, "13800138000");
        codeStep(reset, "13800138000", true);
        passwordStep(reset, "654321", "654321");
        assertEquals(reset.getString(R.string.phone_reset_password_success), ShadowToast.getTextOfLatestToast());
        // After the reset, only the new password logs in; the old 123456 is refused.
        assertTrue(ApiClient.getService().loginByMobile("13800138000", "654321").blockingFirst().isSuccess());
        assertFalse(ApiClient.getService().loginByMobile("13800138000", "123456").blockingFirst().isSuccess());
    }

    @Test
    public void bindPhoneGivesAWeChatUserAMobile() {
        // A WeChat login with unionid union-2 comes first, so the bind applies to that account;
        // the screen opens with no phone and the mobile is typed in.
        AccountManager.saveToken(ApiClient.getService()
                .login(Collections.singletonMap("unionid", "union-2")).blockingFirst().getData().token);
        Activity bind = open(2, null);
        type(bind, R.id.user_mobile, "13700137000");
        codeStep(bind, "13700137000", true);
        passwordStep(bind, "abc123", "abc123");
        assertEquals(bind.getString(R.string.phone_bind_success), ShadowToast.getTextOfLatestToast());
        // After a successful bind, bindMobile reads "1".
        assertEquals("1", AccountManager.getUserInfo().bindMobile);
        assertTrue(ApiClient.getService().loginByMobile("13700137000", "abc123").blockingFirst().isSuccess());
    }

    @Test
    public void theServerRefusesAWrongCodeAndARegisteredMobile() {
        Activity register = open(0, "13900139000");
        // A wrong code still enables next and reaches the password step; the refusal only comes at
        // confirm.
        codeStep(register, "13900139000", false);
        passwordStep(register, "abc123", "abc123");
        assertEquals(register.getString(R.string.phone_register_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        assertFalse(AccountManager.isLoggedIn());

        Activity again = open(0, "13800138000");
        // For a mobile that is already registered, asking for a code is refused and no code is
        // recorded.
        again.findViewById(R.id.get_verify_code).performClick();
        TestSupport.idle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(api.lastSmsCode("13800138000"));
    }

    @Test
    public void aBadMobileAShortPasswordAndDifferentPasswordsAreStoppedOnScreen() {
        // A null phone leaves the mobile field empty.
        Activity register = open(0, null);
        type(register, R.id.user_mobile, "12800138000");
        assertEquals(register.getString(R.string.tip_wrong_phone_number), ShadowToast.getTextOfLatestToast());
        // A bad mobile keeps the get-code button disabled.
        assertFalse(register.findViewById(R.id.get_verify_code).isEnabled());

        type(register, R.id.user_mobile, "13900139000");
        codeStep(register, "13900139000", true);
        type(register, R.id.input_password, "abc");
        // Focus enters the 3-character password field and then leaves it, which is when the
        // short-password toast is checked.
        register.findViewById(R.id.input_password).requestFocus();
        register.findViewById(R.id.re_input_password).requestFocus();
        assertEquals(register.getString(R.string.tip_password_error), ShadowToast.getTextOfLatestToast());

        type(register, R.id.input_password, "abc123");
        // Passwords that differ raise their toast and keep confirm disabled.
        type(register, R.id.re_input_password, "abc124");
        assertEquals(register.getString(R.string.tip_re_password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(register.findViewById(R.id.confirm).isEnabled());
    }

    private static Activity open(int type, String phone) {
        // A null phone is put as a null String extra, so getStringExtra returns null for it.
        Intent intent = new Intent().putExtra("type", type).putExtra("phone", phone);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Asks for the code, types it (or, when not right, another one) and goes on to the password step. */
    private void codeStep(Activity activity, String mobile, boolean right) {
        activity.findViewById(R.id.get_verify_code).performClick();
        TestSupport.idle();
        String code = api.lastSmsCode(mobile);
        // For a wrong code, the first three characters are kept and the fourth becomes '1' if it
        // was '0', else '0': 4820 becomes 4821 and 4827 becomes 4820. This needs a recorded code
        // at least four characters long.
        type(activity, R.id.verify_code, right ? code : code.substring(0, 3) + (code.charAt(3) == '0' ? 1 : 0));
        // Next is enabled with either code, since the code is only checked by the server.
        assertTrue(activity.findViewById(R.id.next).isEnabled());
        activity.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_layout).getVisibility());
    }

    private static void passwordStep(Activity activity, String password, String again) {
        type(activity, R.id.input_password, password);
        type(activity, R.id.re_input_password, again);
        activity.findViewById(R.id.confirm).performClick();
        // Lets the confirm request and its result settle before the caller checks toasts.
        TestSupport.idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
