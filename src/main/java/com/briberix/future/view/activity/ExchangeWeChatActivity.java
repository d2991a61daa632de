/*
 * Cash-out screen for WeChat, driven by ExchangeLogicImpViewModel. Data is loaded on every resume,
 * so coming back from the WeChat management route shows fresh data. bindCashData resets the
 * selection from the reloaded flags and stores the balance and the linked WeChat info.
 * updateConfirmButton enables confirm only when an option fits within the balance and the WeChat
 * info has both a username and a mobile. Tapping the WeChat row opens the management route with
 * the current info, and confirm sends only the amount.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.databinding.ExchangeWeChatBinding;
import com.briberix.future.model.ExchangeOption;
import com.briberix.future.model.WeChatCashData;
import com.briberix.future.view.widget.ExchangeOptionAdapter;
import com.briberix.future.viewmodel.activity.ExchangeLogicImpViewModel;

import java.util.List;

@Route(path = "/cash/wechat")
public class ExchangeWeChatActivity extends BaseActivity implements View.OnClickListener,
        ExchangeOptionAdapter.OptionSelectListener {
    private ExchangeWeChatBinding binding;
    private ExchangeLogicImpViewModel viewModel;
    private ExchangeOptionAdapter optionAdapter;
    private ExchangeOption selectedOption;
    private WeChatCashData.UserInfoBean userInfo;
    /**
     * The linked account from the last load. It is checked in updateConfirmButton and passed to
     * the management route.
     */
    private WeChatCashData.WeixinInfoBean weixinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exchange_we_chat);
        viewModel = ViewModelProviders.of(this).get(ExchangeLogicImpViewModel.class);
        binding.toolbar.setTitle(getTitle());
        binding.toolbar.setNavigationOnClickListener(this);
        viewModel.getWeChatCashData().observe(this, data -> bindCashData(data));
        viewModel.getExchangeFinished().observe(this, data -> handleFinished(data));

    }

    private void handleFinished(Boolean finished) {
        if (finished) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate, so there is no separate initial load.
        viewModel.loadWeChatData();
    }

    private void bindCashData(WeChatCashData data) {
        userInfo = data.userInfo;
        weixinInfo = data.weixinInfo;
        binding.setVariable(23, data);
        List<ExchangeOption> options = data.cashOption;
        // The reloaded options carry the selection, so the one shown selected is the one cashed out;
        // if no option is flagged, selectedOption stays null and the button waits for a tap.
        selectedOption = null;
        for (int i = 0; i < options.size() && selectedOption == null; i++) {
            if (options.get(i).isSelected()) {
                selectedOption = data.cashOption.get(i);
            }
        }
        binding.setWeChatLayout.setOnClickListener(this);
        optionAdapter = new ExchangeOptionAdapter(data.cashOption, this);
        binding.exchangeOptionsGrid.setAdapter(optionAdapter);
        updateConfirmButton();
    }

    @Override
    public void onOptionSelected(ExchangeOption option) {
        // Only one option stays flagged, and the adapter redraws from those flags.
        if (selectedOption != null)
            selectedOption.selected = 0;
        option.selected = 1;
        selectedOption = option;
        optionAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // Disabled when the option is more than the usable balance; equal amounts are allowed.
        // With no option flagged or chosen yet there is nothing to cash out until one is tapped.
        if (selectedOption == null) {
            binding.confirm.setEnabled(false);
        } else if (Double.valueOf(selectedOption.cash) > Double.valueOf(userInfo.moneyUse)) {
            binding.confirm.setEnabled(false);
            binding.confirm.setText(R.string.balance_not_enough);
        } else {
            // Both the username and the mobile must be present. Otherwise the button stays
            // disabled and shows the unbind_we_chat text.
            if (TextUtils.isEmpty(weixinInfo.username) || TextUtils.isEmpty(weixinInfo.mobile)) {
                binding.confirm.setEnabled(false);
                binding.confirm.setText(R.string.unbind_we_chat);
            } else {
                binding.confirm.setEnabled(true);
                binding.confirm.setText(R.string.confirm);
                // The listener is attached only on this branch, so confirm ignores taps until it
                // has been enabled once.
                binding.confirm.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Only the option amount is sent, and no account fields are read on this screen.
                viewModel.exchangeToWeChat(selectedOption.cash);
                break;
            case R.id.set_we_chat_layout:
                Bundle bundle = new Bundle();
                // The current info is sent under "we_chat_info" to the "/cash/manage_wechat_pay"
                // route.
                bundle.putParcelable("we_chat_info", weixinInfo);
                ARouter.getInstance().build("/cash/manage_wechat_pay").with(bundle).navigation();
                break;
            case R.id.left_square:
            case R.id.left_icon:
            default:
                onBackPressed();
                break;
        }
    }
}
