/*
 * Maps the register screen's views, including a verification section and a password section, to
 * typed fields. It holds a verifyMode value settable through setVerifyMode() or setVariable(), but
 * no view depends on it. executeBindings() only clears the flags, so this class itself changes no
 * view after construction.
 */
package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briberix.future.R;

public class ActivityRegisterBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every view except the root has an id entry here; only slot 0 is found by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.verify_layout, 2);
        sViewsWithIds.put(R.id.user_mobile, 3);
        sViewsWithIds.put(R.id.verify_code_title, 4);
        sViewsWithIds.put(R.id.verify_code, 5);
        sViewsWithIds.put(R.id.vertical_line, 6);
        sViewsWithIds.put(R.id.get_verify_code, 7);
        sViewsWithIds.put(R.id.next, 8);
        sViewsWithIds.put(R.id.have_account_to_login, 9);
        sViewsWithIds.put(R.id.login, 10);
        sViewsWithIds.put(R.id.password_layout, 11);
        sViewsWithIds.put(R.id.input_password, 12);
        sViewsWithIds.put(R.id.re_input_password, 13);
        sViewsWithIds.put(R.id.confirm, 14);
    }
    // views
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView getCodeText;
    @NonNull
    public final LinearLayout haveAccountLayout;
    @NonNull
    public final EditText passwordInput;
    @NonNull
    public final TextView loginText;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final EditText rePasswordInput;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText userMobileEdit;
    @NonNull
    public final EditText verifyCodeEdit;
    @NonNull
    public final TextView verifyCodeTitle;
    @NonNull
    public final LinearLayout verifyLayout;
    @NonNull
    public final View verticalLine;
    // variables
    private boolean verifyMode;
    // runtime

    private long dirtyFlags = -1;

    public ActivityRegisterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 15-slot array, one slot per mapped view; each cast must match the layout's view
        // type or construction throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[14];
        this.getCodeText = (TextView) bindings[7];
        this.haveAccountLayout = (LinearLayout) bindings[9];
        this.passwordInput = (EditText) bindings[12];
        this.loginText = (TextView) bindings[10];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Only the root's tag is cleared, since it is the only view found through a binding tag.
        this.rootLayout.setTag(null);
        this.nextButton = (Button) bindings[8];
        this.passwordLayout = (LinearLayout) bindings[11];
        this.rePasswordInput = (EditText) bindings[13];
        this.toolbar = (Toolbar) bindings[1];
        this.userMobileEdit = (EditText) bindings[3];
        this.verifyCodeEdit = (EditText) bindings[5];
        this.verifyCodeTitle = (TextView) bindings[4];
        this.verifyLayout = (LinearLayout) bindings[2];
        this.verticalLine = (View) bindings[6];
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the invalidate-all bit; with no bound expressions it only keeps the binding
            // pending until the next pass.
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
        // 25 selects verifyMode; other ids return false. A null or non-Boolean value fails the
        // unboxing cast and throws NullPointerException or ClassCastException.
        if (25 == variableId) {

            setVerifyMode((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVerifyMode(boolean verifyMode) {
        // This only stores the value. It sets no dirty bit and triggers no refresh, and executeBindings() reads
        // no variable.
        this.verifyMode = verifyMode;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock is the whole pass, leaving
            // hasPendingBindings() false afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Throws unless the view carries the register layout's root tag.
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to the super constructor means no observable fields are watched, so there
        // is nothing to handle.
        return false;
    }
}
