/*
 * Shows a bottom-sheet dialog for writing a comment on an article, or on an existing comment when
 * a comment id is given. Arguments from newInstance are read in onCreateView, and clicks on send
 * and cancel reach onClick. A send passes the trimmed text to a view model scoped to this dialog.
 * When the dialog first appears, onShow focuses the input and opens the soft keyboard. The send
 * result comes back through LiveData into handleCommentResult, which tells the listener or shows a
 * toast and then closes the dialog.
 */
package com.briberix.future.view.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.briberix.future.R;
import com.briberix.future.common.NetworkUtils;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.DataChangeInfo;
import com.briberix.future.viewmodel.activity.ArticleDetailViewModel;

public class CommentDialogFragment extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    private ViewDataBinding binding;
    private ArticleDetailViewModel viewModel;

    private BaseArticle article;// comment article info
    private String commentId;
    private String hintText;
    private CommentListener listener;

    /**
     * Packs the article, the target comment id and the hint text into the arguments, which
     * onCreateView reads back. An empty or null hint keeps the layout's default hint.
     */
    public static CommentDialogFragment newInstance(BaseArticle article, String commentId, String hintText) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("article_data", article);
        args.putString("comment_id", commentId);
        args.putString("hint_text", hintText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bottom gravity and full width are set in onStart, once the window exists, so the input
        // bar sits along the bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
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
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        article = getArguments().getParcelable("article_data");
        commentId = getArguments().getString("comment_id");
        hintText = getArguments().getString("hint_text");
        binding = DataBindingUtil.inflate(inflater, R.layout.popup_comment, container, false);
        // The view model is scoped to this dialog, not the activity, so each dialog gets a fresh
        // ArticleDetailViewModel. Its comment result LiveData reaches only this dialog's observer.
        viewModel = ViewModelProviders.of(this).get(ArticleDetailViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.getRoot().findViewById(R.id.send_comment).setOnClickListener(this);
        binding.getRoot().findViewById(R.id.cancel_comment).setOnClickListener(this);
        // The show listener is set before the dialog is shown, so onShow fires when the window
        // first appears and can raise the keyboard.
        getDialog().setOnShowListener(this);
        if (!TextUtils.isEmpty(hintText)) {
            ((EditText) binding.getRoot().findViewById(R.id.comment_et)).setHint(hintText);
        }
        // The observer is tied to this dialog's lifecycle, so it goes when the dialog is dismissed.
        viewModel.getCommentResultLiveData().observe(this, info -> handleCommentResult(info));
    }

    /**
     * Code 100 tells the listener the comment was sent. Code -100 with no network gives a network
     * toast, and any other code gives an API toast. All three branches need a listener. With or
     * without one, the input is then cleared and the dialog closed, whatever the result.
     */
    private void handleCommentResult(DataChangeInfo info) {
        if (listener != null) {
            if (info.getChangeType() == 100) {
                listener.onCommentSent();
            } else if (info.getChangeType() == -100 && !NetworkUtils.isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.api_exception, Toast.LENGTH_SHORT).show();
            }
        }
        ((EditText) binding.getRoot().findViewById(R.id.comment_et)).setText(R.string.null_string);
        dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_comment:
                dismissAllowingStateLoss();
                break;
            case R.id.send_comment:
                // Text that is only whitespace trims to empty and takes the toast branch, leaving
                // the dialog open for more typing.
                String commentValue = ((EditText) binding.getRoot().findViewById(R.id.comment_et)).getText().toString().trim();
                if (TextUtils.isEmpty(commentValue)) {
                    Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The comment id comes from the arguments unchanged. The caller decides
                    // whether the comment is a reply to another comment or stands alone.
                    viewModel.sendComment(article.id, commentId, commentValue);
                }
                break;
        }
    }

    /**
     * Focus is requested before showSoftInput because the input method opens only for a focused
     * view. SHOW_IMPLICIT lets the system decline if the user did not ask for a keyboard.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        binding.getRoot().findViewById(R.id.comment_et).requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.getRoot().findViewById(R.id.comment_et), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Must be called before a result arrives, because handleCommentResult notifies nothing and
     * shows no toast when the listener is null.
     */
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        void onCommentSent();
    }
}
