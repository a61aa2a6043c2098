/*
 * Static helpers that build form-parameter maps for the account server endpoints and send them
 * through the inherited postWithToken, postWithoutToken, postWithFiles or other request methods,
 * each returning the pending Action. Registration, login, password recovery and verification-code
 * requests go out without a token, while profile edits and lookups for a signed-in user send one.
 * alterHeadImg and alterNickname wrap the caller's callback so that, on success, they first update
 * the login user stored in AppPreferences and publish UserInfoChangedEvent, then forward the
 * result. signOut runs synchronously and clears cached state, camera sessions and push aliases,
 * starts the home SDK logout and publishes SignedOutEvent.
 */
package com.torvarix.smarthome.api;

import android.content.Context;
import android.text.TextUtils;

import com.torvarix.smarthome.app.AppInitializer;
import com.torvarix.smarthome.bean.AlterHeadImgResultData;
import com.torvarix.smarthome.bean.AreaBean;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.PhoneAreaBean;
import com.torvarix.smarthome.bean.UserBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.SignedOutEvent;
import com.torvarix.smarthome.event.UserInfoChangedEvent;
import com.torvarix.smarthome.jpush.JPushManager;
import com.torvarix.smarthome.push.PushManager;
import com.ixretro.play.HGTSCameraManager;
import com.tuya.smart.android.user.api.ILogoutCallback;

