/*
 * Wraps the device endpoints under /app/home as static methods. Each method builds a fresh
 * String-to-String parameter map, converts numbers with String.valueOf, and passes the map, an
 * endpoint path and a callback to the inherited postWithToken, returning the Action it gives back.
 * The public methods mostly fix codes such as query types, account types, operation types and
 * paging, then delegate to a few private builders. Three request builders wrap the caller's
 * callback so that a success publishes an event before the caller is told: adding equipment to a
 * client, deleting a client's equipment and changing an equipment note. No state is kept between
 * calls.
 */
package com.torvarix.smarthome.api;

import android.text.TextUtils;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.DeviceAuthBean;
import com.torvarix.smarthome.bean.DeviceBean;
import com.torvarix.smarthome.bean.DeviceListBean;
import com.torvarix.smarthome.bean.DeviceModelBean;
import com.torvarix.smarthome.bean.DeviceTypeBean;
import com.torvarix.smarthome.bean.DoorLockAuthKeys;
import com.torvarix.smarthome.bean.DoorLockDynamicPasswordBean;
import com.torvarix.smarthome.bean.QRCodeKeyBean;
import com.torvarix.smarthome.bean.TTLockKeyboardPasswordBean;
import com.torvarix.smarthome.bean.UnlockRecordBean;
import com.torvarix.smarthome.event.DeviceNameChangedEvent;
import com.torvarix.smarthome.event.LocalEquipmentSaver;
import com.torvarix.smarthome.event.TypeEvent;

