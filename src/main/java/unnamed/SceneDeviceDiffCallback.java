/*
 * Lets RecyclerView's DiffUtil compare two lists of scene device beans. Items count as the same
 * entry when their ids are equal, and as unchanged when the beans are equal as a whole.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

/**
 * Both lists are held by reference, so they must not change while DiffUtil computes the diff.
 */
public class SceneDeviceDiffCallback extends DiffUtil.Callback {

    private List<SceneDeviceBean> newList;
    private List<SceneDeviceBean> oldList;


    public SceneDeviceDiffCallback(List<SceneDeviceBean> oldList, List<SceneDeviceBean> newList){
        this.oldList = oldList;
        this.newList = newList;
    }


    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    //通知DiffUtil判断2个对象是否是相同的Item因为我们的唯一标识为id
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Calls equals on the old item's id, so an old item with a null id throws here.
        return oldList.get(oldItemPosition).getId().equals( newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // The result depends on SceneDeviceBean.equals. Without an override, this is reference
        // identity, and every bean that was recreated would be reported as changed.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
