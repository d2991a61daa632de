/*
 * Cash-out screen for Alipay. It observes ExchangeLogicImpViewModel for cash data and for a
 * finished flag, loads the data once in onCreate, and binds the options into a grid through
 * ExchangeOptionAdapter. updateConfirmButton decides the confirm button's state from the chosen
 * option, the usable balance and the account and name fields. That check re-runs on option taps,
 * on Enter in the name field and on focus changes in either field. Confirm sends the amount,
 * account and name to the view model, and a true finished value closes the screen.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.databinding.ExchangeAliPayBinding;
import com.briberix.future.model.AliPayCashData;
import com.briberix.future.model.ExchangeOption;
import com.briberix.future.model.WeChatCashData;
import com.briberix.future.view.widget.ExchangeOptionAdapter;
import com.briberix.future.viewmodel.activity.ExchangeLogicImpViewModel;

import java.util.List;

@Route(path = "/cash/alipay")
public class ExchangeAliPayActivity extends BaseActivity implements
        View.OnClickListener, ExchangeOptionAdapter.OptionSelectListener {
    private ExchangeAliPayBinding binding;
    private ExchangeLogicImpViewModel viewModel;
    private ExchangeOptionAdapter optionAdapter;
    private ExchangeOption selectedOption;
    /**
     * Supplies moneyUse, the usable balance that option amounts are compared against. It is set in
     * bindCashData.
     */
    private WeChatCashData.UserInfoBean userInfo;
    /**
     * Built here but only attached in bindCashData, so focus changes cannot run the check before
     * userInfo is set.
     */
    private View.OnFocusChangeListener focusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exchange_ali_pay);
        viewModel = ViewModelProviders.of(this).get(ExchangeLogicImpViewModel.class);
        binding.toolbar.setTitle(getTitle());
        binding.toolbar.setNavigationOnClickListener(this);
        viewModel.getAliPayCashData().observe(this, data -> bindCashData(data));
        viewModel.getExchangeFinished().observe(this, data -> {
            handleFinished(data);
        });
        // Enter re-runs the check and consumes the event, and since only the key code is tested,
        // both its down and up events are consumed. Other keys pass through.
        binding.usernameEdit.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                updateConfirmButton();
                return true;
            }
            return false;
        });
        focusListener = (v, hasFocus) -> {
            updateConfirmButton();
        };
        // Data is loaded once per creation, so returning to this screen does not reload it.
        viewModel.loadAliPayData();

    }

    private void handleFinished(Boolean finished) {
        if (finished) {
            finish();
        }
    }

    private void bindCashData(AliPayCashData data) {
        userInfo = data.userInfo;

        binding.setVariable(2, data);
        List<ExchangeOption> options = data.cashOption;
        // The first option flagged as selected is kept only if none is chosen yet, so a reload
        // keeps the user's choice. If no option is flagged, selectedOption stays null and
        // updateConfirmButton keeps the button disabled until one is tapped.
        for (int i = 0; i < options.size() && selectedOption == null; i++) {
            if (options.get(i).isSelected()) {
                selectedOption = data.cashOption.get(i);
            }
        }
        // A new adapter is built for each data delivery over the same option objects, whose
        // selected flags onOptionSelected changes.
        optionAdapter = new ExchangeOptionAdapter(data.cashOption, this);
        binding.exchangeOptionsGrid.setAdapter(optionAdapter);
        binding.usernameEdit.setOnFocusChangeListener(focusListener);
        binding.accountEdit.setOnFocusChangeListener(focusListener);
        // Posting puts the check on the view's message queue, so it runs after the current binding
        // work instead of inline.
        binding.exchangeOptionsGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateConfirmButton();
            }
        }, 1);
    }

    @Override
    public void onOptionSelected(ExchangeOption option) {
        // The previous option's flag is cleared first, so only one option stays marked when the
        // adapter redraws from the flags.
        if (selectedOption != null)
            selectedOption.selected = 0;
        option.selected = 1;
        selectedOption = option;
        optionAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // Every check hides a visible soft keyboard, and that includes checks triggered by focus
        // changes.
        if (CommonUtils.isKeyboardShown(this)) {
            CommonUtils.hideSoftInput(binding.usernameEdit, this);
        }
        // Amounts are strings parsed as doubles; a non-numeric value throws NumberFormatException.
        // With no option flagged or chosen yet there is nothing to cash out until one is tapped.
        if (selectedOption == null) {
            binding.confirm.setEnabled(false);
        } else if (Double.valueOf(selectedOption.cash) > Double.valueOf(userInfo.moneyUse)) {
            binding.confirm.setEnabled(false);
            binding.confirm.setText(R.string.balance_not_enough);
        } else {
            // Both fields are trimmed, so input made only of spaces counts as empty.
            String account = binding.accountEdit.getText().toString().trim();
            String username = binding.usernameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(username)) {
                binding.confirm.setEnabled(false);
                binding.confirm.setText(R.string.exchange_ali_pay_complete_tip);
            } else {
                binding.confirm.setEnabled(true);
                binding.confirm.setText(R.string.confirm);
                // The click listener is attached only here, so confirm ignores taps until the
                // button has been enabled at least once.
                binding.confirm.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                String account = binding.accountEdit.getText().toString().trim();
                String username = binding.usernameEdit.getText().toString().trim();
                // The fields are checked again at click time, because they may have been edited
                // since the button was last enabled.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(username)) {
                    Toast.makeText(getApplicationContext(), R.string.exchange_ali_pay_complete_tip,
                            Toast.LENGTH_SHORT).show();
                    binding.confirm.setEnabled(false);
                    binding.confirm.setText(R.string.exchange_ali_pay_complete_tip);
                } else {
                    // selectedOption is non-null here, because the listener is only attached on
                    // the branch where an option is chosen.
                    viewModel.exchangeToAliPay(selectedOption.cash, account, username);
                }
                break;
            case R.id.left_square:
            case R.id.left_icon:
            default:
                onBackPressed();
                break;
        }
    }
}
