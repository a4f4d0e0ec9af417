/*
 * Shows the conditions of a scene as a list, one row per SceneCondition. setConditions copies the
 * data into the adapter, and onCreateViewHolder and onBindViewHolder delegate to methods that wire
 * click and long-click callbacks around ConditionViewHolder.bindCondition. bindCondition works in
 * two passes keyed on the entity type: the first picks the icon and may rewrite a temperature
 * expression into the current unit, and the second fills title, subtitle and visibility. The
 * temperature rewrite is stored back through setExprDisplay, so it changes the SceneCondition
 * itself.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.widget.StatusImageView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.GeofenceChecker;
import unnamed.MetaDataReader;
import unnamed.SunRiseSetFormatter;
import unnamed.TempConverter;
import unnamed.TempUnitHelper;

/**
 * 场景的条件栏
 */
public class SceneConditionAdapter extends RecyclerView.Adapter<SceneConditionAdapter.ConditionViewHolder> {

    private final Context context;

    /**
     * Owned by the adapter: setConditions clears and refills it instead of keeping the caller's
     * list.
     */
    private List<SceneCondition> conditions = new ArrayList<>();

    private OnSceneConditionItemClickListener itemClickListener;
    private OnSceneConditionItemLongClickListener itemLongClickListener;

    public SceneConditionAdapter(Context context) {
        this.context = context;
    }

