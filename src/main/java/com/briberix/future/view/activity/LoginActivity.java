/*
 * Shows a login screen that offers either a single WeChat sign-in button or a mobile-number and
 * password form, chosen once in onCreate from AccountManager.isWeChatLoginOnly. The form is
 * checked as the user types and when a field loses focus. The login button is enabled only when
 * the phone passes ValidateUtils.isPhoneNumber and the password has more than five characters, and
 * showInputError disables it again. Both paths hand their data to LoginViewModel (login or
 * wxLogin), and its login-result LiveData drives onLoginResult. An empty result means failure;
 * anything else closes the page and posts EventBusLogin(true).
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.common.ValidateUtils;
import com.briberix.future.common.WaitDialogHelper;
import com.briberix.future.databinding.ActivityLoginBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.EventBusLogin;
import com.briberix.future.viewmodel.activity.LoginViewModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录页面
 */
@Route(path = "/user/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Set in onCreate and read by every click, focus and text listener below, so none of them may
     * run before setContentView.
     */
    private ActivityLoginBinding loginBinding;
    /**
     * Obtained through ViewModelProviders for this activity, so the same instance and its
     * login-result LiveData survive configuration changes.
     */
    private LoginViewModel loginViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);


        loginBinding.toolbar.setTitle(getTitle());
        loginBinding.toolbar.setNavigationOnClickListener(this);

        // Read only once per creation, and listeners are attached only for the chosen mode, so the
        // other mode's views get no handlers at all.
        boolean weChatLoginOnly = AccountManager.isWeChatLoginOnly();
        // Hands the flag to the layout through the binding variable with id 25.
        loginBinding.setVariable(25, weChatLoginOnly);
        if (weChatLoginOnly) {
            loginBinding.wxLoginButton.setOnClickListener(this);
        } else {
            // Each watcher also reads the other field, so both are needed for the button state to
            // follow edits in either field.
            loginBinding.userMobileEdit.addTextChangedListener(phoneTextWatcher);
            loginBinding.passwordEdit.addTextChangedListener(passwordTextWatcher);
            loginBinding.loginButton.setOnClickListener(this);
            loginBinding.registerText.setOnClickListener(this);
            loginBinding.forgetText.setOnClickListener(this);
            // Focus loss triggers the same validation as typing; see onFocusChange.
            loginBinding.userMobileEdit.setOnFocusChangeListener(this);
            loginBinding.passwordEdit.setOnFocusChangeListener(this);
        }


        // 登录
        loginViewModel.getLoginResult().observe(this, this::onLoginResult);
    }

    /**
     * Receives the result of both password and WeChat logins. The wait dialog is hidden first so
     * it never lingers after either outcome. TextUtils.isEmpty treats null and "" alike as
     * failure, and on failure the page stays open for another try.
     */
    private void onLoginResult(String result) {
        WaitDialogHelper.hideWait(this);
        if (TextUtils.isEmpty(result)) {
            // 不成功
            Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else {
            // 登录成功
            Toast.makeText(getApplicationContext(), R.string.login_success, Toast.LENGTH_SHORT).show();
            // finish only schedules destruction, so the EventBus post on the next line still runs
            // and lets other screens react to the new login.
            finish();
            EventBus.getDefault().post(new EventBusLogin(true));
        }

    }

    @Override
    public void onClick(View v) {
        // Any view id not matched below falls to default and closes the page through
        // onBackPressed.
        switch (v.getId()) {
            case R.id.wx_login_btn:
                loginWithWeChat();
                break;
            case R.id.login:
                // Both values are trimmed, so surrounding spaces never reach the view model.
                login(loginBinding.userMobileEdit.getText().toString().trim(), loginBinding.passwordEdit.getText().toString().trim());
                break;
            case R.id.forget:
                // Forget-password and register open the same route; "type" 1 here and 0 for
                // register tells them apart, and the trimmed phone text travels along as "phone".
                ARouter.getInstance().build("/user/phone_register")
                        .withBoolean("isNeedLogin", false)
                        .withInt("type", 1)
                        .withString("phone", loginBinding.userMobileEdit.getText().toString().trim())
                        .navigation();
                break;
            case R.id.register:
                ARouter.getInstance().build("/user/phone_register")
                        .withBoolean("isNeedLogin", false)
                        .withInt("type", 0)
                        .withString("phone", loginBinding.userMobileEdit.getText().toString().trim())
                        .navigation();
                // 无 break：跳转后继续执行 onBackPressed()
            default:
                onBackPressed();
                break;
        }

    }

    /**
     * No checks happen here; input validity is enforced only through the login button's enabled
     * state.
     */
    private void login(String mobile, String password) {

        loginViewModel.login(mobile, password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the page whenever it returns to the foreground while a session already exists.
        if (AccountManager.isLoggedIn()) {
            finish();
        }
    }

    /**
     * Asks the UMeng SDK for the WeChat user profile. onComplete passes the returned map straight
     * to wxLogin, and the wait dialog opened in onStart stays up until onLoginResult hides it.
     * Error and cancel hide it here, because no login result will follow.
     */
    private void loginWithWeChat() {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                WaitDialogHelper.showWait(LoginActivity.this);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loginViewModel.wxLogin(data);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                WaitDialogHelper.hideWait(LoginActivity.this);
                Toast.makeText(getApplicationContext(), R.string.auth_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                WaitDialogHelper.hideWait(LoginActivity.this);
                Toast.makeText(getApplicationContext(), R.string.auth_cancel, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when a field loses focus, never when it gains it.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.user_mobile:
                    if (!ValidateUtils.isPhoneNumber(loginBinding.userMobileEdit.getText().toString().trim())) {
                        showInputError(1);
                    }
                    break;
                case R.id.password:
                    // A short password is reported only when the phone is valid, so a bad phone is
                    // not reported twice. For example, "abc" (3 characters) with a valid phone
                    // shows tip_password_error, while with an invalid phone nothing is shown here.
                    if (loginBinding.passwordEdit.getText().toString().trim().length() < 6
                            && ValidateUtils.isPhoneNumber(loginBinding.userMobileEdit.getText().toString().trim())) {
                        showInputError(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every call disables the login button. Type 1 adds the phone tip, type 2 the password tip,
     * and any other value only disables the button.
     */
    void showInputError(int errorType) {
        loginBinding.loginButton.setEnabled(false);
        switch (errorType) {
            case 1:// 手机号码错误
                Toast.makeText(this, getString(R.string.tip_wrong_phone_number), Toast.LENGTH_SHORT).show();
                break;
            case 2:// 密码错误
                Toast.makeText(this, getString(R.string.tip_password_error), Toast.LENGTH_SHORT).show();
            default:
                break;
        }
    }

    /**
     * Phone watcher. Text longer than 11 characters is an error at once, without calling the
     * validator. Otherwise the phone is judged only when the trimmed password has more than 5
     * characters. The phone text is used untrimmed here.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString();
            if (phone.length() > 11) {
                showInputError(1);
            } else {
                String password = loginBinding.passwordEdit.getText().toString().trim();
                // For example, password "12345" leaves the button state as it is, while "123456"
                // moves on to the phone check.
                if (password.length() > 5) {
                    boolean isPhoneNumber = ValidateUtils.isPhoneNumber(phone);
                    if (!isPhoneNumber) {
                        showInputError(1);
                    } else {
                        loginBinding.loginButton.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Password watcher; it mirrors the phone watcher, but here the length counts the raw text,
     * spaces included.
     */
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isPhoneNumber = ValidateUtils.isPhoneNumber(loginBinding.userMobileEdit.getText().toString().trim());
            // More than 5 means at least 6 characters, the same limit onFocusChange applies to the
            // trimmed text.
            if (s.toString().length() > 5) {
                if (!isPhoneNumber) {
                    showInputError(1);
                } else {
                    loginBinding.loginButton.setEnabled(true);
                }
            } else {
                // A password of 5 or fewer characters always disables the button, whatever the
                // phone holds.
                loginBinding.loginButton.setEnabled(false);
            }
        }
    };
}
