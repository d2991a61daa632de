package com.briberix.future.view.fragment;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briberix.future.R;
import com.briberix.future.common.ShareUtils;
import com.briberix.future.datasource.AccountManager;
import com.briberix.future.model.BaseArticle;
import com.briberix.future.model.NativeShareItem;
import com.briberix.future.model.ShareInfo;
import com.briberix.future.model.UserInfo;
import com.briberix.future.view.activity.BaseActivity;
import com.briberix.future.viewmodel.activity.ShareViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Bottom panel that shares the article to one of the NativeShareItem targets through ShareUtils,
 * or reports the article.
 */
public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The share targets of an article, in panel order.
     */
    private static final int[] SHARE_ACTIONS = {
            NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FRIEND,
            NativeShareItem.TYPE_SHARE_TO_WE_CHAT_CIRCLE,
            NativeShareItem.TYPE_SHARE_TO_QQ,
            NativeShareItem.TYPE_SHARE_TO_Q_ZONE,
            NativeShareItem.TYPE_SHARE_TO_WEI_BO,
            NativeShareItem.TYPE_SHARE_TO_WE_CHAT_FAVORITE,
            NativeShareItem.TYPE_SHARE_TO_CLIPBOARD,
            NativeShareItem.TYPE_SHARE_TO_SYSTEM};
    private static final int COLUMNS = 4;
    private static final String[] REPORT_REASONS = {"低俗色情", "标题夸张", "内容不实", "广告营销", "其他问题"};

    private BaseArticle article;

    public static ShareDialogFragment newInstance(BaseArticle article) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("article_data", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog);
        article = getArguments().getParcelable("article_data");

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(0, dp(12), 0, 0);
        LinearLayout row = null;
        for (int i = 0; i < SHARE_ACTIONS.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                panel.addView(row);
            }
            row.addView(createItem(NativeShareItem.getItemByAction(SHARE_ACTIONS[i])),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(createButton("举报", v -> showReportReasons()));
        panel.addView(createButton("取消", v -> dismissAllowingStateLoss()));
        return panel;
    }

    private View createItem(NativeShareItem item) {
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setPadding(0, dp(8), 0, dp(8));
        itemView.setTag(item);
        itemView.setOnClickListener(this);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.iconResId);
        itemView.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        TextView name = new TextView(getContext());
        name.setText(item.nameResId);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setPadding(0, dp(4), 0, 0);
        itemView.addView(name);
        return itemView;
    }

    private View createButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(0, dp(12), 0, dp(12));
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * A share target was chosen: the article goes to ShareUtils as an article ShareInfo.
     */
    @Override
    public void onClick(View v) {
        NativeShareItem item = (NativeShareItem) v.getTag();
        ShareUtils.shareContent(ShareInfo.TYPE_ARTICLE, item.action, toShareInfo(article), (BaseActivity) getActivity());
        dismissAllowingStateLoss();
    }

    private static ShareInfo toShareInfo(BaseArticle article) {
        List<String> images = article.getImage();
        boolean hasImage = images != null && !images.isEmpty();
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.addProperty("type", ShareInfo.TYPE_ARTICLE);
        json.addProperty("show", hasImage ? ShareInfo.SHOW_PIC_AND_ARTICLE : ShareInfo.SHOW_LINK);
        json.addProperty("url", article.url);
        json.addProperty("title", article.getTitle());
        json.addProperty("desc", article.getTitle());
        if (hasImage) {
            json.addProperty("thumb", images.get(0));
            json.add("thumbs", gson.toJsonTree(images));
        }
        return gson.fromJson(json, ShareInfo.class);
    }

    /**
     * The reason is reported as its 1-based position (type) and its text.
     */
    private void showReportReasons() {
        new AlertDialog.Builder(getActivity())
                .setTitle("举报")
                .setItems(REPORT_REASONS, (dialog, which) -> {
                    ViewModelProviders.of(getActivity()).get(ShareViewModel.class)
                            .report(ShareInfo.TYPE_ARTICLE, which + 1, toInt(article.id), currentUserId(), REPORT_REASONS[which], 0);
                    Toast.makeText(getActivity(), "举报已提交", Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                })
                .show();
    }

    private static int currentUserId() {
        UserInfo userInfo = AccountManager.getUserInfo();
        return userInfo != null && userInfo.isLogin() ? toInt(userInfo.id) : 0;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