import org.hg.library.Action;
import org.hg.library.util.JsonUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceApi extends ApiRequests {
    public static Action getClientEquipmentList(int clientId, BaseResponseCallback<BaseResultYLJT<List<DeviceListBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        return postWithToken("/app/home/getClientEquipmentList", params, callback);
    }

    /**
     * The endpoint is getEquipmentListByCon, and the DID is the only condition sent.
     */
    public static Action getEquipmentListByDid(String did, BaseResponseCallback<BaseResultYLJT<List<DeviceBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("equipmentDid", did);
        return postWithToken("/app/home/getEquipmentListByCon", params, callback);
    }

    /**
     * Passes null for both attributes and authKeys, so neither field is sent. Otherwise the
     * request matches the other two add variants, including the local event on success.
     */
    public static Action addEquipmentToClient(int clientId, int equipmentModelNo, String equipmentDid, String equipmentNote, String equipmentAccount, String equipmentPassword, BaseResponseCallback<BaseResultYLJT<DeviceBean>> callback) {
        return addEquipmentToClientWithAttributes(clientId, equipmentModelNo, equipmentDid, equipmentNote, equipmentAccount, equipmentPassword, null, null, callback);
    }

    /**
     * 增加设备与账号的关联
     *
     * @param clientId  主键ID
     * @param modelId   设备模型编码
     * @param did       设备的标识[DID]
     * @param name      设备名称
     * @param account   设备账号
     * @param password  设备密码
     * @param channel   channel
     * @param callback  回调
     */
    public static Action addEquipmentToClientWithChannel(int clientId, int modelId, String did, String name, String account, String password, String channel, BaseResponseCallback<BaseResultYLJT<DeviceBean>> callback) {
        // A one-entry map is never empty, so the builder always serializes it to JSON under
        // "attributes", even when channel is null.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("channel", channel);
        return addEquipmentToClientWithAttributes(clientId, modelId, did, name, account, password, attributes, null, callback);
    }

    /**
     * 增加设备与账号的关联,并附带授权密钥
     *
     * @param clientId  主键ID
     * @param modelId   设备模型编码
     * @param did       设备的标识[DID]
     * @param name      设备名称
     * @param account   设备账号
     * @param password  设备密码
     * @param authKeys  授权密钥
     * @param callback  回调
     */
    public static Action addEquipmentToClientWithAuthKeys(int clientId, int modelId, String did, String name, String account, String password, String authKeys, BaseResponseCallback<BaseResultYLJT<DeviceBean>> callback) {
        // No attributes map is passed. authKeys is sent only when TextUtils.isEmpty reports it
        // non-empty, so null or "" leaves the field out.
        return addEquipmentToClientWithAttributes(clientId, modelId, did, name, account, password, null, authKeys, callback);
    }

    /**
     * Shared builder for the three addEquipmentToClient variants. Every call sends all six base
     * fields and adds the two optional ones only when present. It replaces the caller's callback
     * with a wrapper so that a successful add is announced locally.
     */
    private static Action addEquipmentToClientWithAttributes(int clientId, int equipmentModelNo, String equipmentDid, String equipmentNote, String equipmentAccount, String equipmentPassword, Map<String, String> attributes, String authKeys, BaseResponseCallback<BaseResultYLJT<DeviceBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("equipmentModelNo", String.valueOf(equipmentModelNo));
        params.put("equipmentDid", equipmentDid);
        params.put("equipmentNote", equipmentNote);
        params.put("equipmentAccount", equipmentAccount);
        params.put("equipmentPassword", equipmentPassword);
        // TextUtils.isEmpty is true for both null and "", so either value omits the key instead of
        // sending an empty authKeys field.
        if (!TextUtils.isEmpty(authKeys)) {
            params.put("authKeys", authKeys);
        }
        // An empty map is treated like null. Only a map with entries is turned into one JSON
        // string under "attributes".
        if (attributes != null && attributes.size() > 0) {
            params.put("attributes", JsonUtils.toJson(attributes));
        }

        // The caller's callback is not handed straight to postWithToken; this wrapper lets the
        // method act on success first. The caller's callback may be null, and each override checks
        // for that.
        return postWithToken("/app/home/addEquipmentToClient", params, new BaseResponseCallback<BaseResultYLJT<DeviceBean>>(-1) {
            @Override
            public void onFailure(String msg) {
                // Failure is forwarded unchanged and no event is published, so a failed add leaves
                // listeners untouched.
                if (callback != null) callback.onFailure(msg);
            }

            @Override
            public void onSuccess(BaseResultYLJT<DeviceBean> resultYLJT) {
                // Publishes the request's own arguments, not anything from the server result. It
                // runs before the caller's onSuccess, so listeners see the new equipment first.
                new LocalEquipmentSaver(clientId, equipmentModelNo, equipmentDid, equipmentNote, equipmentAccount, equipmentPassword).publish();
                if (callback != null) callback.onSuccess(resultYLJT);
            }
        });
    }

    public static Action deleteClientEquipment(int clientId, int clientEquipmentId, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        // Uses the same wrapping pattern. Success publishes a TypeEvent carrying the deleted
        // clientEquipmentId and then forwards to the caller; failure only forwards the message.
        return postWithToken("/app/home/deleteClientEquipment", params, new BaseResponseCallback<BaseResultYLJT>(-1) {
            @Override
            public void onFailure(String msg) {
                if (callback != null) callback.onFailure(msg);
            }

            @Override
            public void onSuccess(BaseResultYLJT baseResultYLJT) {
                new TypeEvent(clientEquipmentId).publish();
                if (callback != null) callback.onSuccess(baseResultYLJT);
            }
        });
    }

    public static Action getEquipmentTypeListType1(BaseResponseCallback<BaseResultYLJT<List<DeviceTypeBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        // This method and getEquipmentTypeListType2 post to the same endpoint and differ only in
        // the queryType string, "1" or "2".
        params.put("queryType", "1");
        return postWithToken("/app/home/getEquipmentTypeList", params, callback);
    }

    public static Action getEquipmentTypeListType2(BaseResponseCallback<BaseResultYLJT<List<DeviceTypeBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("queryType", "2");
        return postWithToken("/app/home/getEquipmentTypeList", params, callback);
    }

    public static Action getEquipmentModelList(int typeNo, BaseResponseCallback<BaseResultYLJT<List<DeviceModelBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("equipmentTypeNo", String.valueOf(typeNo));
        return postWithToken("/app/home/getEquipmentModelList", params, callback);
    }

    /**
     * 增加设备与账号的关联
     *
     * @param clientId  主键ID
     * @param modelId   设备模型编码
     * @param did       设备的标识[DID]
     * @param callback  回调
     */
    public static Action addEquipment(int clientId, String did, int modelId, BaseResponseCallback<BaseResultYLJT> callback) {
        return addEquipmentWithAttributes(clientId, did, modelId, null, callback);
    }

    /**
     * 增加设备与账号的关联
     *
     * @param clientId  主键ID
     * @param modelId   设备模型编码
     * @param did       设备的标识[DID]
     * @param attributes attribute array
     * @param callback  回调
     */
    public static Action addEquipmentWithAttributes(int clientId, String did, int modelId, String[] attributes, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("equipmentDid", did);
        params.put("equipmentModelNo", String.valueOf(modelId));
        // Unlike addEquipmentToClientWithAttributes, this serializes an array and sends it even
        // when empty; only null omits the field.
        if (attributes != null) params.put("attributes", JsonUtils.toJson(attributes));
        // Posts to /addEquipment rather than /addEquipmentToClient and passes the callback
        // unwrapped, so no local event is published.
        return postWithToken("/app/home/addEquipment", params, callback);
    }

    /**
     * Builds a comma-separated list with no spaces: {1, 2, 21, 22} gives "1,2,21,22". An empty
     * array gives "", and a null array throws NullPointerException at ids.length.
     */
    private static String joinIntArray(int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) sb.append(",");
            sb.append(ids[i]);
        }
        return sb.toString();
    }

    /**
     * 查询设备授权账号列表
     * @param clientId 用户主键ID
     * @param clientEquipmentId 设备关联ID
     * @param types 账号类型,以逗号拼接后提交
     * @param callback  回调
     */
    private static Action queryClientEquipmentAuthAccounts(int query_type, int clientId, int clientEquipmentId, int[] types, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        // Every field is always sent, including a clientEquipmentId of -1 when the query spans all
        // equipment. The query_type argument comes first, and callers pick 1, 2 or 3.
        Map<String, String> params = new HashMap<>();
        params.put("queryType", String.valueOf(query_type));
        params.put("clientId", String.valueOf(clientId));
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        params.put("types", joinIntArray(types));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return postWithToken("/app/home/getClientEquipmentAuthAccountList", params, callback);
    }

    /**
     * Account type codes sent as the types list. ALL_AUTH_TYPES is the union of the shared and
     * temporary codes; it leaves out the fingerprint code 6 and the password codes 3, 4 and 5.
     */
    private static final int ALL_AUTH_TYPES[] = new int[]{1, 2, 21, 22};//全部账号
    private static final int SHARED_AUTH_TYPES[] = new int[]{1, 2};//共享账号
    private static final int FINGERPRINT_AUTH_TYPES[] = new int[]{6};//指纹账号
    private static final int TEMP_AUTH_TYPES[] = new int[]{21, 22};//临时账号
    private static final int PASSWORD_AUTH_TYPES[] = new int[]{3, 4, 5};//自设置密码

    /**
     * 获取全部账号列表
     * @param clientId 用户主键ID
     */
    public static Action getAllAuthAccounts(int clientId, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        // Uses queryType 2 with clientEquipmentId -1 and fetches only page 1 of size 50, so
        // accounts beyond the fiftieth are not returned by this call.
        return queryClientEquipmentAuthAccounts(2, clientId, -1, ALL_AUTH_TYPES, 1, 50, callback);
    }

    /**
     * 获取指纹账号列表
     * @param clientId 用户关联ID
     * @param clientEquipmentId 设备关联ID
     */
    public static Action getAuthAccountsOfType6(int clientId, int clientEquipmentId, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        // Uses queryType 1 with type 6 only, fixed to the first page of 50.
        return queryClientEquipmentAuthAccounts(1, clientId, clientEquipmentId, FINGERPRINT_AUTH_TYPES, 1, 50, callback);
    }

    /**
     * 获取邀请账号列表
     * @param clientId 用户关联ID
     * @param clientEquipmentId 设备关联ID
     */
    public static Action getAuthAccountsOfTypes12(int clientId, int clientEquipmentId, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        // Uses the same types as getShareAuthAccounts but with queryType 3 and a fixed first page
        // of 50. getShareAuthAccounts uses queryType 1 and caller-supplied paging.
        return queryClientEquipmentAuthAccounts(3, clientId, clientEquipmentId, SHARED_AUTH_TYPES, 1, 50, callback);
    }

    /**
     * 获取自设密码账号列表
     * @param clientId 用户关联ID
     * @param clientEquipmentId 设备关联ID
     */
    public static Action getEquipmentAuthAccounts(int clientId, int clientEquipmentId, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        // The caller controls paging. Types 3, 4 and 5 are exactly the codes addAuthPassword
        // accepts.
        return queryClientEquipmentAuthAccounts(1, clientId, clientEquipmentId, PASSWORD_AUTH_TYPES, pageIndex, pageSize, callback);
    }

    /**
     * 获取共享账号列表
     * @param clientId 用户关联ID
     * @param clientEquipmentId 设备关联ID
     */
    public static Action getShareAuthAccounts(int clientId, int clientEquipmentId, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        return queryClientEquipmentAuthAccounts(1, clientId, clientEquipmentId, SHARED_AUTH_TYPES, pageIndex, pageSize, callback);
    }

    /**
     * 获取临时账号列表
     * @param clientId 用户关联ID
     * @param clientEquipmentId 设备关联ID
     */
    public static Action getTempAuthAccounts(int clientId, int clientEquipmentId, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<DeviceAuthBean>>> callback) {
        // The temporary codes 21 and 22 match the types posted by addQrCodeAuth and
        // addPhoneOrEmailAuth.
        return queryClientEquipmentAuthAccounts(1, clientId, clientEquipmentId, TEMP_AUTH_TYPES, pageIndex, pageSize, callback);
    }

    /**
     * 增加用户设备操作记录
     * @param clientId 用户主键ID
     * @param clientEquipmentId 设备关联ID
     * @param clientEquipmentAccountId 账户关联ID
     * @param operationType 操作类型
     * @param operationResult 操作结果
     * @param callback 回调
     */
    private static Action addClientEquipmentAccountOperation(int clientId, int clientEquipmentId, int clientEquipmentAccountId, int operationType, int operationResult, BaseResponseCallback<BaseResultYLJT> callback) {
        // All five values are always sent. Callers pass -1 for whichever of the equipment id or
        // account id does not apply.
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        params.put("clientEquipmentAccountId", String.valueOf(clientEquipmentAccountId));
        params.put("operationType", String.valueOf(operationType));
        params.put("operationResult", String.valueOf(operationResult));
        return postWithToken("/app/home/addClientEquipmentAccountOperation", params, callback);
    }

    /**
     * 按设备增加操作记录(操作类型1,结果1)
     * @param clientId 用户主键ID
     * @param clientEquipmentId 设备关联ID
     * @param callback 回调
     */
    public static Action addEquipmentOperationRecord(int clientId, int clientEquipmentId, BaseResponseCallback<BaseResultYLJT> callback) {
        // Fixes operation type 1 and result 1 and sends -1 as the account id, so the record is
        // tied to the equipment alone.
        return addClientEquipmentAccountOperation(clientId, clientEquipmentId, -1, 1, 1, callback);
    }

    /**
     * 按账号增加操作记录(操作类型1,结果1)
     * @param clientId 用户主键ID
     * @param clientEquipmentAccountId 账号关联ID
     * @param callback 回调
     */
    public static Action addAccountOperationRecord(int clientId, int clientEquipmentAccountId, BaseResponseCallback<BaseResultYLJT> callback) {
        // Mirrors addEquipmentOperationRecord: -1 goes in the equipment slot and the account id is
        // filled.
        return addClientEquipmentAccountOperation(clientId, -1, clientEquipmentAccountId, 1, 1, callback);
    }

    /**
     * 查询用户设备操作记录
     * @param clientId 用户主键ID
     * @param queryType 查询类型(2:根据账号ID  3:根据设备ID)
     * @param clientEquipmentId 设备关联ID
     * @param clientEquipmentAccountId 账户关联ID
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     * @param callback  回调
     */
    private static Action getClientEquipmentAccountOperationList(int clientId, int queryType, int clientEquipmentId, int clientEquipmentAccountId, long queryStartTime, long queryEndTime, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<UnlockRecordBean>>> callback) {
        // Sends every field, with -1 in the unused id slot. The time bounds go out as decimal long
        // strings in whatever unit the caller supplies.
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("queryType", String.valueOf(queryType));
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        params.put("clientEquipmentAccountId", String.valueOf(clientEquipmentAccountId));
        params.put("queryStartTime", String.valueOf(queryStartTime));
        params.put("queryEndTime", String.valueOf(queryEndTime));
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        return postWithToken("/app/home/getClientEquipmentAccountOperationList", params, callback);
    }

    /**
     * 根据设备ID查询开锁记录
     * @param clientId 用户主键ID
     * @param clientEquipmentId 设备关联ID
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    public static Action getUnlockRecordList(int clientId, int clientEquipmentId, long queryStartTime, long queryEndTime, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<UnlockRecordBean>>> callback) {
        // queryType 3 pairs with the equipment id, and the account id is -1.
        return getClientEquipmentAccountOperationList(clientId, 3, clientEquipmentId, -1, queryStartTime, queryEndTime, pageIndex, pageSize, callback);
    }

    /**
     * 根据账号ID查询开锁记录
     * @param clientId 用户主键ID
     * @param clientEquipmentAccountId 账号关联ID
     * @param queryStartTime 查询开始时间
     * @param queryEndTime 查询结束时间
     */
    public static Action getUnlockRecordListByAccount(int clientId, int clientEquipmentAccountId, long queryStartTime, long queryEndTime, int pageIndex, int pageSize, BaseResponseCallback<BaseResultYLJT<List<UnlockRecordBean>>> callback) {
        // queryType 2 pairs with the account id, and the equipment id is -1.
        return getClientEquipmentAccountOperationList(clientId, 2, -1, clientEquipmentAccountId, queryStartTime, queryEndTime, pageIndex, pageSize, callback);
    }

    /**
     * 增加用户关联的设备对应的设备账号
     * @param clientEquipmentId 设备关联ID
     * @param type 账号类型
     * @param phone 手机号,为null时不提交
     * @param email 邮箱,为null时不提交
     * @param fingerprintId 指纹Id,小于0时不提交
     * @param name 名称
     * @param effectiveTime 有效开始时间,不大于0时不提交
     * @param failureTime 有效结束时间,不大于0时不提交
     * @param password 密码,为null时不提交
     * @param passwordMinutes 密码分钟数
     * @param clientId 用户主键ID,不大于0时不提交
     * @param qrCodeKey 二维码key,为null时不提交
     * @param callback 回调
     */
    private static Action submitClientEquipmentAuth(int clientEquipmentId, int type, String phone, String email, long fingerprintId, String name, long effectiveTime, long failureTime, String password, int passwordMinutes, long clientId, String qrCodeKey, BaseResponseCallback callback) {
        // Central builder for every account-adding call. Each optional field has its own sentinel.
        // Only clientEquipmentId, type, name, the two flags and passwordMinutes are always
        // present. The callback parameter is raw, so callers with different result types, such as
        // createTtlockKeyboardPassword, can share it.
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        params.put("type", String.valueOf(type));
        if (phone != null) {
            params.put("phone", phone);
        }
        if (email != null) {
            params.put("email", email);
        }
        // Zero counts as a valid fingerprint id. Only negative values, such as the -1 most callers
        // pass, are left out.
        if (fingerprintId >= 0) {
            params.put("fingerprintId", String.valueOf(fingerprintId));
        }
        // String.valueOf on a null String yields "null". Callers that pass no name, such as
        // addPhoneOrEmailAuth and addQrCodeAuth, therefore send the text "null" rather than
        // omitting the field.
        params.put("name", String.valueOf(name));
        // Both 0 and -1 suppress the time bounds, so addAuthByPhoneOrEmail (passing 0) and
        // addPhoneOrEmailAuth (passing -1) send neither.
        if (effectiveTime > 0) {
            params.put("effectiveTime", String.valueOf(effectiveTime));
        }
        if (failureTime > 0) {
            params.put("failureTime", String.valueOf(failureTime));
        }
        // Both flags are hard-coded to 0 for every account created here; no caller can change
        // them.
        params.put("allowRemoteUnlocking", String.valueOf(0));
        params.put("authorizationAdministrator", String.valueOf(0));
        if (password != null) {
            params.put("password", password);
        }
        // Always sent, even when negative: addPhoneOrEmailAuth passes -1, which goes out as "-1".
        params.put("passwordMinutes", String.valueOf(passwordMinutes));
        // The int clientId from addQrCodeAuth widens to long here. Every other caller passes -1,
        // so the field is dropped for them.
        if (clientId > 0) {
            params.put("clientId", String.valueOf(clientId));
        }
        if (qrCodeKey != null) {
            params.put("qrCodeKey", qrCodeKey);
        }
        return postWithToken("/app/home/clientEquipmentAuth", params, callback);
    }

    /**
     * 添加自设密码账号
     * @param clientEquipmentId 设备关联ID
     * @param name 名称
     * @param password 密码
     * @param type 密码类型,只允许3、4、5
     * @param effectiveTime 有效开始时间
     * @param failureTime 有效结束时间
     * @param callback  回调
     */
    public static Action addAuthPassword(int clientEquipmentId, String name, String password, int type, long effectiveTime, long failureTime, BaseResponseCallback<BaseResultYLJT> callback) {
        // Validation happens before any map is built, so a bad type throws
        // InvalidParameterException synchronously and no request is made. For example, type 6
        // throws and type 4 posts.
        if (type != 3 && type != 4 && type != 5) {
            throw new InvalidParameterException();
        }
        // passwordMinutes is fixed at 0, and the time bounds are sent only if positive.
        return submitClientEquipmentAuth(clientEquipmentId, type, null, null, -1, name, effectiveTime, failureTime, password, 0, -1, null, callback);
    }

    /**
     * 添加自设密码账号 按分钟数设置
     * @param clientEquipmentId 设备关联ID
     * @param name 名称
     * @param password 密码
     * @param passwordMinutes 分钟数,不大于0时按类型4提交,不小于65535时按类型5提交,其余按类型3提交
     * @param callback  回调
     */
    public static Action addAuthPasswordWithLimit(int clientEquipmentId, String name, String password, int passwordMinutes, BaseResponseCallback<BaseResultYLJT> callback) {
        // Picks the account type from the minute count and clamps the count into 0..65535. For
        // example, -5 gives AUTH_TYPE_PWD_ONCE with 0, 30 keeps AUTH_TYPE_PWD_LIMITED with 30, and
        // 70000 gives AUTH_TYPE_PWD_PERMANENT with 65535. Exactly 65535 also counts as permanent.
        int type = DeviceAuthBean.AUTH_TYPE_PWD_LIMITED;
        int clampedMinutes=passwordMinutes;
        if(passwordMinutes<=0){
            type=DeviceAuthBean.AUTH_TYPE_PWD_ONCE;
            clampedMinutes=0;
        }else if(passwordMinutes>=65535){
            type=DeviceAuthBean.AUTH_TYPE_PWD_PERMANENT;
            clampedMinutes=65535;
        }
        // Both times are passed as 0, so neither effectiveTime nor failureTime is sent, and the
        // minute count alone bounds the password.
        return submitClientEquipmentAuth(clientEquipmentId, type, null, null, -1, name, 0, 0, password, clampedMinutes, -1, null, callback);
    }

    /**
     * 删除授权账号(删除类型1)
     * @param clientEquipmentAccountId 账号关联ID
     * @param callback 回调
     */
    public static Action deleteAuthAccountByType1(int clientEquipmentAccountId, BaseResponseCallback<BaseResultYLJT> callback) {
        return deleteClientEquipmentAuthAccount(1, clientEquipmentAccountId, callback);
    }

    /**
     * 删除设备授权账号
     * @param deleteType 删除类型
     * @param clientEquipmentAccountId 账号关联ID
     * @param callback 回调
     */
    private static Action deleteClientEquipmentAuthAccount(int deleteType, int clientEquipmentAccountId, BaseResponseCallback<BaseResultYLJT> callback) {
        // Both fields are always sent. deleteAuthAccountByType1 and deleteAuthAccountByType2
        // differ only in deleteType 1 or 2.
        Map<String, String> params = new HashMap<>();
        params.put("deleteType", String.valueOf(deleteType));
        params.put("clientEquipmentAccountId", String.valueOf(clientEquipmentAccountId));
        return postWithToken("/app/home/deleteClientEquipmentAuthAccount", params, callback);
    }

    /**
     * 删除授权账号(删除类型2)
     * @param clientEquipmentAccountId 账号关联ID
     */
    public static Action deleteAuthAccountByType2(int clientEquipmentAccountId, BaseResponseCallback<BaseResultYLJT> callback) {
        return deleteClientEquipmentAuthAccount(2, clientEquipmentAccountId, callback);
    }

    /**
     * 添加指纹账号
     * @param clientEquipmentId 设备关联ID
     * @param fingerprintId 指纹Id
     * @param name 名称
     * @param effectiveTime 有效开始时间
     * @param failureTime 有效结束时间
     * @param callback  回调
     */
    public static Action createCyclicKeyboardPassword(int clientEquipmentId, long fingerprintId, String name, long effectiveTime, long failureTime, BaseResponseCallback<BaseResultYLJT> callback) {
        // Posts account type 6 with the fingerprint id and no password. The id is sent only when
        // it is zero or more.
        return submitClientEquipmentAuth(clientEquipmentId, 6, null, null, fingerprintId, name, effectiveTime, failureTime, null, 0, -1, null, callback);
    }

    /**
     * 添加邀请账号
     * @param clientEquipmentId 设备关联ID
     * @param name 名称
     * @param phone 手机号
     * @param email 邮箱
     * @param effectiveTime 有效开始时间
     * @param failureTime 有效结束时间
     * @param callback  回调
     */
    public static Action addNamedAuth(int clientEquipmentId, String name, String phone, String email, long effectiveTime, long failureTime, BaseResponseCallback<BaseResultYLJT> callback) {
        // Posts type 2. Phone and email are each omitted when null, so either or both may go out,
        // and the time bounds are sent only when positive.
        return submitClientEquipmentAuth(clientEquipmentId, 2, phone, email, -1, name, effectiveTime, failureTime, null, 0, -1, null, callback);
    }

    /**
     * 添加临时账号
     * @param clientEquipmentId 设备关联ID
     * @param phone 手机号
     * @param email 邮箱
     * @param callback  回调
     */
    public static Action addPhoneOrEmailAuth(int clientEquipmentId, String phone, String email, BaseResponseCallback<BaseResultYLJT> callback) {
        // Posts type 22 with -1 for the fingerprint id, both times and passwordMinutes. The times
        // are dropped, but passwordMinutes still goes out as "-1" and the null name as "null".
        return submitClientEquipmentAuth(clientEquipmentId, 22, phone, email, -1, null, -1, -1, null, -1, -1, null, callback);
    }

    /**
     * 添加共享账号
     * @param clientEquipmentId 设备关联ID
     * @param name 名称
     * @param phone 手机号
     * @param email 邮箱
     * @param callback  回调
     */
    public static Action addAuthByPhoneOrEmail(int clientEquipmentId, String name, String phone, String email, BaseResponseCallback<BaseResultYLJT> callback) {
        // Posts type 1 with zero time bounds, so no validity window is sent; passwordMinutes goes
        // out as "0".
        return submitClientEquipmentAuth(clientEquipmentId, 1, phone, email, -1, name, 0, 0, null, 0, -1, null, callback);
    }

    /**
     * 添加二维码账号
     * @param clientId 用户主键ID
     * @param clientEquipmentId 设备关联ID
     * @param qrCodeKey 二维码key
     * @param callback 回调
     */
    public static Action addQrCodeAuth(int clientId, int clientEquipmentId, String qrCodeKey, BaseResponseCallback<BaseResultYLJT> callback) {
        // Posts type 21 and is the only caller that passes clientId and qrCodeKey. clientId is
        // sent only when positive, and the null name becomes "null".
        return submitClientEquipmentAuth(clientEquipmentId, 21, null, null, -1, null, -1, -1, null, 0, clientId, qrCodeKey, callback);
    }

    /**
     * 获取设备二维码key
     * @param clientEquipmentId 设备关联ID
     * @param callback 回调
     */
    public static Action getClientEquipmentQrCodeKey(int clientEquipmentId, BaseResponseCallback<BaseResultYLJT<QRCodeKeyBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        return postWithToken("/app/home/getClientEquipmentQrCodeKey", params, callback);
    }

    /**
     * 添加ttlock自设密码
     * @param  clientEquipmentId 设备关联ID
     * @param  type 密码类型
     * @param  name 名称
     * @param  effectiveTime 有效开始时间
     * @param  failureTime 有效结束时间
     * @param callback 回调
     */
    public static Action createTtlockKeyboardPassword(int clientEquipmentId, int type, String name, long effectiveTime, long failureTime, BaseResponseCallback<BaseResultYLJT<TTLockKeyboardPasswordBean>> callback) {
        // type goes through without the 3/4/5 check that addAuthPassword applies. The raw callback
        // parameter of submitClientEquipmentAuth is what lets this TTLockKeyboardPasswordBean
        // callback be passed.
        return submitClientEquipmentAuth(clientEquipmentId, type, null, null, -1, name, effectiveTime, failureTime, null, 0, -1, null, callback);
    }

    /**
     * 获取设备授权码
     * @param clientEquipmentId 设备ID
     * @param callback 回调
     */
    public static Action getClientEquipmentAuthKey(int clientEquipmentId, BaseResponseCallback<BaseResultYLJT<DoorLockDynamicPasswordBean>> callback) {
        // Shares the DoorLockDynamicPasswordBean result type with getClientEquipmentAuthPwd but
        // sends only the equipment id.
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        return postWithToken("/app/home/getClientEquipmentAuthKey", params, callback);
    }

    /**
     * 获取门锁授权密钥
     * @param callback 回调
     */
    public static Action getEquipmentAuthKeys(BaseResponseCallback<BaseResultYLJT<DoorLockAuthKeys>> callback) {
        // The map is empty, so the request carries no parameters of its own.
        Map<String, String> params = new HashMap<>();
        return postWithToken("/app/home/getEquipmentAuthKeys", params, callback);
    }

    public static Action initClientEquipmentAuthKeys(int clientEquipmentId, String authKeys, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        // Unlike the add variant, authKeys is put in unconditionally, so a null or empty value
        // goes into the map as is.
        params.put("authKeys", authKeys);
        return postWithToken("/app/home/initClientEquipmentAuthKeys", params, callback);
    }

    /**
     * 获取锁的动态密码
     * @param clientEquipmentId 设备ID
     * @param validTime 有效时间
     * @param timeZone 时区
     * @param callback 回调
     */
    public static Action getClientEquipmentAuthPwd(int clientEquipmentId, int validTime, String timeZone, BaseResponseCallback<BaseResultYLJT<DoorLockDynamicPasswordBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        // validTime is sent as an int string, and timeZone is passed through unchanged.
        params.put("validTime", String.valueOf(validTime));
        params.put("timeZone", timeZone);
        return postWithToken("/app/home/getClientEquipmentAuthPwd", params, callback);
    }

    /**
     * 修改设备所在房间
     * @param clientEquipmentId 设备关联ID
     * @param roomId 房间ID
     * @param callback 回调
     */
    public static Action alterEquipmentRoom(int clientEquipmentId, long roomId, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        // roomId is a long here, as it is in alterEquipmentAccountRoom.
        params.put("roomId", String.valueOf(roomId));
        return postWithToken("/app/home/alterEquipmentRoom", params, callback);
    }

    /**
     * 重置键盘密码
     * @param clientEquipmentId 设备关联ID
     * @param pwdInfo 返回锁上传的键盘密码
     * @param timestamp 键盘时间戳
     * @param callback 回调
     */
    public static Action resetKeyboardPassword(int clientEquipmentId, String pwdInfo, long timestamp, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        params.put("pwdInfo", pwdInfo);
        params.put("timestamp", String.valueOf(timestamp));
        // Posts to ttlockResetKeyboardPwd, with the timestamp sent as a decimal long.
        return postWithToken("/app/home/ttlockResetKeyboardPwd", params, callback);
    }

    /**
     * 将密码发给用户的手机号或邮箱
     * @param clientId 用户主键ID
     * @param clientEquipmentId 设备关联ID
     * @param phoneOrEmail 手机号或邮箱
     * @param authPwd 密码
     * @param callback 回调
     */
    public static Action sendAuthPwdToPhoneOrEmail(int clientId, int clientEquipmentId, String phoneOrEmail, String authPwd, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        // One field carries either a phone number or an email, and the method does not check
        // which.
        params.put("phoneOrEmail", phoneOrEmail);
        params.put("authPwd", authPwd);
        return postWithToken("/app/home/sendAuthPwdToPhoneOrEmail", params, callback);
    }

    /**
     * 设置设备名称、设备账号、设备密码
     * @param clientEquipmentId 设备关联ID
     * @param equipmentNote 设备名称
     * @param equipmentAccount 设备账号
     * @param equipmentPassword 设备密码
     * @param callback 回调
     */
    public static Action alterEquipmentNote(int clientEquipmentId, String equipmentNote, String equipmentAccount, String equipmentPassword, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentId", String.valueOf(clientEquipmentId));
        params.put("equipmentNote", equipmentNote);
        params.put("equipmentAccount", equipmentAccount);
        params.put("equipmentPassword", equipmentPassword);
        // On success it publishes DeviceNameChangedEvent with the submitted note, account and
        // password before forwarding, so listeners get the values as sent rather than from the
        // server result. Failure is forwarded with no event.
        return postWithToken("/app/home/alterEquipmentNote", params, new BaseResponseCallback<BaseResultYLJT>(-1) {
            @Override
            public void onFailure(String msg) {
                if (callback != null) callback.onFailure(msg);
            }

            @Override
            public void onSuccess(BaseResultYLJT baseResultYLJT) {
                new DeviceNameChangedEvent(clientEquipmentId, equipmentNote, equipmentAccount, equipmentPassword).publish();
                if (callback != null) callback.onSuccess(baseResultYLJT);
            }
        });
    }

    /**
     * 修改授权账号所在房间
     * @param clientEquipmentAccountId 账号关联ID
     * @param roomId 房间ID
     * @param callback 回调
     */
    public static Action alterEquipmentAccountRoom(int clientEquipmentAccountId, long roomId, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientEquipmentAccountId", String.valueOf(clientEquipmentAccountId));
        params.put("roomId", String.valueOf(roomId));
        // Same request shape as alterEquipmentRoom, but keyed by the account id.
        return postWithToken("/app/home/alterEquipmentAccountRoom", params, callback);
    }

}
