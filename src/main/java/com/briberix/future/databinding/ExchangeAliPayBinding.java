/*
 * Fills a screen from an AliPayCashData model: its two hint texts and the account and username
 * edit fields come from the model. The toolbar, grid, confirm button and the setWeChatLayout are
 * only exposed as view references. setAliPayCashData stores the model, sets dirty bit 1 and
 * requests a rebind, and invalidateAll sets bit 2. executeBindings takes and clears the bits under
 * the lock. If bit 1 or bit 2 is set, it reads the model and writes all six view properties in one
 * pass. A missing model or missing fields leave the texts null and hide the hints.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.model.AliPayCashData;
import com.briberix.future.view.widget.FixedHeightGridView;

public class ExchangeAliPayBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final EditText accountEdit;
    @Nullable
    private AliPayCashData aliPayCashData;
    @NonNull
    public final Button confirm;
    @NonNull
    public final FixedHeightGridView exchangeOptionsGrid;
    @NonNull
    private final TextView hint1Text;
    @NonNull
    private final TextView hint2Text;
    private long mDirtyFlags;
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final LinearLayout setWeChatLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText usernameEdit;
    @NonNull
    public final TextView verifyCodeTitle;

    public ExchangeAliPayBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Slots 1 to 4 are the views executeBindings writes to and have no entry in the static id
        // map; their tags are cleared after they are taken from the array.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.confirm = (Button) bindings[9];
        this.exchangeOptionsGrid = (FixedHeightGridView) bindings[8];
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.hint1Text = (TextView) bindings[3];
        this.hint1Text.setTag(null);
        this.hint2Text = (TextView) bindings[4];
        this.hint2Text.setTag(null);
        this.setWeChatLayout = (LinearLayout) bindings[6];
        this.toolbar = (Toolbar) bindings[5];
        this.accountEdit = (EditText) bindings[1];
        this.accountEdit.setTag(null);
        this.usernameEdit = (EditText) bindings[2];
        this.usernameEdit.setTag(null);
        this.verifyCodeTitle = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full refresh, and since executeBindings tests mask 3, this bit or bit
            // 1 from the setter is enough to rewrite every bound view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is taken. A non-AliPayCashData object makes the cast throw ClassCastException,
        // and any other id returns false to show nothing was stored.
        if (2 == variableId) {
            setAliPayCashData((AliPayCashData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAliPayCashData(@Nullable AliPayCashData aliPayCashData) {
        this.aliPayCashData = aliPayCashData;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Listeners on this binding hear that property 2 changed before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The model is read into a local after the lock is released, so one pass uses one
        // consistent reference.
        AliPayCashData aliPayCashData = this.aliPayCashData;
        String aliPayCashDataHint1 = null;
        // 0 is View.VISIBLE, so a hint stays shown unless its text proves empty below.
        int hint1Visibility = 0;
        int hint2Visibility = 0;
        AliPayCashData.AliPayInfoBean aliPayInfo = null;
        String aliPayInfoUsername = null;
        String aliPayCashDataHint2 = null;
        String aliPayInfoAccount = null;
        if ((dirtyFlags & 3) != 0) {
            if (aliPayCashData != null) {
                aliPayCashDataHint2 = aliPayCashData.hint2;
                aliPayCashDataHint1 = aliPayCashData.hint1;
                aliPayInfo = aliPayCashData.aliPayInfo;
            }
            // TextUtils.isEmpty is true for null and "", so a null model hides both hints; for
            // example, hint1 "abc" and hint2 "" leave hint1 VISIBLE and hint2 GONE.
            boolean aliPayCashDataHint2IsEmpty = TextUtils.isEmpty(aliPayCashDataHint2);
            boolean aliPayCashDataHint1IsEmpty = TextUtils.isEmpty(aliPayCashDataHint1);
            // Bits 4/8 and 16/32 record which way each hint test went, but only in the local copy;
            // mDirtyFlags is not updated from them.
            if ((dirtyFlags & 3) != 0) {
                if (aliPayCashDataHint2IsEmpty) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (aliPayCashDataHint1IsEmpty) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // The account and username stay null when the model or its aliPayInfo is null, so both
            // edit fields are cleared rather than left with old input.
            if (aliPayInfo != null) {
                aliPayInfoUsername = aliPayInfo.username;
                aliPayInfoAccount = aliPayInfo.account;
            }
            if (aliPayCashDataHint2IsEmpty) {
                hint2Visibility = View.GONE;
            }
            if (aliPayCashDataHint1IsEmpty) {
                hint1Visibility = View.GONE;
            }
        }
        // When neither bit in mask 3 is set, none of these writes run and the views keep their
        // current content.
        if ((dirtyFlags & 3) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hint1Text, aliPayCashDataHint1);
            this.hint1Text.setVisibility(hint1Visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hint2Text, aliPayCashDataHint2);
            this.hint2Text.setVisibility(hint2Visibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.accountEdit, aliPayInfoAccount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameEdit, aliPayInfoUsername);
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.set_we_chat_layout, 6);
        sViewsWithIds.put(R.id.verify_code_title, 7);
        sViewsWithIds.put(R.id.exchange_options_grid, 8);
        sViewsWithIds.put(R.id.confirm, 9);
    }

    @NonNull
    public static ExchangeAliPayBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, fails the check and throws with the tag in the message.
        if ("layout/activity_exchange_ali_pay_0".equals(view.getTag())) {
            return new ExchangeAliPayBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
