/*
 * Base for these fragments that keeps the host Activity in a protected field from either onAttach
 * overload and requires each subclass to define onRefresh.
 */
package com.briberix.future.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{

    protected Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    public abstract void onRefresh();
}
