/*
 * Runs a two-step phone form whose purpose is set by the routed type: step one takes a phone
 * number and an SMS verify code, and step two takes a password typed twice. Text watchers and a
 * focus listener turn the get-code, next and confirm buttons on or off, and showTip toasts errors
 * while disabling buttons. Next stores the phone and code in fields and swaps the layouts; confirm
 * sends them with the password to LoginViewModel. Its user id LiveData drives showResult, which
 * toasts and, on success, reloads user info and finishes. A 60 s timer and codeCountingDown keep
 * the get-code button off between requests.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.common.ValidateUtils;
import com.briberix.future.databinding.ActivityRegisterBinding;
import com.briberix.future.viewmodel.activity.LoginViewModel;
import com.briberix.future.viewmodel.fragmet.MineViewModel;

@Route(path = "/user/phone_register")
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * Codes that showTip switches on; each picks a toast and the set of buttons it disables.
     */
    private static final int CODE_WRONG_PHONE_NUMBER = 1;
    private static final int CODE_WRONG_PASSWORD = 2;
    private static final int CODE_WRONG_REPASSWORD = 3;
    private static final int CODE_WRONG_VERIFY_CODE = 4;

    @Autowired(name = "phone")
    public String phone;
    // 0 = register, 1 = reset password, 2 = bind phone
    @Autowired(name = "type")
    public int type;

    /**
     * The verify code typed in step one; it is sent along with the password from step two.
     */
    private String verifyCode;

    /**
     * Assigned in onCreate before initView attaches any listener, so the watchers and timer
     * callbacks can rely on it.
     */
    private ActivityRegisterBinding binding;
    private LoginViewModel viewModel;
    private CountDownTimer countDownTimer;
    /**
     * True from a get-code tap until the timer's onFinish; the phone watcher reads it so that
     * typing a valid number does not turn the get-code button back on mid-countdown.
     */
    private boolean codeCountingDown;

    /**
     * Validates only once the trimmed number has more than 10 characters, so partial input of up
     * to 10 disables both step-one buttons without a tip. At 11 or more, an invalid number shows
     * the phone tip, which also disables next and confirm. Example: ten digits just disable, and
     * the eleventh digit triggers the isPhoneNumber check.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String number = editable.toString().trim();
            if (number.length() > 10) {
                if (ValidateUtils.isPhoneNumber(number)) {
                    // While the countdown runs the code button stays disabled.
                    binding.getCodeText.setEnabled(!codeCountingDown);
                    // Next also needs a valid code already in the code field; this branch only
                    // turns it on, and the code watcher is what turns it off.
                    if (ValidateUtils.isValidCode(binding.verifyCodeEdit.getText().toString().trim())) {
                        binding.nextButton.setEnabled(true);
                    }
                } else {
                    binding.getCodeText.setEnabled(false);
                    showTip(CODE_WRONG_PHONE_NUMBER);
                }
            } else {
                binding.getCodeText.setEnabled(false);
                binding.nextButton.setEnabled(false);
            }
        }
    };

    /**
     * Mirrors the phone watcher for the code field: up to 3 trimmed characters silently disable
     * next, and 4 or more are checked. A valid code enables next only if the phone field also
     * holds a valid number, while an invalid code shows the code tip and disables next.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String code = editable.toString().trim();
            if (code.length() > 3) {
                if (ValidateUtils.isValidCode(code)) {
                    if (ValidateUtils.isPhoneNumber(binding.userMobileEdit.getText().toString().trim())) {
                        binding.nextButton.setEnabled(true);
                    }
                } else {
                    showTip(CODE_WRONG_VERIFY_CODE);
                    binding.nextButton.setEnabled(false);
                }
            } else {
                binding.nextButton.setEnabled(false);
            }
        }
    };

    /**
     * Runs on edits to the first password field and compares it with the second; confirm stays off
     * until the second holds more than 5 trimmed characters and both match. It shows no tip
     * itself, leaving mismatch tips to the second field's watcher and to focus loss.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String password = editable.toString().trim();
            if (binding.rePasswordInput.getText().toString().trim().length() > 5) {
                if (password.length() == binding.rePasswordInput.getText().toString().length()) {
                    if (password.equals(binding.rePasswordInput.getText().toString().trim())) {
                        binding.confirmButton.setEnabled(true);
                    } else {
                        binding.confirmButton.setEnabled(false);
                    }
                } else {
                    binding.confirmButton.setEnabled(false);
                }
            } else {
                binding.confirmButton.setEnabled(false);
            }
        }
    };

    /**
     * Checks the second password against the first once the first has more than 5 trimmed
     * characters; equal text enables confirm. A shorter entry disables confirm quietly because the
     * user may still be typing, while a differing entry of equal length, or one already longer,
     * also shows the re-password tip. Example: with first "abcdef", typing "abc" only disables,
     * but "abcdeg" or "abcdefg" also toasts.
     */
    private TextWatcher rePasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String rePassword = editable.toString().trim();
            if (binding.passwordInput.getText().toString().trim().length() > 5) {
                if (rePassword.length() == binding.passwordInput.getText().toString().length()) {
                    if (rePassword.equals(binding.passwordInput.getText().toString().trim())) {
                        binding.confirmButton.setEnabled(true);
                    } else {
                        showTip(CODE_WRONG_REPASSWORD);
                        binding.confirmButton.setEnabled(false);
                    }
                } else {
                    if (rePassword.length() > binding.passwordInput.getText().toString().trim().length()) {
                        showTip(CODE_WRONG_REPASSWORD);
                    }
                    binding.confirmButton.setEnabled(false);
                }
            } else {
                binding.confirmButton.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        binding.toolbar.setNavigationOnClickListener(this);
        initView();
    }

    private void initView() {
        switch (type) {
            case 0:
                binding.toolbar.setTitle(R.string.register);
                // A valid routed phone is put in the field here, before the phone watcher is
                // attached further down, so the watcher does not run for it; that is why the
                // get-code button is enabled by hand and focus moves straight to the code field.
                if (ValidateUtils.isPhoneNumber(phone)) {
                    binding.userMobileEdit.setText(phone);
                    binding.getCodeText.setEnabled(true);
                    binding.verifyCodeEdit.requestFocus();
                }
                break;
            case 1:
                binding.toolbar.setTitle(R.string.reset_password);
                binding.haveAccountLayout.setVisibility(View.GONE);
                if (ValidateUtils.isPhoneNumber(phone)) {
                    binding.userMobileEdit.setText(phone);
                    binding.getCodeText.setEnabled(true);
                    binding.verifyCodeEdit.requestFocus();
                }
                break;
            // Bind never prefills the phone, even when a number was routed in.
            case 2:
                binding.toolbar.setTitle(R.string.bind_phone_title);
                binding.haveAccountLayout.setVisibility(View.GONE);
                break;
        }
        // A type outside 0 to 2 gets no title or prefill but still receives every listener below.
        binding.getCodeText.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.userMobileEdit.addTextChangedListener(phoneWatcher);
        binding.verifyCodeEdit.addTextChangedListener(codeWatcher);
        binding.passwordInput.addTextChangedListener(passwordWatcher);
        binding.rePasswordInput.addTextChangedListener(rePasswordWatcher);
        binding.userMobileEdit.setOnFocusChangeListener(this);
        binding.passwordInput.setOnFocusChangeListener(this);
        binding.rePasswordInput.setOnFocusChangeListener(this);
        binding.loginText.setOnClickListener(this);
        // A 60 s countdown with ticks every 600 ms; the seconds truncate, so the label reads 59 down
        // to 0 and may repeat a second.
        countDownTimer = new CountDownTimer(60000, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.getCodeText.setText(String.format(getResources()
                        .getString(R.string.register_re_get_verify_code), String.valueOf(millisUntilFinished / 1000)));
                // Keeps the code button disabled on every tick, as the phone watcher does while
                // the countdown runs.
                binding.getCodeText.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets the phone watcher enable the button again on later edits;
                // here the button is enabled at once only if the field still holds a valid number.
                codeCountingDown = false;
                binding.getCodeText.setText(getString(R.string.register_get_verify_code));
                if (ValidateUtils.isPhoneNumber(binding.userMobileEdit.getText().toString().trim())) {
                    binding.getCodeText.setEnabled(true);
                }
            }
        };
        // showResult runs for each user id the view model posts while this activity is at least
        // started; it is where the outcome of confirm is shown.
        viewModel.getUserId().observe(this, this::showResult);
    }

    /**
     * An empty or null id counts as failure: a toast for the current type is shown, and the form
     * stays open for another try. Any other id shows a success toast, asks MineViewModel to reload
     * user info and closes the activity.
     */
    private void showResult(String userID) {
        if (TextUtils.isEmpty(userID)) {
            switch (type) {
                case 0:
                    Toast.makeText(getApplicationContext(), R.string.phone_register_failed,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.phone_reset_password_failed,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), R.string.phone_bind_failed,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    Toast.makeText(getApplicationContext(), R.string.phone_register_success,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), R.string.phone_reset_password_success,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), R.string.phone_bind_success,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            ViewModelProviders.of(this).get(MineViewModel.class).loadUserInfo();
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so onTick and onFinish no longer touch the binding after destroy;
        // the timer is never null here because onCreate always builds it through initView.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code:
                // The flag is raised before start so that a phone edit during the countdown cannot
                // re-enable the button; the request then goes out for the trimmed number in the
                // field.
                binding.getCodeText.setEnabled(false);
                codeCountingDown = true;
                countDownTimer.start();
                requestVerifyCode(binding.userMobileEdit.getText().toString().trim());
                binding.verifyCodeEdit.requestFocus();
                break;
            case R.id.next:
                // Captures the phone and code now because step two hides their fields; confirm
                // sends these saved values, and the routed phone is overwritten.
                phone = binding.userMobileEdit.getText().toString().trim();
                verifyCode = binding.verifyCodeEdit.getText().toString().trim();
                binding.verifyLayout.setVisibility(View.GONE);
                binding.passwordLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm:
                // A type outside 0 to 2 sends nothing.
                switch (type) {
                    case 0:
                        register(phone, verifyCode, binding.passwordInput.getText().toString().trim());
                        break;
                    case 1:
                        resetPassword(phone, verifyCode,binding.passwordInput.getText().toString().trim());
                        break;
                    case 2:
                        bindPhone(phone, verifyCode,binding.passwordInput.getText().toString().trim());
                        break;
                }
                break;
            // Opens login with isNeedLogin set to false and closes this form.
            case R.id.login:
                ARouter.getInstance().build("/user/login")
                        .withBoolean("isNeedLogin", false)
                        .navigation();
                finish();
                break;
            // Any id not listed above goes to onBackPressed, which in step two means returning to
            // step one.
            default:
                onBackPressed();
                break;
        }
    }

    private void bindPhone(String phone, String code, String password) {
        viewModel.bindPhone(phone, code, password);
    }

    private void resetPassword(String phone, String code, String password) {
        viewModel.resetPassword(phone, code, password);
    }

    private void register(String phone, String code, String password) {
        viewModel.register(phone, code, password);
    }

    /**
     * Maps the type to the scene string passed with the number: 0 to "signup", 1 to "password" and
     * 2 to "bind"; another type requests nothing, though the countdown has already started.
     */
    private void requestVerifyCode(String phone) {
        switch (type) {
            case 0:
                viewModel.sendVerifyCode(phone, "signup");
                break;
            case 1:
                viewModel.sendVerifyCode(phone, "password");
                break;
            case 2:
                viewModel.sendVerifyCode(phone, "bind");
                break;
        }
    }

    /**
     * Only focus loss is checked. The second password field is registered but has no case here, so
     * its mismatches surface only through its watcher.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            switch (view.getId()) {
                case R.id.user_mobile:
                    if (!ValidateUtils.isPhoneNumber(binding.userMobileEdit.getText().toString().trim())) {
                        showTip(CODE_WRONG_PHONE_NUMBER);
                    }
                    break;
                case R.id.input_password:
                    // The password is checked only while step two is shown.
                    if (binding.passwordLayout.getVisibility() != View.GONE) {
                        if (!ValidateUtils.isValidPassword(binding.passwordInput.getText().toString())) {
                            showTip(CODE_WRONG_PASSWORD);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Toasts the message for the code and disables confirm in every listed case; the phone case
     * also disables get-code and next, so a bad number blocks both steps until the watchers
     * re-enable them. Unknown codes do nothing.
     */
    void showTip(int code) {
        switch (code) {
            case CODE_WRONG_PHONE_NUMBER://phone
                Toast.makeText(RegisterActivity.this, getString(R.string.tip_wrong_phone_number),
                        Toast.LENGTH_SHORT).show();
                binding.getCodeText.setEnabled(false);
                binding.nextButton.setEnabled(false);
                binding.confirmButton.setEnabled(false);
                break;
            case CODE_WRONG_PASSWORD:
                Toast.makeText(RegisterActivity.this, getString(R.string.tip_password_error),
                        Toast.LENGTH_SHORT).show();
                binding.confirmButton.setEnabled(false);
                break;
            case CODE_WRONG_VERIFY_CODE:
                Toast.makeText(RegisterActivity.this,
                        getString(R.string.register_bad_verify_code), Toast.LENGTH_SHORT).show();
                binding.confirmButton.setEnabled(false);
                break;
            case CODE_WRONG_REPASSWORD:
                Toast.makeText(RegisterActivity.this, getString(R.string.tip_re_password_error),
                        Toast.LENGTH_SHORT).show();
                binding.confirmButton.setEnabled(false);
                break;
        }
    }

    /**
     * A hidden verify layout means step two is showing, so back returns to step one and clears
     * both password fields instead of leaving; the phone and code stay filled for another tap on
     * next. From step one the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (binding.verifyLayout.getVisibility() == View.GONE) {
            binding.passwordLayout.setVisibility(View.GONE);
            binding.passwordInput.setText(R.string.null_string);
            binding.rePasswordInput.setText(R.string.null_string);
            binding.verifyLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
