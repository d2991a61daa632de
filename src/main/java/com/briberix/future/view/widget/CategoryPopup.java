package com.briberix.future.view.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down window over a bound layout. Subclasses fill the views in initView and wire their
 * listeners in initEvent; both run once, from the constructor, after the layout is inflated.
 */
public abstract class CategoryPopup {
    private final ViewDataBinding binding;
    private final PopupWindow popupWindow;

    public CategoryPopup(Context context, @LayoutRes int layoutRes, int width, int height) {
        // Inflated with no parent, since the popup window, not a view group, holds the root.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutRes, null, false);
        // Focusable, so the window takes key events such as back while it is shown.
        popupWindow = new PopupWindow(binding.getRoot(), width, height, true);
        // A background is needed for a tap outside the window to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // These run inside this constructor, before a subclass's own field initializers and
        // constructor body, so fields the subclass sets there are not yet assigned in initView or
        // initEvent.
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    public ViewDataBinding getBinding() {
        return binding;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
