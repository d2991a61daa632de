/*
 * Shows a centered, untitled dialog with a transparent window built from the popup_userinfo
 * layout, and forwards two of its three buttons to a NickNameListener that the caller sets on the
 * public field. Each button closes the dialog with dismissAllowingStateLoss, so a click after the
 * state is saved does not throw.
 */
package com.briberix.future.view.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.briberix.future.R;
import com.briberix.future.databinding.UserInfoPopupBinding;

public class ChangeNickNameFragment extends DialogFragment {

    public NickNameListener listener;

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the dialog window exists and is laid out by
        // then. The transparent background lets the layout's own shape show.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so it is done
        // here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        UserInfoPopupBinding binding = DataBindingUtil.inflate(inflater, R.layout.popup_userinfo, container, false);
        // The changeAvatar button calls listener.onCancel, then closes.
        binding.changeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
        // The changeName button calls listener.onSave, then closes. Both calls are skipped when no
        // listener has been set.
        binding.changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSave();
                }
                dismissAllowingStateLoss();
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return binding.getRoot();
    }

    /**
     * Callbacks for the two action buttons; they are called on the main thread from the click
     * handlers.
     */
    public interface NickNameListener {
        void onSave();

        void onCancel();
    }
}
