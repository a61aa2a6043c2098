package org.hg.device;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * 房间的增删改、排序，以及设备移入移出房间。
 * Same rules as {@link HomeSdkFacade}: home-scoped calls use the first cached home, and a request
 * that fails on an expired session logs in again and is sent once more.
 */
public class HomeRoomApi extends HomeSdkFacade {

    private interface Request {
        void send(IResultCallback callback);
    }

    public static void addRoom(String name, ITuyaRoomResultCallback callback) {
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                getHomeInstance(homeId).addRoom(name, new ITuyaRoomResultCallback() {
                    @Override
                    public void onSuccess(RoomBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (isSessionExpired(code)) {
                            login(new ILoginCallback() {
                                @Override
                                public void onSuccess(User user) {
                                    getHomeInstance(homeId).addRoom(name, callback);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    callback.onError(s, s1);
                                }
                            });
                        } else {
                            callback.onError(code, error);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    public static void removeRoom(long roomId, IResultCallback callback) {
        inHome((homeId, cb) -> getHomeInstance(homeId).removeRoom(roomId, cb), callback);
    }

    public static void sortRooms(List<Long> roomIds, IResultCallback callback) {
        inHome((homeId, cb) -> getHomeInstance(homeId).sortRoom(roomIds, cb), callback);
    }

    public static void renameRoom(long roomId, String name, IResultCallback callback) {
        loggedIn(cb -> getRoomInstance(roomId).updateRoom(name, cb), callback);
    }

    public static void addDeviceToRoom(long roomId, String devId, IResultCallback callback) {
        loggedIn(cb -> getRoomInstance(roomId).addDevice(devId, cb), callback);
    }

    public static void removeDeviceFromRoom(long roomId, String devId, IResultCallback callback) {
        loggedIn(cb -> getRoomInstance(roomId).removeDevice(devId, cb), callback);
    }

    private interface HomeRequest {
        void send(long homeId, IResultCallback callback);
    }

    private static void inHome(HomeRequest request, IResultCallback callback) {
        getCachedHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // Assume only one home for now
                long homeId = homeBeans.get(0).getHomeId();
                withRetry(cb -> request.send(homeId, cb), callback);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    private static void loggedIn(Request request, IResultCallback callback) {
        ensureLogin(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                withRetry(request, callback);
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    private static void withRetry(Request request, IResultCallback callback) {
        request.send(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (isSessionExpired(code)) {
                    login(new ILoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            request.send(callback);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            callback.onError(s, s1);
                        }
                    });
                } else {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }
}
