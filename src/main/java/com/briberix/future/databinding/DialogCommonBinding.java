/*
 * Fills a two-button dialog's title, message and button captions from a CommonDialogInfo, and
 * routes button clicks to a CommonDialogListener. setInfo and setListener store a value, set a
 * dirty bit and request a rebind. executeBindings then reads and clears the bits inside one lock
 * and decides which views to touch. Bit 1 marks info, bit 2 marks the listener and bit 4 marks a
 * full refresh from invalidateAll. Clicks go through two forwarding listeners built with source
 * ids 1 and 2, which arrive in _internalCallbackOnClick.
 */
package com.briberix.future.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.view.widget.CommonDialogInfo;

public class DialogCommonBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table is null, so mapBindings finds the four child views only by their binding tags,
     * which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView title;
    @Nullable
    private final View.OnClickListener mListenerCancelOnClickAndroidViewViewOnClickListener;
    @Nullable
    private final View.OnClickListener mListenerConfirmOnClickAndroidViewViewOnClickListener;
    @Nullable
    private CommonDialogInfo info;
    @Nullable
    private CommonDialogInfo.CommonDialogListener listener;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public DialogCommonBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[3];
        this.cancelButton.setTag(null);
        this.confirmButton = (Button) bindings[4];
        this.confirmButton.setTag(null);
        this.message = (TextView) bindings[2];
        this.message.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        // Source id 2 is the confirm path and 1 is the cancel path in _internalCallbackOnClick.
        // Both objects are created before invalidateAll, so the first pass, flagged 4, attaches
        // them.
        this.mListenerConfirmOnClickAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.mListenerCancelOnClickAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 and 20 are the ids for info and listener. Any other id returns false, so the caller
        // knows the value was not applied.
        if (12 == variableId) {
            this.setInfo((CommonDialogInfo) variable);
        } else if (20 == variableId) {
            this.setListener((CommonDialogInfo.CommonDialogListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setInfo(@Nullable CommonDialogInfo info) {
        this.info = info;
        synchronized (this) {
            // The OR keeps bits that are already pending, so a setListener call made before the
            // rebind runs is not lost.
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setListener(@Nullable CommonDialogInfo.CommonDialogListener listener) {
        this.listener = listener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String infoConfirmText = null;
        String infoCancelText = null;
        String infoTitle = null;
        String infoMessage = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CommonDialogInfo info = this.info;
        CommonDialogInfo.CommonDialogListener listener = this.listener;

        // Mask 5 covers bits 1 and 4: info changed, or a full refresh. If info is null the four
        // strings stay null, and the setText calls below clear the views.
        if ((dirtyFlags & 5) != 0 && info != null) {
            infoTitle = info.title;
            infoConfirmText = info.confirmText;
            infoCancelText = info.cancelText;
            infoMessage = info.message;
        }

        // Only a full refresh reattaches the click listeners. They read this.listener at click
        // time, so setListener alone (flags 2, where 2 & 5 and 2 & 4 are both 0) updates no view
        // and needs none.
        if ((dirtyFlags & 4) != 0) {
            this.cancelButton.setOnClickListener(this.mListenerCancelOnClickAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(this.mListenerConfirmOnClickAndroidViewViewOnClickListener);
        }

        if ((dirtyFlags & 5) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, infoCancelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmButton, infoConfirmText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.message, infoMessage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, infoTitle);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1: {
                // The listener is copied to a local before the null check, so the same reference
                // is tested and then called. With no listener set, the click does nothing.
                CommonDialogInfo.CommonDialogListener listener = this.listener;
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            }
            case 2: {
                CommonDialogInfo.CommonDialogListener listener = this.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
        }
    }

    @NonNull
    public static DialogCommonBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout throws here, and so does a view already bound, whose tag the
        // constructor cleared.
        if (!"layout/dialog_common_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCommonBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