import org.hg.device.HomeSdkFacade;
import org.hg.library.Action;
import org.hg.library.camera.CameraRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountApi extends ApiRequests {

    /**
     * queryType picks the list kind. Callers in this class pass 1 with parentId -1 for countries,
     * 2 for the sub-areas of parentId, and 3 for the cities of a country id. Both values are sent
     * as decimal strings, so getCountryList sends queryType "1" and parentId "-1".
     */
    public static Action getLocationList(int type, int parentId, final BaseResponseCallback<BaseResultYLJT<List<AreaBean>>> callback){
        Map<String, String> params = new HashMap();
        params.put("queryType", String.valueOf(type));
        params.put("parentId", String.valueOf(parentId));
        return postWithToken("/app/common/getLocationList", params, callback);
    }
    //子地区列表
    public static Action getSubAreaList(int parentId, final BaseResponseCallback<BaseResultYLJT<List<AreaBean>>> callback){
        return getLocationList(2, parentId, callback);
    }
    //修改用户头像
    public static Action alterHeadImg(int clientId, File headImagFile, final BaseResponseCallback<BaseResultYLJT<AlterHeadImgResultData>> callback){
        // The values are Objects because "file" holds a File rather than a String, and
        // postWithFiles sends that entry as the upload.
        Map<String, Object> params = new HashMap();
        params.put("clientId", String.valueOf(clientId));
        params.put("file", headImagFile);
        // The caller's callback may be null, so both paths check it before forwarding.
        return postWithFiles("/app/client/alterHeadImg", params, new BaseResponseCallback<BaseResultYLJT<AlterHeadImgResultData>>(-1) {
            @Override
            public void onSuccess(BaseResultYLJT<AlterHeadImgResultData> result) {
                // The stored user is updated and saved before the event is published, so listeners
                // that read AppPreferences already see the new image URL taken from
                // result.data.url.
                UserBean user = AppPreferences.getLoginUser();
                user.headImg = result.data.url;
                AppPreferences.setLoginUser(user);

                new UserInfoChangedEvent().publish();

                if(callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if(callback != null){
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    //修改用户昵称
    public static Action alterNickname(int clientId, String newNickname, final BaseResponseCallback<BaseResultYLJT> callback){
        Map<String, String> params = new HashMap();
        params.put("clientId", String.valueOf(clientId));
        params.put("nickname", newNickname);
        return postWithToken("/app/client/alterNickname", params, new BaseResponseCallback<BaseResultYLJT>(-1) {
            @Override
            public void onFailure(String errMsg) {
                if(callback != null){
                    callback.onFailure(errMsg);
                }
            }

            @Override
            public void onSuccess(BaseResultYLJT result) {
                // The new nickname comes from the argument, not the response, whose payload type
                // is left raw. The stored user is saved before the event is published.
                UserBean user = AppPreferences.getLoginUser();
                user.nickname = newNickname;
                AppPreferences.setLoginUser(user);

                new UserInfoChangedEvent().publish();

                if(callback != null){
                    callback.onSuccess(result);
                }
            }
        });
    }
    //绑定邮箱
    public static Action bindEmail(int clientId, String email, String code, final BaseResponseCallback<BaseResultYLJT> callback){
        // The caller's callback is passed straight through, so the locally stored user is not
        // updated here.
        Map<String, String> params = new HashMap();
        params.put("clientId", String.valueOf(clientId));
        params.put("email", email);
        params.put("code", code);
        return postWithToken("/app/client/bindEmail", params,  callback);
    }
    //修改用户地区数据
    public static Action alterLocation(int clientId, String countryId, String provinceId, String cityId, final BaseResponseCallback<BaseResultYLJT> callback){
        // countryId is always sent, but provinceId and cityId only when non-empty
        // (TextUtils.isEmpty also treats null as empty). For example, countryId "1" with
        // provinceId "" and a null cityId sends only clientId and countryId.
        Map<String, String> params = new HashMap();
        params.put("clientId", String.valueOf(clientId));
        params.put("countryId", countryId);
        if(!TextUtils.isEmpty(provinceId)) {
            params.put("provinceId", provinceId);
        }
        if(!TextUtils.isEmpty(cityId)) {
            params.put("cityId", cityId);
        }
        return postWithToken("/app/client/alterLocation", params, callback);
    }
    //国家列表
    public static Action getCountryList(final BaseResponseCallback<BaseResultYLJT<List<AreaBean>>> callback){
        return getLocationList(1, -1, callback);
    }

    public static Action sendRegisterEmailCode(String areaCode, String userId, final BaseResponseCallback<BaseResultYLJT> callback){
        return sendCodeToEmail(1, areaCode, userId, callback);
    }

    /**
     * The user id goes under the "email" key with type "1". No token is sent because the user is
     * not signed in yet.
     */
    public static Action verifyRegisterCode(String areaCode, String userId, String code, final BaseResponseCallback<BaseResultYLJT> callback){
        Map<String, String> params = new HashMap();
        params.put("type", "1");
        params.put("email", userId);
        params.put("code", code);
        return postWithoutToken("/app/client/regVerify", params, callback);
    }

    /**
     * The one password argument is sent as both password and confirmPassword.
     */
    public static Action register(String areaCode, String userId, String password, String code, final BaseResponseCallback<BaseResultYLJT<UserBean>> callback){
        Map<String, String> params = new HashMap();
        params.put("type", "1");
        params.put("email", userId);
        params.put("password", password);
        params.put("confirmPassword", password);
        params.put("code", code);
        return postWithoutToken("/app/client/reg", params, callback);
    }

    /**
     * Each in-memory list in AppInitializer is cleared and its persisted copy in AppPreferences is
     * set to null. t is captured once, so every println shows the milliseconds elapsed since the
     * start of sign-out.
     */
    public static void signOut(Context context){
        final long t = System.currentTimeMillis();
        System.out.println("signOut:" + (System.currentTimeMillis()-t));
        AppPreferences.setLoginUser(null);

        AppInitializer.deviceList.clear();
        System.out.println("signOut1:" + (System.currentTimeMillis()-t));
        AppPreferences.setDeviceList(null);

        AppInitializer.deviceAuthList.clear();
        System.out.println("signOut2:" + (System.currentTimeMillis()-t));
        AppPreferences.setDoorLockAuthList(null);

        AppInitializer.devices.clear();
        AppInitializer.scenes.clear();
        AppInitializer.localScenes.clear();
        System.out.println("signOut3:" + (System.currentTimeMillis()-t));

        AppPreferences.setTuyaDeviceList(null);
        AppPreferences.setTuyaRoomList(null);
        AppPreferences.setTuyaSceneList(null);
        AppPreferences.setTuyaAutomationList(null);
        System.out.println("signOut4:" + (System.currentTimeMillis()-t));

        System.out.println("signOut4.2:" + (System.currentTimeMillis()-t));

        // Camera sessions are shut down through both CameraRegistry and HGTSCameraManager.
        CameraRegistry.closeAll();
        System.out.println("signOut5:" + (System.currentTimeMillis()-t));

        HGTSCameraManager.destroyAll();
        System.out.println("signOut6:" + (System.currentTimeMillis()-t));

        // The JPush alias is cleared with the given context, and PushManager drops both its own
        // alias and its Tuya alias.
        JPushManager.getInstance().clearAlias(context);
        PushManager.getInstance().removeAlias();
        PushManager.getInstance().removeTuyaAlias();
        System.out.println("signOut7:" + (System.currentTimeMillis()-t));

        // SignedOutEvent below is posted as soon as this call returns, without waiting for either
        // callback.
        HomeSdkFacade.logout(new ILogoutCallback() {
            // Neither logout callback changes any state; both only print the elapsed time.
            @Override
            public void onSuccess() {
                System.out.println("signOut11:" + (System.currentTimeMillis()-t));
            }

            @Override
            public void onError(String code, String error) {
                System.out.println("signOut12:" + (System.currentTimeMillis()-t));
            }
        });
        System.out.println("signOut8:" + (System.currentTimeMillis()-t));

        System.out.println("signOut9:" + (System.currentTimeMillis()-t));

        // Published last, after the user, lists, cameras and aliases have been cleared, so
        // subscribers see the emptied state.
        new SignedOutEvent().publish();
        System.out.println("signOut10:" + (System.currentTimeMillis()-t));
    }

    /**
     * The client id is sent under the key "id", not "clientId" as in the edit calls.
     */
    public static Action getClientInfo(int clientId, BaseResponseCallback<BaseResultYLJT<UserBean>> callback){
        Map<String, String> params = new HashMap();
        params.put("id", String.valueOf(clientId));
        return postWithToken("/app/client/getClientInfo", params, callback);
    }

    public static Action getCityList(int countryId, BaseResponseCallback<BaseResultYLJT<List<AreaBean>>> callback){
        return getLocationList(3, countryId, callback);
    }

    /**
     * type selects the purpose of the code. The callers in this class use 1 for register, 2 for
     * find password, 3 for bind email, 4 for change password and 5 for verify email. The request
     * is sent without a token.
     */
    private static Action sendCodeToEmail(int type, String areaCode, String userId, BaseResponseCallback<BaseResultYLJT> callback){
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf(type));
        params.put("email", userId);
        return postWithoutToken("/app/client/sendCodeToEmail", params, callback);
    }

    /**
     * The area code and number are joined with a hyphen. For example, "44" and "5550100" are sent
     * as phone "44-5550100".
     */
    public static Action bindPhone(int clientId, String phoneAreaCode, String phone, String code, final BaseResponseCallback<BaseResultYLJT> callback){
        Map params = new HashMap();
        params.put("clientId", String.valueOf(clientId));
        params.put("phone", phoneAreaCode + "-" + phone);
        params.put("code", code);
        return postWithToken("/app/client/bindPhone", params, callback);
    }

    //获取电话区域号码
    public static Action getPhoneAreaCodes(BaseResponseCallback<BaseResultYLJT<List<PhoneAreaBean>>> callback){
        // The request has no parameters and no token, so it can run before login.
        return postWithoutToken("/app/common/getPhoneAreaCodeList", new HashMap(), callback);
    }

    //忘记密码时发送邮箱验证码
    public static Action sendFindPasswordEmailCode(String areaCode, String email, BaseResponseCallback<BaseResultYLJT> callback){
        return sendCodeToEmail(2, areaCode, email, callback);
    }

    /**
     * String.valueOf("1") is just "1". The account id is sent under "email".
     */
    public static Action loginByPassword(String areaCode, String userId, String password, final BaseResponseCallback<BaseResultYLJT<UserBean>> callback){
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf("1"));
        params.put("email", userId);
        params.put("password", password);
        return postWithoutToken("/app/client/loginByPassword", params, callback);
    }

    /**
     * This is the forgotten-password reset, sent without a token. Like register, it sends the
     * password twice as password and confirmPassword.
     */
    public static Action findPassword(String areaCode, String userId, String password, String code, final BaseResponseCallback<BaseResultYLJT<UserBean>> callback){
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf("1"));
        params.put("email", userId);
        params.put("password", password);
        params.put("confirmPassword", password);
        params.put("code", code);
        return postWithoutToken("/app/client/findbackPassword", params, callback);
    }

    //绑定邮箱时发送邮箱验证码
    public static Action sendBindEmailCode(String areaCode, String email, BaseResponseCallback<BaseResultYLJT> callback){
        return sendCodeToEmail(3, areaCode, email, callback);
    }

    public static Action loginByCode(String areaCode, String userId, String code, final BaseResponseCallback<BaseResultYLJT<UserBean>> callback){
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf("1"));
        params.put("email", userId);
        params.put("code", code);
        return postWithoutToken("/app/client/loginByCode", params, callback);
    }

    //修改密码发送邮箱验证码
    public static Action sendChangePasswordEmailCode(String areaCode, String userId, BaseResponseCallback<BaseResultYLJT> callback){
        return sendCodeToEmail(4, areaCode, userId, callback);
    }

    /**
     * Unlike findPassword, this call needs a token and sends no confirmPassword.
     */
    public static Action alterPassword(String userId, String password, String code, final BaseResponseCallback<BaseResultYLJT<UserBean>> callback){
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf("1"));
        params.put("email", userId);
        params.put("password", password);
        params.put("code", code);
        return postWithToken("/app/client/alterPassword", params, callback);
    }

    //验证邮箱时发送邮箱验证码
    public static Action sendVerifyEmailCode(String areaCode, String email, BaseResponseCallback<BaseResultYLJT> callback){
        return sendCodeToEmail(5, areaCode, email, callback);
    }
}
