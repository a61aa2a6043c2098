/*
 * Turns a raw JSON response into a typed bean and routes it to exactly one of the abstract
 * onSuccess(T) or onFailure(String). The bean type is read from the subclass's generic superclass,
 * so the callback must be declared with a concrete type argument, for example as an anonymous
 * subclass. Optional weak references to an activity or fragment let a parsed response be dropped
 * once that screen is gone, without keeping the screen in memory.
 */
package com.torvarix.smarthome.api;

import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.activity.user.SignInActivity;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.event.SessionExpiredEvent;
import com.torvarix.smarthome.fragment.BaseTitleFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.InvalidParameterException;
import java.util.Map;

import org.hg.library.base.BaseApplication;
import org.hg.library.util.HttpApi;
import org.hg.library.util.JsonUtils;

public abstract class BaseResponseCallback<T> implements HttpApi.ResponseListener {

    private WeakReference<BaseActivity> activityRef;
    private WeakReference<BaseTitleFragment> fragmentRef;

    // Callback not bound to any activity or fragment
    public BaseResponseCallback(int flag) {}

    public BaseResponseCallback(BaseActivity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    public BaseResponseCallback(BaseTitleFragment fragment) {
        if (fragment != null) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * Returns true when the bound screen was collected or destroyed, which makes onSuccess drop
     * the response. The activity is checked before the fragment, and with neither bound the result
     * is false.
     */
    private boolean isViewAttached() {
        if (activityRef != null) {
            BaseActivity activity = activityRef.get();
            return activity == null || activity.isDestroyed();
        } else if (fragmentRef != null) {
            BaseTitleFragment fragment = fragmentRef.get();
            return fragment == null || fragment.isDestroyed();
        }
        return false;
    }

    @Override
    public final void onSuccess(String url, Map<String, Object> params, String responseString) {
        T result = null;
        String error = null;
        try {
            // Only the direct superclass is inspected, so the type argument must appear where the
            // concrete class extends BaseResponseCallback.
            Type superClass = getClass().getGenericSuperclass();
            if (!(superClass instanceof ParameterizedType)) {
                throw new InvalidParameterException("没有指定BaseResponseCallbackYLJT的泛型类型");
            }
            // For BaseResponseCallback<BaseResultYLJT<User>>, type is BaseResultYLJT<User> and
            // dataType below is User, which parseData uses to decode the payload.
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            result = JsonUtils.fromJson(responseString, type);
            if (result instanceof BaseResultYLJT) {
                BaseResultYLJT entity = (BaseResultYLJT) result;
                if (entity.isSuccess()) {
                    if (type instanceof ParameterizedType) {
                        Type dataType = ((ParameterizedType) type).getActualTypeArguments()[0];
                        entity.parseData(dataType);
                    }
                } else {
                    error = entity.msg;
                    // Code 3 from a logged-in session publishes the expiry event, signs out and
                    // opens sign-in, and the callback still receives onFailure with the server
                    // message.
                    if (entity.code == 3 && AppPreferences.getLoginUser() != null) {
                        //已登录且返回 code 3 时，退出登录并跳转登录页面
                        new SessionExpiredEvent().publish();
                        AccountApi.signOut(BaseApplication.getApplication());
                        SignInActivity.start(BaseApplication.getApplication());
                    }
                    result = null;
                }
            }
        } catch (Exception e) {
            // JSON, reflection and parseData exceptions all become a failure message with this
            // prefix.
            error = "Parse data error:" + e.getLocalizedMessage();
            result = null;
        }
        // This check runs after parsing, so the sign-out side effects happen even when the screen
        // is gone.
        if (isViewAttached()) {
            return;
        }
        // A non-BaseResultYLJT bean counts as success when non-null, while a null parse result
        // goes to onFailure, with a null message if nothing set one.
        if (result != null) {
            onSuccess(result);
        } else {
            onFailure(error);
        }
    }

    @Override
    public final void onFailure(String url, Map<String, Object> params, String responseString) {
        // Transport failures bypass isViewAttached, so they are delivered even after the screen is
        // destroyed.
        onFailure(responseString);
    }

    public abstract void onSuccess(T bean);

    public abstract void onFailure(String message);
}
