// Stand-in for the app maker's home handle.
package com.tuya.smart.home.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A handle on one home, made by {@code TuyaHomeSdk.newHomeInstance}. getHomeBean reads the home
 * cache, which only getHomeDetail fills; the room queries read the cloud's rooms of the home.
 */
public class ITuyaHome {

    private final long homeId;
    /** The home in the cloud; null for an unknown home. */
    private final HomeBean home;
    /** The cache shared by all handles, homeId → loaded home. */
    private final Map<Long, HomeBean> cache;

    public ITuyaHome(long homeId, HomeBean home, Map<Long, HomeBean> cache) {
        this.homeId = homeId;
        this.home = home;
        this.cache = cache;
    }

    /**
     * The cached home, or null until getHomeDetail has loaded it.
     */
    public HomeBean getHomeBean() {
        return cache.get(homeId);
    }

    /**
     * Loads the home into the cache and answers on the main looper; an unknown home answers
     * onError("HOME_NOT_FOUND", ...).
     */
    public void getHomeDetail(final ITuyaHomeResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (home == null) {
                    callback.onError("HOME_NOT_FOUND", "home " + homeId + " not found");
                } else {
                    cache.put(homeId, home);
                    callback.onSuccess(home);
                }
            }
        });
    }

    /**
     * The rooms of this home holding any of the groups, in room order; never null.
     */
    public List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groups) {
        List<RoomBean> rooms = new ArrayList<>();
        if (home == null) {
            return rooms;
        }
        for (RoomBean room : home.getRooms()) {
            for (GroupBean group : groups) {
                if (room.getGroupIds() != null && room.getGroupIds().contains(group.getId())) {
                    rooms.add(room);
                    break;
                }
            }
        }
        return rooms;
    }

    /**
     * The rooms of this home holding any of the devices, in room order; never null.
     */
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        List<RoomBean> rooms = new ArrayList<>();
        if (home == null) {
            return rooms;
        }
        for (RoomBean room : home.getRooms()) {
            for (DeviceBean device : devices) {
                if (room.getDevIds() != null && room.getDevIds().contains(device.getDevId())) {
                    rooms.add(room);
                    break;
                }
            }
        }
        return rooms;
    }
}
