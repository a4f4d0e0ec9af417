/*
 * Shows the scene execution logs of one home, whose id travels in the arguments bundle built by
 * newInstance. A SceneLogsPresenter created in onViewCreated receives every request: the first
 * page, swipe refresh, paging at the scroll end, a scene lookup on row click and a detail lookup
 * on a failed-result click. The presenter answers through the SceneLogsView methods, which fill or
 * extend the adapter, switch between the list and the empty view, raise toasts, open the detail
 * dialog or start a scene editor. viewCreated and dataLoaded decide when setUserVisibleHint and
 * onStart trigger an extra load, and onDestroy releases the presenter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.drawable.SceneLogDetailListView;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.SceneLogsView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SceneLogsFragment
        extends Fragment implements SceneLogDetailListView.ExecptionClickListener, SceneLogsView {



    /**
     * This failure code makes onGetSceneFailure show the member-not-operate dialog instead of the
     * not-found toast.
     */
    private static int memberNotOperateCode = 1002;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private LogsListAdapter adapter;
    /**
     * Paging listener whose loading and has-more flags are reset by showSceneLogs and by the
     * load-more callbacks.
     */
    private LoadMoreScrollListener loadMoreListener;



    public int sceneLogPage = 0;
    /**
     * dataLoaded is set once setUserVisibleHint or onStart has loaded. viewCreated becomes true in
     * onCreateView, so setUserVisibleHint never loads before the view exists.
     */
    public boolean dataLoaded = false;
    public boolean viewCreated = false;
    /**
     * Only cleared in onDetach, after which it is null.
     */
    public Handler handler = new Handler();
    private long homeId;
    /**
     * Kept so onExceptionClick can dismiss the detail dialog before it opens the exception screen.
     */
    private Dialog detailDialog;

    private SceneLogsPresenter presenter;



    /**
     * The id is stored in the arguments so it survives fragment re-creation, and onAttach reads it
     * back.
     */
    public static SceneLogsFragment newInstance(long homeId) {
        Bundle args = new Bundle();
        args.putLong("homeId", homeId);
        SceneLogsFragment fragment = new SceneLogsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is not null-checked, so the fragment must be created through newInstance or
        // be given a bundle with homeId.
        homeId = getArguments().getLong("homeId");
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View inflate = inflater.inflate(R.layout.scene_fragment_logs, container, false);
        // findViews must run before setupList, which configures recyclerView and refreshLayout.
        findViews(inflate);
        setupList();
        viewCreated = true;
        return inflate;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before any loadLogs call. onStart always follows onViewCreated,
        // and setUserVisibleHint waits for viewCreated. A presenter of an earlier view is
        // released first.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new SceneLogsPresenter(this, getContext());
        loadLogs();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!dataLoaded && viewCreated && isVisibleToUser){
            loadLogs();
            dataLoaded = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getUserVisibleHint defaults to true, so a fragment never hidden by a pager also loads
        // here on its first start. dataLoaded stops any later start from loading.
        if (!dataLoaded && getUserVisibleHint()) {
            loadLogs();
            dataLoaded = true;
        }
    }


    private void loadLogs() {
        // The presenter must already exist; it is created in onViewCreated and cleared in
        // onDestroy.
        presenter.loadSceneLogs(homeId);
    }

    private void setupList() {
        adapter = new LogsListAdapter();
        adapter.setOnItemClickListener(new LogsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, LogStatusBean bean) {
                // The answer arrives in onGetSceneSuccess or onGetSceneFailure.
                presenter.requestScene(bean.getSceneId());
            }

            @Override
            public void onExecResultClick(LogStatusBean bean) {
                if (bean != null){
                    // The answer arrives in showSceneLogDetails or showSceneLogDetailsError.
                    presenter.getSceneLogDetails(homeId, bean.getEventId());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // onLoadMore hands the presenter all rows already shown. The answer arrives in
        // showMoreSceneLogs or showMoreSceneLogsError.
        loadMoreListener = new LoadMoreScrollListener(new WeakReference<>(getActivity())) {
            @Override
            public void onLoadMore() {
                presenter.loadMoreSceneLogs(homeId, adapter.getData());
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the first page, and showSceneLogs or showSceneLogsError stops
                // the spinner.
                loadLogs();
            }
        });
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showLogList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.rv_message);
        refreshLayout = view.findViewById(R.id.refresh_message);
        emptyView = view.findViewById(R.id.iv_message_none);
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the SDK event bus and drops pending handler callbacks. handler is null
        // afterwards, so it must not be used after detach.
        TuyaSdk.getEventBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void showSceneLogs(List<LogStatusBean> sceneLogList) {
        // An empty answer only hides the list, so the adapter keeps its earlier rows. has-more is
        // reset to true so paging resumes after a refresh that followed the end of the list.
        refreshLayout.setRefreshing(false);
        if (sceneLogList == null || sceneLogList.size() == 0){
            showEmptyView();
        } else {
            showLogList();
            adapter.setData(sceneLogList);
            adapter.notifyDataSetChanged();
        }
        loadMoreListener.setHasMore(true);
    }

    @Override
    public void showSceneLogsError() {
        refreshLayout.setRefreshing(false);
        if (getActivity() != null){
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void showMoreSceneLogs(List<LogStatusBean> sceneLogList) {
        // Loading is cleared first, on every outcome, so the next scroll to the end can request
        // again.
        loadMoreListener.setLoading(false);
        if (sceneLogList == null || sceneLogList.size() <= 0){
            if (getActivity() != null){
                ToastUtil.shortToast(getActivity(), getString(R.string.ty_home_tip_refresh_over));
            }
            // An empty page ends paging until the next showSceneLogs sets has-more back to true.
            loadMoreListener.setHasMore(false);
        } else {
            adapter.addData(sceneLogList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMoreSceneLogsError() {
        loadMoreListener.setLoading(false);
        if (getActivity() != null){
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void showSceneLogDetails(List<SceneLogDetail> sceneLogDetailList) {
        if (sceneLogDetailList != null && sceneLogDetailList.size() > 0){
            // Passing this as the exception listener routes taps inside the dialog to
            // onExceptionClick.
            SceneLogDetailListView sceneLogDetailListView = new SceneLogDetailListView(getContext(), sceneLogDetailList, this);
            View contentView = sceneLogDetailListView.getContentView();
            detailDialog = FamilyDialogUtils.showCustomDialog(getContext(),
                    getString(R.string.scene_log_exec_failure),
                    "",
                    getString(R.string.ty_confirm),
                    "",
                    false,
                    contentView, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return false;
                        }
                    });
        } else {
            // A null or empty detail list shows a not-found toast instead of the dialog.
            if (getActivity() != null){
                ToastUtil.shortToast(getActivity(), getString(R.string.ty_scene_log_not_found));
            }
        }
    }

    @Override
    public void showSceneLogDetailsError() {
        if (getActivity() != null){
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void onGetSceneSuccess(SmartSceneBean smartSceneBean) {
        if (smartSceneBean != null){
            editScene(getContext(), smartSceneBean);
        }
    }

    @Override
    public void onGetSceneFailure(int code) {
        // Example: code 1002 opens the member dialog. Any other code shows a custom toast, and
        // only while the fragment still has an activity.
        if (code == memberNotOperateCode) {
            showMemberNotOperateDialog(getContext());
        } else if (getActivity() != null) {
            View toastRoot = LayoutInflater.from(getContext()).inflate(R.layout.scene_view_toast, null);
            TextView tv_suc = toastRoot.findViewById(R.id.tv_suc);
            tv_suc.setText(getString(R.string.ty_scene_not_exist));
            final Toast familyToast = new Toast(getContext());
            ToastNougat.hook(familyToast);
            final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                int height = wm.getDefaultDisplay().getHeight();
                // The toast's top edge sits at half the display height minus DensityUtil.dip2px of
                // 120. With a height of 1920 and a converted value of 360, the y offset is 600.
                // Without a WindowManager nothing is shown.
                familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(getContext(), 120F));
                familyToast.setDuration(Toast.LENGTH_SHORT);
                familyToast.setView(toastRoot);
                familyToast.show();
            }
        }
    }


    private void editScene(Context context, SmartSceneBean bean) {
        if(null == bean) return;
        // The scene is looked up again by id in SmartSceneManager, so a scene missing there opens
        // no editor. The instance found is stored as the edit scene before the editor starts.
        SmartSceneBean smartSceneBean = SmartSceneManager.getInstance().getSceneById(bean.getId());
        if (null == smartSceneBean) return;
        SmartSceneManager.getInstance().setEditScene(smartSceneBean);
        openEditor(getActivity(), smartSceneBean);
    }

    private void openEditor(Context context, SmartSceneBean smartSceneBean) {
        Intent intent;
        // A scene with at least one condition opens SmartEditActivity. Null or empty conditions
        // open ManualEditActivity.
        if (null != smartSceneBean.getConditions() && !smartSceneBean.getConditions().isEmpty()) {
            intent = SmartEditActivity.createIntent(context);
        } else {
            intent = ManualEditActivity.createIntent((Activity) context);
        }
        // context is cast to Activity here, so it must be one; editScene passes getActivity().
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    private void showMemberNotOperateDialog(Context context) {
        // With a non-Activity context, the message falls back to a toast.
        if (context instanceof Activity){
            FamilyDialogUtils.showConfirmDialog((Activity) context,
                    context.getString(R.string.ty_member_not_operate),
                    context.getString(R.string.ty_contact_manager),
                    context.getString(R.string.got_it),
                    null );
        } else {
            ToastUtil.showToast(context, R.string.ty_member_not_operate);
        }
    }

    @Override
    public void onExceptionClick(String actionId) {
        // The dialog is dismissed first so it does not stay open behind the new screen.
        if (detailDialog != null && detailDialog.isShowing()){
            detailDialog.dismiss();
        }
        Intent intent = new Intent(getContext(), ExecptionDetailActivity.class);
        // ExecptionDetailActivity receives the action id under the ACTION_ID extra. The repository
        // caches each action's exception details under its action id.
        intent.putExtra("ACTION_ID", actionId);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released and cleared once the fragment is destroyed.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
