/*
 * Binds a WeChat account for cash withdrawal from a name, a mobile number and a WeChat
 * authorisation. The WeixinInfoBean passed as "we_chat_info" is kept in wechatInfo and shown
 * through the binding. Tapping the WeChat row deletes the stored WeChat authorisation, then
 * fetches platform info, which fills wechatAuthParams and updates the nickname and avatar. Confirm
 * checks the fields and submits the map through ExchangeLogicImpViewModel.bindWeChatAccount; a
 * true save result refreshes WeChat info and closes the page.
 */
package com.briberix.future.view.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briberix.future.R;
import com.briberix.future.common.ValidateUtils;
import com.briberix.future.common.WaitDialogHelper;
import com.briberix.future.databinding.ActivityManageWeChatPayBinding;
import com.briberix.future.model.WeChatCashData;
import com.briberix.future.viewmodel.activity.ExchangeLogicImpViewModel;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付提现账号管理
 */
@Route(path = "/cash/manage_wechat_pay")
public class ManageWeChatPayActivity extends BaseActivity implements View.OnClickListener {

    private ActivityManageWeChatPayBinding payBinding;
    private ExchangeLogicImpViewModel exchangeViewModel;
    /**
     * Stays null until fetchWeChatInfo completes in this screen. onConfirm refuses to submit
     * without it.
     */
    private Map<String, String> wechatAuthParams;
    /**
     * Taken from the intent; the screen writes the typed name, mobile, nickname and avatar into
     * it.
     */
    private WeChatCashData.WeixinInfoBean wechatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payBinding = DataBindingUtil.setContentView(this, R.layout.activity_manage_we_chat_pay);
        exchangeViewModel = ViewModelProviders.of(this).get(ExchangeLogicImpViewModel.class);
        payBinding.toolbar.setTitle(getTitle());
        payBinding.toolbar.setNavigationOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            wechatInfo = extras.getParcelable("we_chat_info");
            if (wechatInfo != null)
                payBinding.setVariable(24, wechatInfo);
        }
        payBinding.confirmButton.setOnClickListener(this);
        payBinding.weChatLayout.setOnClickListener(this);
        // The save result arrives here after submitWeChatInfo.
        exchangeViewModel.getSaveResult().observe(this, this::onSaveResult);

    }

    /**
     * Hides the wait dialog opened by submitWeChatInfo. On false the page stays open and shows no
     * message here.
     */
    private void onSaveResult(Boolean saveResult) {
        WaitDialogHelper.hideWait(this);
        if (saveResult) {
            exchangeViewModel.refreshWeChatInfo();
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                onConfirm();
                break;
            case R.id.to_auth_we_chat:
                // The typed values are saved into wechatInfo before authorising, because
                // fetchWeChatInfo sets this object on the binding again.
                wechatInfo.username = payBinding.usernameEdit.getText().toString().trim();
                wechatInfo.mobile = payBinding.mobileEdit.getText().toString().trim();
                unbindWeChat();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    private void onConfirm() {
        String username = payBinding.usernameEdit.getText().toString().trim();
        String mobile = payBinding.mobileEdit.getText().toString().trim();

        // A username needs at least 2 characters after trimming; the mobile number is checked only
        // after the username passes.
        if (username.length() < 2) {
            payBinding.usernameEdit.setError(getResources().getString(R.string.user_name_tip));
        } else {
            wechatInfo.username = username;
            boolean validPhone = ValidateUtils.isPhoneNumber(mobile);
            if (!validPhone) {
                payBinding.mobileEdit.setError(getResources().getString(R.string.user_phone_tip));
            } else {
                wechatInfo.mobile = mobile;
                // The name and phone can pass while no authorisation exists yet; the user then
                // only gets a tip to authorise.
                if (wechatAuthParams == null) {
                    Toast.makeText(getApplicationContext(), R.string.we_chat_auth_tip, Toast.LENGTH_SHORT).show();
                } else {
                    // Both values go into the authorisation map, overwriting earlier ones when
                    // confirm is pressed again.
                    wechatAuthParams.put("username", username);
                    wechatAuthParams.put("mobile", mobile);
                    submitWeChatInfo();
                }
            }
        }
    }

    /**
     * The wait dialog stays up until onSaveResult receives the result.
     */
    private void submitWeChatInfo() {
        WaitDialogHelper.showWait(this);
        exchangeViewModel.bindWeChatAccount(wechatAuthParams);

    }

    /**
     * Clears the stored WeChat authorisation first, and requests platform info only on completion.
     * Error and cancel end the flow without any message.
     */
    private void unbindWeChat() {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                fetchWeChatInfo();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });

    }

    private void fetchWeChatInfo() {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                WaitDialogHelper.showWait(ManageWeChatPayActivity.this);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // A new map replaces the old one on every authorisation. UMeng keys are renamed
                // for bindWeChatAccount: "name" becomes "nickname", "profile_image_url" becomes
                // "headimgurl" and "gender" becomes "sex".
                wechatAuthParams = new HashMap<>(10);
                wechatAuthParams.put("appid", getApplication().getResources().getString(R.string.wx_app_id));
                wechatAuthParams.put("unionid", data.get("unionid"));
                wechatAuthParams.put("openid", data.get("openid"));
                wechatAuthParams.put("nickname", data.get("name"));
                wechatAuthParams.put("headimgurl", data.get("profile_image_url"));
                wechatAuthParams.put("sex", data.get("gender"));
                wechatAuthParams.put("language", data.get("language"));
                wechatAuthParams.put("city", data.get("city"));
                wechatAuthParams.put("province", data.get("province"));
                wechatAuthParams.put("country", data.get("country"));
                wechatInfo.nickName = data.get("name");
                wechatInfo.headimgurl = data.get("profile_image_url");
                // Sets the updated object on the binding again so the new nickname and avatar are
                // shown.
                payBinding.setVariable(24, wechatInfo);

                WaitDialogHelper.hideWait(ManageWeChatPayActivity.this);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                WaitDialogHelper.hideWait(ManageWeChatPayActivity.this);
                Toast.makeText(getApplicationContext(), R.string.auth_failed, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                WaitDialogHelper.hideWait(ManageWeChatPayActivity.this);
                Toast.makeText(getApplicationContext(), R.string.auth_cancel, Toast.LENGTH_LONG).show();
            }
        });
    }

}
