/*
 * Shows the exception details of one action of a scene execution. onCreate finds the list
 * container and the empty text, reads the action id from the intent and asks
 * SceneLogsRepositoryImpl for the details. The callback hands them to showDetails, which rebuilds
 * the rows, so the two views must be found before that request is made.
 */
package com.tuya.smart.scene.logs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import java.util.List;

import unnamed.SceneLogsRepositoryImpl;

/**
 * Lists the exception details (name and message) of one action of a scene execution, extra
 * "ACTION_ID", as cached when the execution's details were fetched.
 */
public class ExecptionDetailActivity extends Activity {

    private static final String EXTRA_ACTION_ID = "ACTION_ID";

    private ViewGroup listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_exception_detail);
        setTitle(R.string.scene_main_exception_title);
        listView = findViewById(R.id.ll_exception_detail_list);
        emptyView = findViewById(R.id.tv_exception_detail_empty);

        String actionId = getIntent().getStringExtra(EXTRA_ACTION_ID);
        // A missing extra passes a null id on as is. Rows appear only when onSuccess is called;
        // until then the screen stays as the layout was inflated.
        new SceneLogsRepositoryImpl(this).getSceneExceptionDetails(actionId,
                new SceneLogsRepository.GetSceneExceptionDetailCallback() {
                    @Override
                    public void onSuccess(List<ExecExceptionDetail> execExceptionDetails) {
                        showDetails(execExceptionDetails);
                    }
                });
    }

    private void showDetails(List<ExecExceptionDetail> details) {
        // Clearing first makes a repeated callback replace the rows instead of appending to them.
        listView.removeAllViews();
        // Null and an empty list are treated alike: no rows, only the empty text.
        if (details == null || details.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (ExecExceptionDetail detail : details) {
            // Passing the container with attachToRoot false gives the row its layout params;
            // addView then attaches it.
            View row = inflater.inflate(R.layout.scene_main_item_exception_detail, listView, false);
            ((TextView) row.findViewById(R.id.tv_exception_detail_name)).setText(detail.getName());
            ((TextView) row.findViewById(R.id.tv_exception_detail_msg)).setText(detail.getMsg());
            listView.addView(row);
        }
    }
}
