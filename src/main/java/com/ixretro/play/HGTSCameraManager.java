/*
 * Keeps one camera object per uid in a static map shared by every caller. getCamObj creates an
 * object on first lookup, so repeated calls with one uid return the same instance until
 * destroyCamObj or destroyAll destroys it; destroyAll also unsubscribes all push subscriptions.
 */
package com.ixretro.play;

import com.evvedor.ppcs_api.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HGTSCameraManager {

    private static Map<String, HGTSCameraObj> mCamObjMap = new HashMap<>();


    public static void init() {
    }
    public static void destroyAll() {
        for (String key: mCamObjMap.keySet()) {
            HGTSCameraObj obj = mCamObjMap.get(key);
            if (null != obj) {
                obj.destroy();
            }
        }
        mCamObjMap.clear();
        PushManager.unsubscribeAll();
    }

    public static HGTSCameraObj getCamObj(String uid) {
        HGTSCameraObj obj = mCamObjMap.get(uid);
        if (null == obj) {
            obj = new HGTSCameraObj(uid);
            mCamObjMap.put(uid, obj);
        }
        return obj;
    }

    public static void destroyCamObj(String uid) {
        HGTSCameraObj obj = mCamObjMap.remove(uid);
        if (null == obj) {
            return;
        }
        obj.destroy();
    }

    public static void destroyOthers(List<String> list) {
        List<String> keysToRemove = new ArrayList<>();

        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its keySet would throw ConcurrentModificationException; for example, map
        // {A,B,C} with list [B] destroys A and C.
        for (String key : mCamObjMap.keySet()) {
            boolean  shouldRemove = true;
            for (String s : list) {
                if(key.equals(s)){
                    shouldRemove = false;
                    break;
                }
            }
            if(shouldRemove){
                keysToRemove.add(key);
            }
        }

        // 销毁不在列表中的对象
        for (String key : keysToRemove) {
            destroyCamObj(key);
        }

    }
}
