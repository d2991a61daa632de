/*
 * Shows the popup_userinfo layout as an untitled, full-width dialog at the bottom of the screen,
 * with the animate_dialog window animation and a transparent background. Two of its buttons are
 * forwarded to a UserInfoListener that the caller sets on the public field. Every button,
 * including cancel, closes the dialog with dismissAllowingStateLoss, so a click after the state is
 * saved does not throw.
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

public class ChangeUserInfoFragment extends DialogFragment {

    public UserInfoListener listener;

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus MATCH_PARENT width makes the dialog fill the bottom edge like a
        // sheet. This is set in onStart, once the window exists.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window animation is set here, before the dialog is first shown, so it also plays on
        // entry.
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        UserInfoPopupBinding binding = DataBindingUtil.inflate(inflater, R.layout.popup_userinfo, container, false);
        // The changeAvatar button calls listener.onCancel and then closes the dialog.
        binding.changeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
        // The changeName button calls listener.onSave and then closes the dialog. Both calls are
        // skipped when the listener is null.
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
     * Callbacks for the two action buttons, called from the click handlers on the main thread.
     */
    public interface UserInfoListener {
        void onSave();

        void onCancel();
    }
}
