package com.briberix.future.common.update;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberix.future.R;
import com.briberix.future.databinding.DialogUpdateBinding;

/**
 * Offers the version UpdateChecker stored: confirm opens its download url in a browser, cancel
 * closes the dialog. A forced update has no cancel and cannot be closed.
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private DialogUpdateBinding binding;
    private NewVersionInfo info;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_update, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        info = UpdateChecker.getNewVersionInfo();
        // With nothing stored there is nothing to offer, so the dialog closes at once.
        if (info == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Without a title from the server the layout's own title stays.
        if (!TextUtils.isEmpty(info.getTitle())) {
            binding.title.setText(info.getTitle());
        }
        // A null description shows empty text.
        binding.description.setText(info.getDescription());
        boolean force = info.getForce() == 1;
        // When forced, back and outside taps do nothing and the cancel button is hidden, which
        // leaves confirm as the only action.
        setCancelable(!force);
        binding.cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        binding.cancelButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                UpdateChecker.startForceUpdate(getActivity());
                // A forced update stays on screen until the new version replaces this one.
                if (info.getForce() != 1) {
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
        }
    }
}
