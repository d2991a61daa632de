package com.briberix.future.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.briberix.future.R;

public class ActivitySettingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.cache_setting, 3);
        sViewsWithIds.put(R.id.cache_size, 4);
        sViewsWithIds.put(R.id.font_setting, 5);
        sViewsWithIds.put(R.id.font_value, 6);
        sViewsWithIds.put(R.id.wifiimg_setting, 7);
        sViewsWithIds.put(R.id.wifiimg_value, 8);
        sViewsWithIds.put(R.id.night_mode, 9);
        sViewsWithIds.put(R.id.night_mode_switch, 10);
        sViewsWithIds.put(R.id.pic_setting, 11);
        sViewsWithIds.put(R.id.video_setting, 12);
        sViewsWithIds.put(R.id.version, 13);
        sViewsWithIds.put(R.id.mine_menu_desc, 14);
        sViewsWithIds.put(R.id.logout, 15);
        // Slots 0 and 1, the root and copyrightText, have no id entry and are found by tag.
        sViewsWithIds.put(R.id.user_rules, 16);
    }
    // views
    @NonNull
    public final LinearLayout cacheSettingLayout;
    @NonNull
    public final TextView cacheSizeText;
    @NonNull
    public final LinearLayout fontSettingLayout;
    @NonNull
    public final TextView fontValueText;
    @NonNull
    public final TextView logoutText;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    private final TextView copyrightText;
    @NonNull
    public final TextView mineMenuDescText;
    @NonNull
    public final LinearLayout nightModeLayout;
    @NonNull
    public final Switch nightModeSwitch;
    @NonNull
    public final LinearLayout picSettingLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView userRulesText;
    @NonNull
    public final LinearLayout versionLayout;
    @NonNull
    public final LinearLayout videoSettingLayout;
    @NonNull
    public final LinearLayout wifiImgSettingLayout;
    @NonNull
    public final Switch wifiImgSwitch;
    // runtime

    private long dirtyFlags = -1;

    public ActivitySettingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a 17-slot array, one per mapped view; a cast that doesn't match the layout's view
        // type throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.cacheSettingLayout = (LinearLayout) bindings[3];
        this.cacheSizeText = (TextView) bindings[4];
        this.fontSettingLayout = (LinearLayout) bindings[5];
        this.fontValueText = (TextView) bindings[6];
        this.logoutText = (TextView) bindings[15];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.copyrightText = (TextView) bindings[1];
        this.copyrightText.setTag(null);
        this.mineMenuDescText = (TextView) bindings[14];
        this.nightModeLayout = (LinearLayout) bindings[9];
        this.nightModeSwitch = (Switch) bindings[10];
        this.picSettingLayout = (LinearLayout) bindings[11];
        this.toolbar = (Toolbar) bindings[2];
        this.userRulesText = (TextView) bindings[16];
        this.versionLayout = (LinearLayout) bindings[13];
        this.videoSettingLayout = (LinearLayout) bindings[12];
        this.wifiImgSettingLayout = (LinearLayout) bindings[7];
        this.wifiImgSwitch = (Switch) bindings[8];
        setRootTag(root);
        invalidateAll();
    }



    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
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
        // No variable is stored for any id.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so the checks below read one stable
            // snapshot.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        java.lang.String copyright = null;


        if ((dirtyFlags & 0x1L) != 0) {

                // Looked up from copyrightText's own resources, so the string follows that view's
                // configuration.
                copyright = copyrightText.getResources().getString(R.string.text_setting_copyright);
        }
        if ((dirtyFlags & 0x1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.copyrightText, copyright);
        }
    }
    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // Throws unless the view carries the settings layout's root tag.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(component, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change is handled.
        return false;
    }
}
