/*
 * Shows a promotional activity image as a non-cancelable dialog over a transparent window.
 * newInstance packs the ActivityInfoData into the arguments under "info", and onViewCreated reads
 * it back, loads its image with Glide and listens for clicks. Tapping the image hands the info to
 * CommonUtils.dispatchActivityInfo and closes the dialog only when the user is logged in. The
 * close button dismisses it in every case.
 */
package com.briberix.future.view.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.briberix.future.R;
import com.briberix.future.common.CommonUtils;
import com.briberix.future.databinding.DialogPopupActivityBinding;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.ActivityInfoData;
import com.briberix.future.view.activity.BaseActivity;

public class PopupActivityDialogFragment extends DialogFragment
        implements View.OnClickListener {

    private DialogPopupActivityBinding binding;

    private ActivityInfoData activityInfo;

    public static PopupActivityDialogFragment newInstance(ActivityInfoData info) {
        Bundle args = new Bundle();
        args.putParcelable("info", info);
        PopupActivityDialogFragment fragment = new PopupActivityDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_popup_activity, container, false);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press and outside taps no longer dismiss it, so the user leaves it through the
        // dismiss calls in onClick.
        setCancelable(false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        activityInfo = getArguments().getParcelable("info");

        Glide.with(getActivity())
                .load(activityInfo.getImage())
                .into(binding.activityImg);

        binding.activityImg.setOnClickListener(this);
        binding.closeActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_img:
                CommonUtils.dispatchActivityInfo((BaseActivity) getActivity(), activityInfo);
                // Without a login the dialog stays open after dispatching, so the image can be
                // tapped again.
                if (AccountManager.isLoggedIn())
                    dismissAllowingStateLoss();
                break;
            case R.id.close_activity:
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state.
                dismissAllowingStateLoss();
                break;
        }
    }
}
