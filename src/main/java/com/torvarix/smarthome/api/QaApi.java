/*
 * Fetches the problem list for one equipment type from /app/system/getEquipmentProblemList,
 * sending only equipmentTypeNo converted with String.valueOf.
 */
package com.torvarix.smarthome.api;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.QATypeBean;

import org.hg.library.Action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaApi extends ApiRequests {

    public static Action getEquipmentProblemList(int equipmentTypeNo, BaseResponseCallback<BaseResultYLJT<List<QATypeBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("equipmentTypeNo", String.valueOf(equipmentTypeNo));
        return postWithToken("/app/system/getEquipmentProblemList", params, callback);
    }
}
