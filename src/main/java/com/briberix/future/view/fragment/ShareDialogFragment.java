/*
 * Builds a bottom panel from a fixed list of share targets, each inflated into one of two rows,
 * and sends a tap to ShareUtils with a ShareInfo converted from the article. The article is read
 * from the arguments in onCreateView, so the fragment must be created through newInstance. The
 * report button opens a list of reasons and passes the choice to the activity's ShareViewModel,
 * with numeric ids parsed from strings. Each of these actions closes the panel.
 */
package com.briberix.future.view.fragment;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
    /**
     * Number of targets in the first row; with eight targets, indexes 0 to 3 go to share_row_1 and
     * 4 to 7 go to share_row_2.
     */
    private static final int COLUMNS = 4;

    private BaseArticle article;

    /**
     * Stores the article under "article_data" in the arguments, so it survives re-creation of the
     * fragment; onCreateView reads it back.
     */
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
        // By onStart the dialog window exists, so the panel is pinned to the bottom, stretched to
        // full width and given a white background.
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
        // Kept in a field because both onClick and the report flow read it later.
        article = getArguments().getParcelable("article_data");

        View panel = inflater.inflate(R.layout.dialog_share, container, false);
        for (int i = 0; i < SHARE_ACTIONS.length; i++) {
            // The index picks the row: i = 2 lands in row 1 and i = 5 in row 2; the row is also
            // the inflate parent so the item gets layout params that fit it.
            ViewGroup row = panel.findViewById(i < COLUMNS ? R.id.share_row_1 : R.id.share_row_2);
            NativeShareItem item = NativeShareItem.getItemByAction(SHARE_ACTIONS[i]);
            View itemView = inflater.inflate(R.layout.item_share, row, false);
            // The tag carries the target to onClick, which serves every item.
            itemView.setTag(item);
            itemView.setOnClickListener(this);
            ((ImageView) itemView.findViewById(R.id.share_icon)).setImageResource(item.iconResId);
            ((TextView) itemView.findViewById(R.id.share_name)).setText(item.nameResId);
            row.addView(itemView);
        }
        panel.findViewById(R.id.share_report).setOnClickListener(v -> showReportReasons());
        panel.findViewById(R.id.share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return panel;
    }

    /**
     * A share target was chosen: the article goes to ShareUtils as an article ShareInfo.
     */
    @Override
    public void onClick(View v) {
        NativeShareItem item = (NativeShareItem) v.getTag();
        // The host activity is cast to BaseActivity, so the panel must be shown from one.
        ShareUtils.shareContent(ShareInfo.TYPE_ARTICLE, item.action, toShareInfo(article), (BaseActivity) getActivity());
        dismissAllowingStateLoss();
    }

    /**
     * Builds the share as JSON and lets Gson map it onto ShareInfo; with images [a, b] the show
     * mode is picture-and-article, thumb is a and thumbs is [a, b]; with none it is a link share
     * without thumbs.
     */
    private static ShareInfo toShareInfo(BaseArticle article) {
        List<String> images = article.getImage();
        boolean hasImage = images != null && !images.isEmpty();
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        json.addProperty("type", ShareInfo.TYPE_ARTICLE);
        json.addProperty("show", hasImage ? ShareInfo.SHOW_PIC_AND_ARTICLE : ShareInfo.SHOW_LINK);
        json.addProperty("url", article.url);
        json.addProperty("title", article.getTitle());
        // The description repeats the title.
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
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.report)
                .setItems(reasons, (dialog, which) -> {
                    // which is 0-based, so the second reason is sent as type 2 with reasons[1] as
                    // its text; an article id that fails to parse goes as 0.
                    ViewModelProviders.of(getActivity()).get(ShareViewModel.class)
                            .report(ShareInfo.TYPE_ARTICLE, which + 1, toInt(article.id), currentUserId(), reasons[which], 0);
                    Toast.makeText(getActivity(), R.string.report_sent, Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                })
                .show();
    }

    /**
     * A missing or logged-out user is sent as id 0.
     */
    private static int currentUserId() {
        UserInfo userInfo = AccountManager.getUserInfo();
        return userInfo != null && userInfo.isLogin() ? toInt(userInfo.id) : 0;
    }

    /**
     * Null or non-numeric text, such as "abc", gives 0 instead of throwing.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
