/*
 * Tests ManageWeChatPayActivity as it is reached from ExchangeWeChatActivity. setUp saves a token
 * for 13800138000 and builds the cash-out screen through a controller. openManage taps its
 * setWeChatLayout row and builds the managing screen from the intent that tap started. Views are
 * reached through the data binding found from the view with id confirm. Results are checked on
 * screen, in the manage screen's ExchangeLogicImpViewModel, by querying ApiClient directly, and on
 * the cash-out screen after a pause and resume. tearDown clears the WeChat account.
 */
package com.briberix.future.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.databinding.ActivityManageWeChatPayBinding;
import com.briberix.future.databinding.ExchangeWeChatBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.datasource.network.ApiClient;
import com.briberix.future.host.ApiStandIn;
import com.briberix.future.model.WeChatCashData;
import com.briberix.future.viewmodel.activity.ExchangeLogicImpViewModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 17, second half: managing the WeChat cash-out account, opened from the WeChat cash-out screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageWeChatTest {
    /**
     * The controller is kept, not only the activity, so a test can pause and resume the cash-out
     * screen to make it reload.
     */
    private ActivityController<ExchangeWeChatActivity> weChat;

    @Before
    public void setUp() {
        ApiStandIn api = TestSupport.api();
        // The token is saved before the screen is built, so it starts logged in.
        AccountManager.saveToken(api.tokenFor("13800138000"));
        weChat = Robolectric.buildActivity(ExchangeWeChatActivity.class).setup();
        TestSupport.idle();
    }

    @After
    public void tearDown() {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        TestSupport.done();
    }

    @Test
    public void anAuthorisedAccountIsBoundAndTheWeChatInfoRefreshed() {
        Map<String, String> profile = new HashMap<>();   // every key the WeChat sign-in answers with
        String[] keys = {"unionid", "openid", "name", "profile_image_url", "gender", "language", "city",
            "province", "country"};
        String[] values = {"wx-union-1", "wx-open-1", "微信昵称", "", "男", "zh_CN", "深圳", "广东", "中国"};
        // Pairs keys and values by index; both arrays hold nine entries.
        for (int i = 0; i < keys.length; i++) {
            profile.put(keys[i], values[i]);
        }
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, profile);
        ManageWeChatPayActivity manage = openManage();
        ActivityManageWeChatPayBinding binding = DataBindingUtil.findBinding(manage.findViewById(R.id.confirm));
        binding.usernameEdit.setText("李四");
        binding.mobileEdit.setText("13900139000");
        // Tapping the row runs the WeChat authorisation with the profile above; after idle, the
        // row's third child (index 2) shows the WeChat name.
        binding.weChatLayout.performClick();
        TestSupport.idle();
        assertEquals("微信昵称", ((TextView) binding.weChatLayout.getChildAt(2)).getText().toString());
        binding.confirmButton.performClick();
        TestSupport.idle();
        assertTrue(manage.isFinishing());
        // The view model comes from the manage screen's own ViewModelProviders scope, and its cash
        // data already carries the bound username.
        WeChatCashData refreshed = ViewModelProviders.of(manage).get(ExchangeLogicImpViewModel.class)
                .getWeChatCashData().getValue();
        assertEquals("李四", refreshed.weixinInfo.username);

        // Pausing and resuming the cash-out screen makes it fetch again, after which it shows the
        // bound name and enables confirm.
        weChat.pause().resume();
        TestSupport.idle();
        ExchangeWeChatBinding cash = DataBindingUtil.findBinding(weChat.get().findViewById(R.id.confirm));
        assertEquals("李四", ((TextView) weChat.get().findViewById(R.id.we_chat_name)).getText().toString());
        assertTrue(cash.confirm.isEnabled());
    }

    @Test
    public void nameMobileAndAuthorisationAreChecked() {
        ManageWeChatPayActivity manage = openManage();
        ActivityManageWeChatPayBinding binding = DataBindingUtil.findBinding(manage.findViewById(R.id.confirm));
        // A one-character name is refused with an error on the field; the two-character 李四 passes.
        binding.usernameEdit.setText("李");
        binding.mobileEdit.setText("13900139000");
        binding.confirmButton.performClick();
        assertEquals("请输入真实姓名", binding.usernameEdit.getError().toString());

        binding.usernameEdit.setText("李四");
        // A 7-digit mobile is refused with an error on the field.
        binding.mobileEdit.setText("1390013");
        binding.confirmButton.performClick();
        assertEquals("请输入正确的手机号", binding.mobileEdit.getError().toString());

        binding.mobileEdit.setText("13900139000");
        binding.weChatLayout.performClick();
        // No account is set in this test, so authorisation fails; confirming then asks to
        // authorise first and the screen stays open.
        TestSupport.idle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        binding.confirmButton.performClick();
        TestSupport.idle();
        assertEquals("请先授权微信", ShadowToast.getTextOfLatestToast());
        assertFalse(manage.isFinishing());
        // Queries the server directly to show that nothing was bound: the username is still null.
        assertNull(ApiClient.getService().getWeChatCash().blockingFirst().getData().weixinInfo.username);
    }

    /** Taps the WeChat account row of the cash-out screen and starts the page it routes to. */
    private ManageWeChatPayActivity openManage() {
        // The click records a started intent; building the manage screen with that intent hands it
        // the same extras.
        DataBindingUtil.<ExchangeWeChatBinding>findBinding(weChat.get().findViewById(R.id.confirm))
                .setWeChatLayout.performClick();
        ManageWeChatPayActivity manage = Robolectric.buildActivity(ManageWeChatPayActivity.class,
                TestSupport.nextStartedActivity()).setup().get();
        TestSupport.idle();
        return manage;
    }
}
