package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FunctionListPresenter;

/**
 * The functions of one device or group, one row each (title and chosen value). A row tap opens
 * the function's value dialog through the presenter. With "extra_task_data" the page edits that
 * one action (task mode); otherwise the save button adds the chosen functions as new actions.
 * Extras: devId, or extra_is_group + extra_group_id (+ extra_group_name); extra_scene_id;
 * extra_task_data and extra_task_temp_id in task mode.
 */
public class FunctionListActivity extends Activity implements IFuncListView {

    private FunctionListPresenter presenter;
    private FunctionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_function_list);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(readTitle());

        adapter = new FunctionAdapter();
        RecyclerView list = findViewById(R.id.rv_functions);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        presenter = new FunctionListPresenter(this, this);
        View saveView = findViewById(R.id.btn_save);
        if (presenter.isTaskMode()) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.saveTask();
                }
            });
        }
        presenter.loadData();
    }

    /**
     * The group's name for a group (the cached group first, then extra_group_name), the device's
     * name for a device, empty when neither is known.
     */
    private String readTitle() {
        if (getIntent().getBooleanExtra("extra_is_group", false)) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(getIntent().getLongExtra("extra_group_id", 0));
            String name = null != groupBean ? groupBean.getName() : getIntent().getStringExtra("extra_group_name");
            return null == name ? "" : name;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("devId"));
        return null == deviceBean ? "" : deviceBean.getName();
    }

    @Override
    public void showMenu(List<MenuBean> menuBeans) {
        adapter.setMenuBeans(menuBeans);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Rows of MenuBean: title and subtitle (the chosen value, empty when none).
     */
    private class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.MenuViewHolder> {

        private final List<MenuBean> menuBeans = new ArrayList<>();

        void setMenuBeans(List<MenuBean> data) {
            menuBeans.clear();
            menuBeans.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            final MenuBean menuBean = menuBeans.get(position);
            holder.titleView.setText(menuBean.getTitle());
            holder.subtitleView.setText(menuBean.getSubTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onMenuClick(menuBean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return menuBeans.size();
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subtitleView;

            MenuViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(android.R.id.text1);
                subtitleView = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
