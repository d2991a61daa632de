/*
 * Reserves space under every row but the last in getItemOffsets, and onDraw paints the theme
 * divider into that gap, inset 15dp on each side. Both use the same height rule, so the drawn line
 * fills exactly the reserved space.
 */
package com.briberix.future.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Thin line under each article row of a feed, inset from both sides; the last row gets none.
 * The line is the theme's list divider.
 */
public class ArticleDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int inset;

    public ArticleDividerDecoration(Context context) {
        // Reads the theme's listDivider drawable; the TypedArray is recycled right after, as the
        // platform requires.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // 15dp in pixels, for example 45 on a display density of 3.
        inset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }

    private int dividerHeight() {
        // A theme without a sized divider still gets a one-pixel line.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows being removed or not yet bound have NO_POSITION and get no space; the last index,
        // itemCount - 1, gets none either.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable the height is 0 and there is nothing to draw.
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // The line starts below the bottom margin and follows the child's translation, so it
            // moves with animated rows.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
