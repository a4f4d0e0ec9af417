package com.tuya.smart.scene.logs.drawable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/**
 * The per-action results of one scene execution, as content for a dialog: one row per action with
 * its name and status. Rows of actions that have exception details are tappable and report the
 * action id to the listener.
 */
public class SceneLogDetailListView {

    private final ScrollView contentView;

    public SceneLogDetailListView(Context context, List<SceneLogDetail> details,
                                  final ExecptionClickListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (details != null) {
            for (final SceneLogDetail detail : details) {
                View row = inflater.inflate(R.layout.scene_main_item_log_detail, list, false);
                ((TextView) row.findViewById(R.id.tv_log_detail_name)).setText(detail.getActionEntityName());
                ((TextView) row.findViewById(R.id.tv_log_detail_status)).setText(statusText(context, detail));
                boolean hasExceptions = detail.getExecExceptionDetailList() != null
                        && !detail.getExecExceptionDetailList().isEmpty();
                if (hasExceptions) {
                    row.findViewById(R.id.tv_log_detail_more).setVisibility(View.VISIBLE);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onExceptionClick(detail.getActionId());
                        }
                    });
                }
                list.addView(row);
            }
        }
        contentView = new ScrollView(context);
        contentView.addView(list);
    }

    /**
     * Status 1 is success and 2 running; anything else is a failure, followed by the error
     * message when there is one.
     */
    private static String statusText(Context context, SceneLogDetail detail) {
        if (detail.getExecStatus() == 1) {
            return context.getString(R.string.scene_log_exec_success);
        }
        if (detail.getExecStatus() == 2) {
            return context.getString(R.string.scene_log_exec_ing);
        }
        String failure = context.getString(R.string.scene_log_exec_failure);
        if (!TextUtils.isEmpty(detail.getErrorMsg())) {
            failure = failure + ": " + detail.getErrorMsg();
        }
        return failure;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Taps on an action with exception details.
     */
    public interface ExecptionClickListener {
        void onExceptionClick(String actionId);
    }
}
