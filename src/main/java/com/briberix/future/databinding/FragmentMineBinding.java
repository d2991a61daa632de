/*
 * Binds the mine fragment's layout to a UserInfo. The constructor pulls each view out of the
 * inflated tree by slot index, and each binding pass pushes nickname, avatar, level, tab texts and
 * login-dependent visibilities onto those views. setUserInfo marks bit 0x1 in mDirtyFlags and
 * invalidateAll sets bit 0x2. requestRebind schedules executeBindings, which snapshots and clears
 * the flags and writes the views only when either bit is set. Views reached through sViewsWithIds
 * carry no bound data and are exposed as plain fields.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.briberix.future.R;
import com.briberix.future.model.UserInfo;
import com.briberix.future.view.widget.CircleImageView;

public class FragmentMineBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to binding slots 15 to 26; slots 0 to 14 hold the views whose texts,
     * images or visibility the bindings write.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.user_layout, 15);
        sViewsWithIds.put(R.id.user_info, 16);
        sViewsWithIds.put(R.id.icon_layout, 17);
        sViewsWithIds.put(R.id.login_or_register_btn, 18);
        sViewsWithIds.put(R.id.money, 19);
        sViewsWithIds.put(R.id.coin, 20);
        sViewsWithIds.put(R.id.invites, 21);
        sViewsWithIds.put(R.id.user_entry, 22);
        sViewsWithIds.put(R.id.entry_favorite_layout, 23);
        sViewsWithIds.put(R.id.entry_read_layout, 24);
        sViewsWithIds.put(R.id.line, 25);
        sViewsWithIds.put(R.id.mine_menu_xrv, 26);
    }

    @android.support.annotation.NonNull
    public final LinearLayout coinLayout;
    @android.support.annotation.NonNull
    public final LinearLayout entryFavoriteLayout;
    @android.support.annotation.NonNull
    public final LinearLayout entryReadLayout;
    @android.support.annotation.NonNull
    public final RelativeLayout loggedInLayout;
    @android.support.annotation.NonNull
    public final RelativeLayout iconLayout;
    @android.support.annotation.NonNull
    public final LinearLayout invitesLayout;
    @android.support.annotation.NonNull
    public final View lineView;
    @android.support.annotation.NonNull
    public final Button loginOrRegisterButton;
    @android.support.annotation.NonNull
    private final TextView tab0Desc;
    @android.support.annotation.NonNull
    private final TextView tab1Amount;
    @android.support.annotation.NonNull
    private final TextView tab1Desc;
    @android.support.annotation.NonNull
    private final TextView tab2Amount;
    @android.support.annotation.NonNull
    private final TextView tab2Desc;
    @android.support.annotation.NonNull
    private final TextView levelText;
    @android.support.annotation.NonNull
    private final TextView leftTabText;
    @android.support.annotation.NonNull
    private final TextView rightTabText;
    @android.support.annotation.NonNull
    private final LinearLayout guestLayout;
    @android.support.annotation.NonNull
    private final TextView tab0Amount;
    @android.support.annotation.NonNull
    public final XRecyclerView mineMenuRecycler;
    @android.support.annotation.NonNull
    public final LinearLayout moneyLayout;
    @android.support.annotation.NonNull
    public final SwipeRefreshLayout refreshLayout;
    @android.support.annotation.NonNull
    public final LinearLayout userStatsLayout;
    @android.support.annotation.NonNull
    public final LinearLayout userEntryLayout;
    @android.support.annotation.NonNull
    public final CircleImageView avatarImage;
    @android.support.annotation.NonNull
    public final RelativeLayout userInfoLayout;
    @android.support.annotation.NonNull
    public final RelativeLayout userLayout;
    @android.support.annotation.NonNull
    public final TextView nicknameText;
    @android.support.annotation.Nullable
    private UserInfo userInfo;

    public FragmentMineBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The 27 slots cover both groups of views, and each cast below relies on its slot holding
        // the view type declared in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.coinLayout = (LinearLayout) bindings[20];
        this.entryFavoriteLayout = (LinearLayout) bindings[23];
        this.entryReadLayout = (LinearLayout) bindings[24];
        this.loggedInLayout = (RelativeLayout) bindings[1];
        // Only views that the bindings write to have their tags cleared; the id-mapped views keep
        // theirs.
        this.loggedInLayout.setTag(null);
        this.iconLayout = (RelativeLayout) bindings[17];
        this.invitesLayout = (LinearLayout) bindings[21];
        this.lineView = (View) bindings[25];
        this.loginOrRegisterButton = (Button) bindings[18];
        this.tab0Desc = (TextView) bindings[10];
        this.tab0Desc.setTag(null);
        this.tab1Amount = (TextView) bindings[11];
        this.tab1Amount.setTag(null);
        this.tab1Desc = (TextView) bindings[12];
        this.tab1Desc.setTag(null);
        this.tab2Amount = (TextView) bindings[13];
        this.tab2Amount.setTag(null);
        this.tab2Desc = (TextView) bindings[14];
        this.tab2Desc.setTag(null);
        this.levelText = (TextView) bindings[3];
        this.levelText.setTag(null);
        this.leftTabText = (TextView) bindings[4];
        this.leftTabText.setTag(null);
        this.rightTabText = (TextView) bindings[5];
        this.rightTabText.setTag(null);
        this.guestLayout = (LinearLayout) bindings[7];
        this.guestLayout.setTag(null);
        this.tab0Amount = (TextView) bindings[9];
        this.tab0Amount.setTag(null);
        this.mineMenuRecycler = (XRecyclerView) bindings[26];
        this.moneyLayout = (LinearLayout) bindings[19];
        // Slot 0 is the root view itself, the SwipeRefreshLayout passed in as root.
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.userStatsLayout = (LinearLayout) bindings[8];
        this.userStatsLayout.setTag(null);
        this.userEntryLayout = (LinearLayout) bindings[22];
        this.avatarImage = (CircleImageView) bindings[2];
        this.avatarImage.setTag(null);
        this.userInfoLayout = (RelativeLayout) bindings[16];
        this.userLayout = (RelativeLayout) bindings[15];
        this.nicknameText = (TextView) bindings[6];
        this.nicknameText.setTag(null);
        // setRootTag stores this binding on the root. invalidateAll then queues a first pass, so
        // the views show the null-user state until setUserInfo is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 rather than OR-ing it, which drops a pending 0x1 bit; either bit
            // triggers the same full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // 21 is the variable id for userInfo; any other id returns false, so the caller learns the
        // variable does not belong to this layout.
        if (21 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserInfo(@android.support.annotation.Nullable UserInfo userInfo) {
        // Stores the value before marking the flag, so the pass triggered by requestRebind reads
        // the new user.
        this.userInfo = userInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 21 are notified before the rebind is scheduled; the views change
        // on the later binding pass, not here.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a setUserInfo arriving mid-pass sets a
        // fresh bit and gets its own pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userInfoTabs0Amount = null;
        com.briberix.future.model.UserInfo userInfo = this.userInfo;
        com.briberix.future.model.UserTabInfo userInfoTabs2 = null;
        java.lang.String userInfoNickname = null;
        java.lang.String userInfoTabs1Amount = null;
        com.briberix.future.model.UserTabInfo userInfoTabs0 = null;
        java.lang.String userInfoTabs2Desc = null;
        java.lang.String userInfoRightTab = null;
        java.lang.String userInfoTabs0Desc = null;
        int loggedInVisibility = 0;
        java.lang.String userInfoTabs2Amount = null;
        java.util.List<com.briberix.future.model.UserTabInfo> userInfoTabs = null;
        java.lang.String levelTextLVUserInfoLevel = null;
        java.lang.String userInfoLeftTab = null;
        com.briberix.future.model.UserTabInfo userInfoTabs1 = null;
        java.lang.String userInfoAvatar = null;
        java.lang.String userInfoLevel = null;
        int guestVisibility = 0;
        boolean userInfoIsLogin = false;

        String userInfoTabs1Desc = null;
        // The 0x3 mask covers both the userInfo bit and the invalidate-all bit.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null userInfo every value stays null and isLogin stays false, so the guest
            // layout shows and every text is cleared.
            if (userInfo != null) {
                userInfoTabs = userInfo.tabs;
                userInfoNickname = userInfo.nickname;
                userInfoRightTab = userInfo.right_tab;
                userInfoLevel = userInfo.level;
                userInfoLeftTab = userInfo.left_tab;
                userInfoIsLogin = userInfo.isLogin();
                userInfoAvatar = userInfo.avatar;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (userInfoIsLogin) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // A tabs list with fewer than three entries leaves the missing tabs null, so their
            // texts stay empty.
            if (userInfoTabs != null) {
                userInfoTabs2 = getFromList(userInfoTabs, 2);
                userInfoTabs0 = getFromList(userInfoTabs, 0);
                userInfoTabs1 = getFromList(userInfoTabs, 1);
            }

            // String concatenation renders a null level as "null", so level "5" gives "LV5" and a
            // missing level gives "LVnull".
            levelTextLVUserInfoLevel = "LV" + userInfoLevel;

            // Logged-in and stats views show only for a logged-in user.
            loggedInVisibility = userInfoIsLogin ? View.VISIBLE : View.GONE;
            guestVisibility = userInfoIsLogin ? View.GONE : View.VISIBLE;

            if (userInfoTabs2 != null) {
                // read from userInfoTabs[]
                userInfoTabs2Desc = userInfoTabs2.desc;
                userInfoTabs2Amount = userInfoTabs2.amount;

            }
            if (userInfoTabs0 != null) {
                // read from userInfoTabs[]
                userInfoTabs0Amount = userInfoTabs0.amount;
                userInfoTabs0Desc = userInfoTabs0.desc;

            }
            if (userInfoTabs1 != null) {
                // read from userInfoTabs[]
                userInfoTabs1Amount = userInfoTabs1.amount;
                userInfoTabs1Desc = userInfoTabs1.desc;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.loggedInLayout.setVisibility(loggedInVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab0Desc, userInfoTabs0Desc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab1Amount, userInfoTabs1Amount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab1Desc, userInfoTabs1Desc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab2Amount, userInfoTabs2Amount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab2Desc, userInfoTabs2Desc);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, levelTextLVUserInfoLevel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftTabText, userInfoLeftTab);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightTabText, userInfoRightTab);
            this.guestLayout.setVisibility(guestVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tab0Amount, userInfoTabs0Amount);
            this.userStatsLayout.setVisibility(loggedInVisibility);
            // The avatar URL goes to the app's ImageLoader even when it is null.
            com.briberix.future.view.widget.ImageLoader.loadImage(this.avatarImage, userInfoAvatar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameText, userInfoNickname);
        }
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; a view from any other layout
        // raises a RuntimeException.
        if (!"layout/fragment_mine_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMineBinding(bindingComponent, view);
    }

    /**
     * Field initializers run before the constructor body, so this all-ones value is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The constructor passes 0 observable fields to super, so field changes never trigger a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