    public SceneConditionAdapter.ConditionViewHolder createConditionViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // params and RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.scene_recycle_itemdevice_condition,parent,false);
        return new SceneConditionAdapter.ConditionViewHolder(view);
    }

    public void bindConditionViewHolder(ConditionViewHolder holder, int position) {
        // The condition and position are captured at bind time, and the click callback reports
        // these captured values.
        final SceneCondition sceneConditionBean = conditions.get(position);
        holder.bindCondition(sceneConditionBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(sceneConditionBean, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(itemLongClickListener != null){
                    itemLongClickListener.onItemLongClick(sceneConditionBean);
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed, so the view's
                // normal click handling can still run when the touch ends.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    class ConditionViewHolder extends RecyclerView.ViewHolder{
        /**
         * Same view as the inherited itemView, kept in a field of its own.
         */
        View itemView;
        ImageView arrowView;
        TextView titleView;
        StatusImageView mainImageView;
        TextView subtitleView;
        TextView timeView;
        TextView statusView;

        ConditionViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_status);
            mainImageView = itemView.findViewById(R.id.siv_icon);
            arrowView = itemView.findViewById(R.id.iv_grey_arrow);
        }
        

        /**
         * Holders are recycled, so alpha and the visibility of time, subtitle and arrow are reset
         * first. Each branch below then sets the text fields for its own entity type.
         */
        public void bindCondition(SceneCondition conditionBean){

            itemView.setAlpha(1f);

            timeView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);

            // 已删除的设备显示删除状态图标
            mainImageView.setStatusVisible(conditionBean.isDevDelMark());
            // A deleted device gets an overlay status icon; the visibility call above always runs,
            // so a recycled row loses an old overlay.
            if (conditionBean.isDevDelMark()) {
                mainImageView.setStatusIcon(R.drawable.scene_widget_device_remove_status_icon);
            }

            // 带设备的条件
            if ((conditionBean.getEntityType() == 1 ||
                    conditionBean.getEntityType() == 11 ||
                    conditionBean.getEntityType() == 9 ||
                    conditionBean.getEntityType() == 13 ||
                    conditionBean.getEntityType() == 7)
                    && !TextUtils.isEmpty(conditionBean.getEntityId())
                    ) {
                // These entity types may refer to a device, so it is looked up by entity id
                // through TuyaHomeSdk.getDataInstance(); dev is null when no device with that id
                // is found there.
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(conditionBean.getEntityId());
                ConditionExtraInfoBean conditionExtraInfoBean = conditionBean.getExtraInfo();
                // Conversion runs only when the extra info names an original temperature unit that
                // differs from the unit TempUnitHelper returns now.
                if(null != conditionExtraInfoBean && !TextUtils.isEmpty(conditionExtraInfoBean.getOriginTempUnit())){
                    int scale = conditionExtraInfoBean.getDpScale();
                    if(!TextUtils.equals(conditionExtraInfoBean.getOriginTempUnit(), TempUnitHelper.getTempUnit())){
                        String temShowValue = conditionBean.getExprDisplay();
                        List<Object> objects = conditionBean.getExpr();
                        if(null != objects && objects.size() > 0){
                            // The first expression entry must have three elements: index 1 is the
                            // operator, turned into text by MetaDataReader, and index 2 is the
                            // value, converted at the data point scale.
                            List<Object> firstExpr = (List<Object>) objects.get(0);
                            if(null != firstExpr && firstExpr.size() == 3){
                                String value = String.valueOf(firstExpr.get(2));
                               String newValue = TempConverter.convert(conditionExtraInfoBean.getOriginTempUnit(), TempUnitHelper.getTempUnit(),value,scale);
                               // The display text keeps only the part before the first ASCII or
                               // full-width colon; e.g. "Temp：25" becomes "Temp:" plus the
                               // operator text, the converted value and the unit symbol. Text with
                               // neither colon is left unchanged.
                               if(temShowValue.contains(":")){
                                   String[] values = temShowValue.split(":");
                                   temShowValue = values[0] + ":" + MetaDataReader.getOperatorText(String.valueOf(firstExpr.get(1)))
                                           + newValue + TempUnitHelper.getTempUnitSymbol();
                                   conditionBean.setExprDisplay(temShowValue);
                               }else if(temShowValue.contains("：")){
                                   String[] values = temShowValue.split("：");
                                   temShowValue = values[0] + ":" + MetaDataReader.getOperatorText(String.valueOf(firstExpr.get(1)))
                                           + newValue + TempUnitHelper.getTempUnitSymbol();
                                   conditionBean.setExprDisplay(temShowValue);
                               }
                            }

                        }
                    }
                }
                // Icon fallback order: the found device's icon URL, then the icon saved for a
                // deleted device, then a generic device drawable.
                if (dev != null) {
                    mainImageView.setMainImage(dev.getIconUrl());
                } else {
                    if (!TextUtils.isEmpty(conditionBean.getDeleteDevIcon())) {
                        mainImageView.setMainImage(conditionBean.getDeleteDevIcon());
                    } else {
                        mainImageView.setMainImage(R.drawable.scene_control_device);
                    }
                }

            } else if (conditionBean.getEntityType() == 6) {
                mainImageView.setMainImage(R.drawable.scene_timer);
            }
            // 场景执行
            else if (conditionBean.getEntityType() == 99) {
                mainImageView.setMainImage(R.drawable.scene_click_execute);
                // Type 99 rows get no arrow; the arrow is shown again at the start of the next
                // bind.
                arrowView.setVisibility(View.GONE);
            }
            else {
                // Other types use the icon URL sent with the condition, or a default drawable when
                // it is empty.
                if(!TextUtils.isEmpty(conditionBean.getIconUrl())){
                    mainImageView.setMainImage(conditionBean.getIconUrl());
                } else {
                    mainImageView.setMainImage(R.drawable.scene_condition_default);
                }
            }

            // Type 6 reads its first expression entry as a map holding "time", "loops" and,
            // optionally, "date".
            if (conditionBean.getEntityType() == 6) {
                List<Object> expr = conditionBean.getExpr();
                if (expr != null && expr.size() > 0) {

                final Map<String, String> map = (Map<String, String>) expr.get(0);
                String loops = map.get("loops");
                String time = map.get("time");
                if (!TextUtils.isEmpty(time)) {
                    // In 12-hour mode "HH:mm" becomes an am/pm label plus hour: "13:05" gives the
                    // pm label with hour 1, hour 12 stays 12 with the pm label, and "00:30" gives
                    // 12 with the am label. If parsing fails, the raw time string is kept.
                    if (CommonUtil.isTimeMode12Hour(context)) {
                        String[] str = time.split(":");
                        try {
                            Integer hour = Integer.valueOf(str[0]);
                            Integer mi = Integer.valueOf(str[1]);
                            if (hour >= 12) {
                                hour = hour == 12 ? 12 : (hour - 12);
                                time = context.getString(R.string.timer_pm)+ " " +hour + ":" + CommonUtil.formatTimer(mi);
                            } else {
                                hour = hour.equals(0) ? 12 : hour;
                                time = context.getString(R.string.timer_am)+ " " +hour + ":" + CommonUtil.formatTimer(mi);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    timeView.setVisibility(View.GONE);
                }
                String loopSummary = "";
                if (!TextUtils.isEmpty(loops)) {
                    loopSummary = MetaDataReader.getLoopsText(loops);
                }

                // When loops is "0000000" and its summary text is not empty, the summary is
                // replaced by the "date" value, parsed with pattern yyyyMMdd and shown as MM/dd,
                // or with the scene_month_day pattern when CommonUtil.isChineseLang() is true. A
                // parse failure keeps the loop summary.
                if (!TextUtils.isEmpty(loopSummary) && TextUtils.equals(loops,"0000000")) {
                    try {
                        String date = map.get("date");
                        if (!TextUtils.isEmpty(date)) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                            Date dateObj = simpleDateFormat.parse(date);
                            if(CommonUtil.isChineseLang()){
                                loopSummary = new SimpleDateFormat(context.getString(R.string.scene_month_day)).format(dateObj);
                            }else {
                                loopSummary = new SimpleDateFormat("MM/dd").format(dateObj);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The subtitle shows the timer label and the time, and the title shows the loop or
                // date summary.
                subtitleView.setText(
                        context.getString(R.string.timer) + ":" + (TextUtils.isEmpty(time) ? "" : time)
                );
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(TextUtils.isEmpty(loopSummary) ? "" : loopSummary);
                }
            }else if(16 == conditionBean.getEntityType()){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                timeView.setVisibility(View.GONE);
                String sunsetrise = SunRiseSetFormatter.getInstance().format(context,conditionBean.getExpr());
                // An empty formatter result hides the subtitle, though its label text is still set
                // below.
                if(TextUtils.isEmpty(sunsetrise)){
                    subtitleView.setVisibility(View.GONE);
                }else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(context.getString(R.string.scene_sunsetrise) + ":" + sunsetrise);
            }else if(99 == conditionBean.getEntityType()){
                //场景执行
                titleView.setVisibility(View.GONE);
                subtitleView.setText(R.string.scene_click_execute);
            }else if(10 == conditionBean.getEntityType()){
                // Type 10 rows are filled only when GeofenceChecker reports geofencing enabled;
                // otherwise the row is dimmed to 0.2 and its texts are not set here.
                if(GeofenceChecker.isGeofenceEnabled()){
                    mainImageView.setMainImage(R.drawable.scene_geofence_location);
                    //显示位置和地址
                    titleView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    try {
                        String showText = "";
                        List<Object> objects = conditionBean.getExpr();
                        if(null != objects && objects.size() > 0){
                            List<Object> firstExpr = (List<Object>) objects.get(0);
                            if(null != firstExpr && firstExpr.size() > 2){
                                // Index 2 of the first expression entry holds the direction:
                                // "enter" picks the arrive text and any other value picks the
                                // leave text. The casts sit inside the try, so a value of another
                                // type is caught and printed instead of ending the bind.
                                String enterOrLeave = (String) firstExpr.get(2);
                                showText =  TextUtils.equals(enterOrLeave,"enter") ? context.getString(R.string.ty_geofence_arrive_desc) : context.getString(R.string.ty_geofence_leave_desc);

                            }
                        }
                        ConditionExtraInfoBean extraInfoBean = conditionBean.getExtraInfo();
                        String geoTitle = "";
                        if(null != extraInfoBean && !TextUtils.isEmpty(extraInfoBean.getGeotitle())){
                            geoTitle = extraInfoBean.getGeotitle();
                        }
                        // Joins the direction text and the geo title from extra info; either may
                        // be empty.
                        subtitleView.setText(showText + " " + geoTitle);
                        subtitleView.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    itemView.setAlpha(0.2f);
                }
            }else if(11 == conditionBean.getEntityType()){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                // Types 11 and 9 put the members from extra info in the title when present, else
                // the entity name.
                ConditionExtraInfoBean conditionExtraInfoBean = conditionBean.getExtraInfo();
                if(null != conditionExtraInfoBean){
                    String member = conditionExtraInfoBean.getMembers();
                    if(!TextUtils.isEmpty(member)){
                        titleView.setText(member);
                    }
                }
                if(TextUtils.isEmpty(conditionBean.getExprDisplay())){
                    subtitleView.setVisibility(View.GONE);
                }else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(conditionBean.getExprDisplay());
            }else if(9 == conditionBean.getEntityType()){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                ConditionExtraInfoBean conditionExtraInfoBean = conditionBean.getExtraInfo();
                if(null != conditionExtraInfoBean){
                    String member = conditionExtraInfoBean.getMembers();
                    if(!TextUtils.isEmpty(member)){
                        titleView.setText(member);
                    }
                }
                if(TextUtils.isEmpty(conditionBean.getExprDisplay())){
                    subtitleView.setVisibility(View.GONE);
                }else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(conditionBean.getExprDisplay());
            }else if(1 == conditionBean.getEntityType() || 7 == conditionBean.getEntityType()){
                subtitleView.setText(conditionBean.getEntityName());
                timeView.setVisibility(View.GONE);
                if(TextUtils.isEmpty(conditionBean.getExprDisplay())){
                    titleView.setVisibility(View.GONE);
                }else {
                    titleView.setVisibility(View.VISIBLE);
                }
                titleView.setText(conditionBean.getExprDisplay());
                String entityId = conditionBean.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                // A device that is not found is dimmed to 0.4 unless it is marked deleted, since
                // that case already shows the status icon.
                if (deviceBean == null && !conditionBean.isDevDelMark()){
                    itemView.setAlpha(0.4f);
                }
            } else{
                // All other types: entity name in the title, expression text in the subtitle,
                // which is hidden when empty.
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(conditionBean.getEntityName());
                timeView.setVisibility(View.GONE);
                if(TextUtils.isEmpty(conditionBean.getExprDisplay())){
                    subtitleView.setVisibility(View.GONE);
                }else {
                    subtitleView.setVisibility(View.VISIBLE);
                }
                subtitleView.setText(conditionBean.getExprDisplay());
            }
            // The status view is hidden for every entity type.
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * A position at or past the end returns null instead of throwing.
     */
    public SceneCondition getCondition(int position){
        if(conditions.size() > position) {
            return conditions.get(position);
        }else {
            return null;
        }
    }


    public void setOnItemClickListener(OnSceneConditionItemClickListener mItemClickListener) {
        itemClickListener = mItemClickListener;
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setConditions(List<SceneCondition> data) {
        conditions.clear();

        if(data != null) {
            conditions.addAll(data);
        }
    }

    public interface OnSceneConditionItemClickListener{
        void onItemClick(SceneCondition condition, int position);
    }
    public interface OnSceneConditionItemLongClickListener{
        void onItemLongClick(SceneCondition condition);
    }

    /**
     * Delegates, so the binding logic lives in bindConditionViewHolder.
     */
    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        bindConditionViewHolder(holder, position);
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConditionViewHolder(parent,viewType);
    }
}
