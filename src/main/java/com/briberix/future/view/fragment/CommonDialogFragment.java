/*
 * Shows a generic two-button dialog whose content comes from a CommonDialogInfo passed as a
 * parcelable argument and bound into the dialog_common layout. Its confirm action always opens the
 * phone registration route with type 2 and an empty phone. Cancel only closes the dialog. Both
 * close with dismissAllowingStateLoss, so a click after the state is saved does not throw.
 */
package com.briberix.future.view.fragment;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.briberix.future.R;
import com.briberix.future.databinding.DialogCommonBinding;
import com.briberix.future.view.widget.CommonDialogInfo;

public class CommonDialogFragment extends DialogFragment {

    private DialogCommonBinding binding;
    private CommonDialogInfo dialogInfo;

    public static CommonDialogFragment newInstance(CommonDialogInfo info) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("dialog_data", info);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The info is read in onCreateView and bound in onViewCreated, so the binding exists
        // before setInfo is called.
        dialogInfo = getArguments().getParcelable("dialog_data");
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_common, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setInfo(dialogInfo);
        // The listener is a data-binding variable, so the layout's buttons call these methods
        // directly.
        binding.setListener(new CommonDialogInfo.CommonDialogListener() {
            @Override
            public void onConfirm() {
                // Whatever text the info object supplies, confirm takes this single route with
                // type 2 and an empty phone, then closes the dialog.
                ARouter.getInstance().build("/user/phone_register").withInt("type", 2).withString("phone", "").navigation();
                dismissAllowingStateLoss();
            }

            @Override
            public void onCancel() {
                dismissAllowingStateLoss();
            }
        });
    }
}
