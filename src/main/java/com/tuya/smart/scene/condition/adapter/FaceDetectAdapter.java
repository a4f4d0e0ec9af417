/*
 * Shows a selectable list in up to three sections, each a title row followed by content rows: the
 * group beans, the person beans, and one fixed stranger row with id -1. setData fills the lists
 * and marks every listed id unselected, so setSelectedIds must be called after it. getItemCount
 * and getItemViewType derive the section layout from the two list sizes, and onBindViewHolder maps
 * each position back into allItems. Selection lives in two maps keyed by bean id, which bindData,
 * toggleSelection and getSelectedGroups all read or write, and row clicks only go to the
 * registered listener.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.uispecs.component.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<FacePersonGroupBean> groups;
    private List<FacePersonGroupBean> persons;
    /**
     * Groups followed by persons in one list, so a content position becomes an index here by
     * subtracting the title rows above it.
     */
    private List<FacePersonGroupBean> allItems;
    /**
     * Selection flag per bean id; an id missing from the map counts as unselected wherever it is
     * read.
     */
    private HashMap<Integer,Boolean> selectedMap;
    /**
     * Id-to-bean lookup that lets getSelectedGroups turn selected ids back into beans; it also
     * holds the stranger bean once that bean is registered.
     */
    private HashMap<Integer,FacePersonGroupBean> groupBeanMap;

    public FaceDetectAdapter(Context context){
        this.context = context;
        groups = new ArrayList<>();
        persons = new ArrayList<>();
        allItems = new ArrayList<>();
        selectedMap = new HashMap<>();
        groupBeanMap = new HashMap<>();
    }

    /**
     * Both input lists are copied, so later changes to the caller's lists do not reach the
     * adapter. A group and a person with the same id share one selection flag, and the person bean
     * wins in groupBeanMap because it is put last.
     */
    public void setData(List<FacePersonGroupBean> groups, List<FacePersonGroupBean> persons){
        this.groups.clear();
        this.persons.clear();
        this.groups.addAll(groups);
        this.persons.addAll(persons);
        allItems.clear();
        allItems.addAll(this.groups);
        allItems.addAll(this.persons);

        // Every listed id is reset to unselected, which overwrites marks made earlier by
        // setSelectedIds.
        for (FacePersonGroupBean groupBean : allItems) {
            selectedMap.put(groupBean.getId(),false);
            groupBeanMap.put(groupBean.getId(),groupBean);
        }
    }

    public void setSelectedIds(List<Integer> ids){
        for (Integer id : ids) {
            // Id -1 is the stranger row, which is in neither list, so its bean is built and
            // registered here for getSelectedGroups to find.
            if(id == -1){
                FacePersonGroupBean facePersonGroupBean = new FacePersonGroupBean();
                facePersonGroupBean.setId(-1);
                facePersonGroupBean.setType("STRANGER");
                facePersonGroupBean.setName(context.getString(R.string.scene_stranger));
                groupBeanMap.put(-1,facePersonGroupBean);
            }
            // Ids that are not in the current data are still marked; getSelectedGroups skips them
            // unless a bean is registered for the id.
            selectedMap.put(id,true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types 1, 3 and 5 are section titles and 2, 4 and 6 are content rows, so odd types
        // get the title layout.
        if(viewType % 2 == 1){//标题
            holder = new TitleViewHolder(View.inflate(context,R.layout.scene_item_face_detect_title,null));
        }else {//内容
            holder = new ContentViewHolder(View.inflate(context,R.layout.scene_item_face_detect_content,null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case 1: //好友群组标题
                ((TitleViewHolder) holder).titleView.setText(R.string.group_item_flag);
                break;
            case 2://好友群组内容
                // Group rows start at position 1 after the first title, so group i sits at
                // position i + 1 and at allItems index i.
                FacePersonGroupBean groupBean  = allItems.get(position - 1);
                ((ContentViewHolder) holder).bindData(groupBean);
                break;
            case 3://熟人标题
                ((TitleViewHolder) holder).titleView.setText(R.string.scene_acquaintance);
                break;
            case 4://熟人内容
                FacePersonGroupBean personBean;
                // With groups present, persons follow two title rows and the groups, and allItems
                // also starts with the groups, so the index is position - 2; e.g. 2 groups put the
                // first person at position 4, allItems index 2. Without groups only the
                // acquaintance title comes first, so it is position - 1.
                if(groups.size() > 0){
                    personBean = allItems.get(position - 2);
                }else {
                    personBean = allItems.get(position - 1);
                }
                ((ContentViewHolder) holder).bindData(personBean);
                break;
            case 5: //陌生人标题
                ((TitleViewHolder) holder).titleView.setText(R.string.scene_stranger);
                break;
            case 6://陌生人内容
                // The stranger row is rebuilt on each bind; bindData registers it in groupBeanMap
                // the first time its id has no selection entry.
                FacePersonGroupBean strangerBean  = new FacePersonGroupBean();
                strangerBean.setId(-1);
                strangerBean.setType("STRANGER");
                strangerBean.setName(context.getString(R.string.scene_stranger));
                ((ContentViewHolder) holder).bindData(strangerBean);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty list adds one title plus its items, and the stranger title and row always
        // add 2; e.g. 2 groups and 3 persons give 2 + 3 + 4 = 9, and two empty lists give 2.
        if(groups.size() > 0){//有好友群组
            if(persons.size() > 0){//有熟人
                return groups.size() + persons.size() + 4;
            }else {//没有熟人
                return groups.size() + 3;
            }
        }else {//没有好友群组
            if(persons.size() > 0){//有熟人
                return persons.size() + 3;
            }else {//没有熟人
                return 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount. With 2 groups and 3 persons: 0 is the group title, 1 to 2
        // groups, 3 the acquaintance title, 4 to 6 persons, 7 the stranger title and 8 the
        // stranger row. A missing section drops its types and moves the later boundaries down.
        if(groups.size() > 0){//有好友群组
            if(persons.size() > 0){//有熟人
                if(position == 0){
                    return 1;
                }else if(position < groups.size() + 1){
                    return 2;
                }else if(position == groups.size() + 1){
                    return 3;
                }else if(position < persons.size() + groups.size() + 2){
                    return 4;
                }else if(position == persons.size() + groups.size() + 2){
                    return 5;
                }else {
                    return 6;
                }
            }else {//没有熟人
                if(position == 0){
                    return 1;
                }else if(position < groups.size() + 1){
                    return 2;
                }else if(position == groups.size() + 1){
                    return 5;
                }else {
                    return 6;
                }
            }
        }else {//没有好友群组
            if(persons.size() > 0){//有熟人
                if (position == 0) {
                    return 3;
                } else if (position < persons.size() + 1) {
                    return 4;
                } else if (position == persons.size() + 1) {
                    return 5;
                } else {
                    return 6;
                }
            }else {//没有熟人
                if (position == 0) {
                    return 5;
                }  else {
                    return 6;
                }
            }
        }
    }


    class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView pictureView;
        TextView nameView;
        CheckBox checkBox;
        RelativeLayout contentView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_head_pic);
            nameView = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.iv_selected);
            contentView = itemView.findViewById(R.id.rl_content);

        }

        /**
         * The first bind of an unknown id records it as unselected and registers the bean, which
         * is how the stranger bean enters groupBeanMap when setSelectedIds never named id -1.
         */
        public void bindData(FacePersonGroupBean facePersonGroupBean){
            Boolean isSelected = selectedMap.get(facePersonGroupBean.getId());
            if(null == isSelected){
                isSelected = false;
                selectedMap.put(facePersonGroupBean.getId(),false);
                groupBeanMap.put(facePersonGroupBean.getId(),facePersonGroupBean);
            }
            // Beans of type "STRANGER" use a bundled drawable; all others load their path as an
            // image URI.
            if(!TextUtils.equals("STRANGER",facePersonGroupBean.getType())){
                pictureView.setImageURI(Uri.parse(facePersonGroupBean.getPath()));
            }else {
                pictureView.setImageResource(R.drawable.scene_stranger);
            }
            nameView.setText(facePersonGroupBean.getName());
            checkBox.setCheckedImmediately(isSelected);
            // The listener is replaced on every bind, so a recycled row reports the bean it shows
            // now; the click does not change selection by itself.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != itemClickListener){
                        itemClickListener.onItemClick(facePersonGroupBean);
                    }
                }
            });
        }

    }
    
    /**
     * An unknown id is treated as unselected, so its first toggle selects it. The full refresh
     * redraws every visible checkbox from selectedMap.
     */
    public void toggleSelection(FacePersonGroupBean bean){
        Boolean isSelect = selectedMap.get(bean.getId());
        if(null == isSelect){
            isSelect = false;
        }
        selectedMap.put(bean.getId(),!isSelect);
        notifyDataSetChanged();
    }


    /**
     * Iterates the HashMap, so the result follows hash order, not list order. Selected ids with no
     * registered bean are dropped.
     */
    public List<FacePersonGroupBean> getSelectedGroups(){
        List<FacePersonGroupBean> groupBeans = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            if(null == entry.getValue()) continue;
            if(entry.getValue()){
                FacePersonGroupBean groupBean = groupBeanMap.get(entry.getKey());
                if(null != groupBean){
                    groupBeans.add(groupBean);
                }
            }
        }

        return groupBeans;
    }
    

    private OnFaceDetectItemClickListener itemClickListener;
    public void setOnItemClickListener(OnFaceDetectItemClickListener listener){
        itemClickListener = listener;
    }
    public interface  OnFaceDetectItemClickListener{
        void onItemClick(FacePersonGroupBean facePersonGroupBean);
    }
    
}
