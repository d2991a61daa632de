/*
 * Maps the login screen's inflated views to typed fields and keeps one boolean, loginMode, in step
 * with two layouts. A caller sets the mode through setLoginMode() or setVariable(). The setter
 * marks bit 0x1 dirty under the lock and queues a rebind. executeBindings() later takes and clears
 * the flags and applies the matching visibilities. invalidateAll() marks bit 0x2 so the next pass
 * reapplies everything, and bind() is the tag-checked entry point for an already inflated root
 * view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briberix.future.R;

public class ActivityLoginBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings(); slots 0 to 2 are absent because
     * those views are found by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.user_mobile, 4);
        sViewsWithIds.put(R.id.password_title, 5);
        sViewsWithIds.put(R.id.password, 6);
        sViewsWithIds.put(R.id.forget, 7);
        sViewsWithIds.put(R.id.login, 8);
        sViewsWithIds.put(R.id.register, 9);
        sViewsWithIds.put(R.id.login_bg, 10);
        sViewsWithIds.put(R.id.wx_login_bt_layout, 11);
        sViewsWithIds.put(R.id.wx_login_btn, 12);
    }
    // views
    @NonNull
    public final TextView forgetText;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final ImageView loginBackground;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final TextView passwordTitle;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView registerText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText userMobileEdit;
    @NonNull
    public final RelativeLayout loginOptionsLayout;
    @NonNull
    public final RelativeLayout wxLoginBtLayout;
    @NonNull
    public final Button wxLoginButton;
    // variables
    private boolean loginMode;
    // runtime

    private long dirtyFlags = -1;

    public ActivityLoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills a 13-slot array: slot 0 is the root, tagged views
        // fill their own slots and the rest come from sViewsWithIds. Each cast below must match
        // the view type in the layout, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.forgetText = (TextView) bindings[7];
        this.loginButton = (Button) bindings[8];
        this.loginBackground = (ImageView) bindings[10];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        // Views found through a binding tag have that tag cleared once mapped.
        this.rootLayout.setTag(null);
        this.passwordEdit = (EditText) bindings[6];
        this.passwordTitle = (TextView) bindings[5];
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.registerText = (TextView) bindings[9];
        this.toolbar = (Toolbar) bindings[3];
        this.userMobileEdit = (EditText) bindings[4];
        this.loginOptionsLayout = (RelativeLayout) bindings[2];
        this.loginOptionsLayout.setTag(null);
        this.wxLoginBtLayout = (RelativeLayout) bindings[11];
        this.wxLoginButton = (Button) bindings[12];
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the bit above the only variable bit, so it forces the visibilities to be
            // reapplied whether or not loginMode changed.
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
        // 25 is the id this binding uses for loginMode; any other id returns false and changes
        // nothing. A null or non-Boolean value fails the unboxing cast and throws.
        if (25 == variableId) {

            setLoginMode((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLoginMode(boolean loginMode) {
        // The field is written before the dirty bit is set under the lock, so executeBindings() always sees the
        // new value with it.
        this.loginMode = loginMode;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that id 25 changed, before the rebind is
        // queued.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a setter running during this pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean notLoginMode = false;
        boolean loginMode = false;
        int contentLayoutVisibility = 0;
        int loginOptionsLayoutVisibility = 0;

        loginMode = this.loginMode;
        notLoginMode = !loginMode;
        // 0x3 covers both the loginMode bit and the invalidate-all bit, so either one recomputes
        // the visibilities.
        if((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(loginMode) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(notLoginMode) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            // The two layouts always get opposite visibilities: for loginMode true, contentLayout
            // is GONE and loginOptionsLayout VISIBLE; for false, the reverse.
            contentLayoutVisibility = ((loginMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            loginOptionsLayoutVisibility = ((notLoginMode) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // With neither bit set the views keep whatever visibility they already had.
        if ((dirtyFlags & 0x3L) != 0) {

            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.loginOptionsLayout.setVisibility(loginOptionsLayoutVisibility);
        }
    }
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The root must carry the layout tag set at inflation; a view from another layout, or one
        // whose tag was replaced, throws here.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched (the super constructor got 0), so there is no field
        // change to handle.
        return false;
    }
}
