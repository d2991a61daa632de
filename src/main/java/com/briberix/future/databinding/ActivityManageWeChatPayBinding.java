/*
 * Binds the WeChat payout management screen to a single nullable WeixinInfoBean. setWeixinInfo()
 * stores the bean, marks bit 0x1 under the lock, notifies listeners and queues a rebind.
 * executeBindings() then reads the bean's nickname, mobile, username and avatar URL and writes
 * them into four views. invalidateAll() marks bit 0x2 to force the same pass without a new bean.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.WeChatCashData;
import com.briberix.future.view.widget.CircleImageView;
import com.briberix.future.view.widget.ImageLoader;

public class ActivityManageWeChatPayBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for views that receive no data; slots 1 to 4, the views that do, are found by binding
     * tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.to_auth_we_chat, 6);
        sViewsWithIds.put(R.id.desc, 7);
        sViewsWithIds.put(R.id.indicator, 8);
        sViewsWithIds.put(R.id.confirm, 9);
    }
    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView descText;
    @NonNull
    public final ImageView indicator;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    private final TextView toAuthWeChatText;
    @NonNull
    public final RelativeLayout weChatLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText mobileEdit;
    @NonNull
    public final EditText usernameEdit;
    @NonNull
    public final CircleImageView avatarImage;
    // variables
    @Nullable
    private WeChatCashData.WeixinInfoBean weixinInfo;
    // runtime

    private long dirtyFlags = -1;

    public ActivityManageWeChatPayBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 10-slot array with the root in slot 0; each cast must match the layout's view
        // type or construction throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[9];
        this.descText = (TextView) bindings[7];
        this.indicator = (ImageView) bindings[8];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toAuthWeChatText = (TextView) bindings[4];
        // The binding tags on the four data views are cleared once they have been mapped.
        this.toAuthWeChatText.setTag(null);
        this.weChatLayout = (RelativeLayout) bindings[6];
        this.toolbar = (Toolbar) bindings[5];
        this.mobileEdit = (EditText) bindings[2];
        this.mobileEdit.setTag(null);
        this.usernameEdit = (EditText) bindings[1];
        this.usernameEdit.setTag(null);
        this.avatarImage = (CircleImageView) bindings[3];
        this.avatarImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 forces the whole update even when no new bean was set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is the id for weixinInfo; other ids return false. A value that is not a
        // WeixinInfoBean throws ClassCastException, while null is accepted and stored.
        if (24 == variableId) {

            setWeixinInfo((WeChatCashData.WeixinInfoBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWeixinInfo(@Nullable WeChatCashData.WeixinInfoBean weixinInfo) {
        // The field is written before the dirty bit is set, so executeBindings() reads the new bean.
        this.weixinInfo = weixinInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners that id 24 changed, then queues the rebind.
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags atomically, so a bean set during this pass schedules a
            // pass of its own.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String weixinInfoHeadimgurl = null;
        boolean emptyJavaLangStringWeixinInfoNickName = false;
        java.lang.String toAuthWeChatTextAndroidString = null;
        java.lang.String weixinInfoMobile = null;
        java.lang.String weixinInfoNickName = null;
        java.lang.String weixinInfoUsername = null;
        // Reads the field once into a local, so all four views are filled from the same bean even
        // if another is set mid-pass.
        WeChatCashData.WeixinInfoBean weixinInfo = this.weixinInfo;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean every string stays null, the nickname counts as empty, and the
                // hint text is shown.
                if (weixinInfo != null) {
                    // read weixinInfo.headimgurl
                    weixinInfoHeadimgurl = weixinInfo.headimgurl;
                    // read weixinInfo.mobile
                    weixinInfoMobile = weixinInfo.mobile;
                    // read weixinInfo.nickName
                    weixinInfoNickName = weixinInfo.nickName;
                    // read weixinInfo.username
                    weixinInfoUsername = weixinInfo.username;
                }


                // read TextUtils.isEmpty(weixinInfo.nickName)
                emptyJavaLangStringWeixinInfoNickName = TextUtils.isEmpty(weixinInfoNickName);
            if((dirtyFlags & 0x3L) != 0) {
                if(emptyJavaLangStringWeixinInfoNickName) {
                    dirtyFlags |= 0x4L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


                // without a nickname, show the hint instead
                toAuthWeChatTextAndroidString = emptyJavaLangStringWeixinInfoNickName ? toAuthWeChatText.getResources().getString(R.string.text_no_weixin_number_tip) : weixinInfoNickName;
        }
        // Views are written only when bit 0x1 or 0x2 was set; the two edit texts then receive the
        // bean's mobile and username, replacing their current contents.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.toAuthWeChatText, toAuthWeChatTextAndroidString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mobileEdit, weixinInfoMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameEdit, weixinInfoUsername);
            // The URL passed here is null whenever the bean or its headimgurl is null.
            ImageLoader.loadImage(this.avatarImage, weixinInfoHeadimgurl);
        }
    }
    @NonNull
    public static ActivityManageWeChatPayBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Throws unless the view carries this layout's root tag.
        if (!"layout/activity_manage_we_chat_pay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityManageWeChatPayBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is handled.
        return false;
    }
}
