/*
 * Stand-in for the Tuya home SDK (cloud account, homes, rooms, devices, scenes and device pairing),
 * which no registry serves. It is a plain in-memory host, not the vendor's cloud: each signed-in
 * account owns one home with its rooms, devices (with data points) and scenes; every answer is
 * posted to the main looper. Devices join the home through an activator started with a token from
 * getActivatorToken, each as the cloud's one product (a schema of a switch, a value with its range
 * and an enum with its values, and a panel bundle that this host serves on 127.0.0.1). It keeps one
 * bean per device, which the home, its rooms, the data cache and the activator all hand out, so a
 * published DP changes the device's DPs in place and is reported to its listeners; running a scene
 * applies its device tasks, delays and rule tasks. Calls made while signed out fail with
 * "USER_SESSION_LOSS". Only the members the app calls are here.
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class TuyaHomeSdk {
    private static final String SESSION_LOSS = "USER_SESSION_LOSS";
    private static final String NOT_FOUND = "NOT_FOUND";
    private static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";
    private static final String TIMEOUT = "1006";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final List<DeviceInstance> deviceInstances = new ArrayList<>();
    private static final List<ISmartUpdateListener> smartUpdateListeners = new ArrayList<>();
    private static Account current;
    private static long nextId = 1;

    /** What the cloud keeps for one account. */
    private static class Account {
        final User user = new User();
        final HomeBean home = new HomeBean();
        final List<SceneBean> scenes = new ArrayList<>();
        final Set<String> tokens = new HashSet<>();
        /** Push tokens registered for this account, by push provider. */
        final Map<String, String> pushTokens = new HashMap<>();
        final List<GroupBean> groups = new ArrayList<>();
    }

    private static final UserInstance userInstance = new UserInstance();
    private static final HomeManager homeManager = new HomeManager();
    private static final SceneManager sceneManager = new SceneManager();
    private static final ActivatorManager activatorManager = new ActivatorManager();

    public static UserInstance getUserInstance() {
        return userInstance;
    }

    public static HomeManager getHomeManagerInstance() {
        return homeManager;
    }

    public static SceneManager getSceneManagerInstance() {
        return sceneManager;
    }

    public static ActivatorManager getActivatorInstance() {
        return activatorManager;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new HomeInstance(homeId);
    }

    public static ITuyaRoom newRoomInstance(long roomId) {
        return new RoomInstance(roomId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new DeviceInstance(devId);
    }

    public static ITuyaHomeScene newSceneInstance(String sceneId) {
        return new SceneInstance(sceneId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new OtaInstance(devId);
    }

    public static PushInstance getPushInstance() {
        return pushInstance;
    }

    private static final PushInstance pushInstance = new PushInstance();

    /** Push registration: the cloud keeps the device's push token for the signed-in account. */
    public static class PushInstance {
        public void registerDevice(String token, String pushProvider, IResultCallback callback) {
            request(account -> {
                account.pushTokens.put(pushProvider, token);
                callback.onSuccess();
            }, callback::onError);
        }
    }

    // ---- panel: device data cache, groups, MQTT channel, transfer channel, BLE mesh ----

    private static final DataInstance dataInstance = new DataInstance();
    private static final MqttChannel mqttChannel = new MqttChannel();
    private static final TransferInstance transferInstance = new TransferInstance();

    public static DataInstance getDataInstance() {
        return dataInstance;
    }

    public static MqttChannel getMqttChannelInstance() {
        return mqttChannel;
    }

    public static TransferInstance getTransferInstance() {
        return transferInstance;
    }

    public static BlueMeshInstance newBlueMeshDeviceInstance(String meshId) {
        return new BlueMeshInstance(meshId);
    }

    /** The SDK's local cache of the signed-in account's home: answers at once, on the caller. */
    public static class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            return current == null || devId == null ? null : findDevice(current, devId);
        }

        public GroupBean getGroupBean(long groupId) {
            return current == null ? null : findGroup(current, groupId);
        }

        public HomeBean getHomeBean(long homeId) {
            return current != null && current.home.getHomeId() == homeId ? current.home : null;
        }

        /** The devices paired under a gateway. */
        public void getSubDevList(String gatewayId, ITuyaDataCallback<List<DeviceBean>> callback) {
            request(account -> {
                List<DeviceBean> list = new ArrayList<>();
                for (DeviceBean device : account.home.getDeviceList()) {
                    if (gatewayId.equals(device.getParentId())) {
                        list.add(device);
                    }
                }
                callback.onSuccess(list);
            }, callback::onError);
        }
    }

    /** The cloud's MQTT channel; this host publishes no retained messages. */
    public static class MqttChannel {
        private final List<ITuyaMqttRetainChannelListener> listeners = new ArrayList<>();

        public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
            listeners.add(listener);
        }

        public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
            listeners.remove(listener);
        }
    }

    /** The raw data channel to devices: connects while signed in, keeps the subscribed devices. */
    public static class TransferInstance {
        private final List<ITuyaTransferCallback> callbacks = new ArrayList<>();
        private final List<ITuyaDataCallback<TransferDataBean>> dataListeners = new ArrayList<>();
        private final Set<String> subscribed = new HashSet<>();

        public void registerTransferCallback(ITuyaTransferCallback callback) {
            callbacks.add(callback);
        }

        public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
            callbacks.remove(callback);
        }

        public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
            dataListeners.add(listener);
        }

        public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
            dataListeners.remove(listener);
        }

        public void startConnect() {
            request(account -> {
                for (ITuyaTransferCallback callback : new ArrayList<>(callbacks)) {
                    callback.onConnectSuccess();
                }
            }, (code, message) -> {
                for (ITuyaTransferCallback callback : new ArrayList<>(callbacks)) {
                    callback.onConnectError(code, message);
                }
            });
        }

        public void stopConnect() {
            subscribed.clear();
        }

        public void subscribeDevice(String devId) {
            subscribed.add(devId);
        }

        public void unSubscribeDevice(String devId) {
            subscribed.remove(devId);
        }
    }

    /** A BLE mesh: the devices that carry its mesh id. */
    public static class BlueMeshInstance {
        private final String meshId;

        BlueMeshInstance(String meshId) {
            this.meshId = meshId;
        }

        public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
            if (current != null) {
                for (DeviceBean device : current.home.getDeviceList()) {
                    if (meshId.equals(device.getMeshId()) && nodeId.equals(device.getNodeId())) {
                        return device;
                    }
                }
            }
            return null;
        }
    }

    // ---- plumbing ----

    private interface Answer {
        void run(Account account);
    }

    /** Runs the request on the main looper for the signed-in account, or reports a lost session. */
    private static void request(Answer answer, ErrorSink errors) {
        handler.post(() -> {
            if (current == null) {
                errors.onError(SESSION_LOSS, "Not signed in");
            } else {
                answer.run(current);
            }
        });
    }

    private interface ErrorSink {
        void onError(String code, String message);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(bean);
            return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the home whose device lists hold the devices' own beans: as in the SDK, one bean per device. */
    private static HomeBean homeOf(Account account) {
        HomeBean home = copy(account.home);
        home.setDeviceList(new ArrayList<>(account.home.getDeviceList()));
        for (int i = 0; i < home.getRooms().size(); i++) {
            home.getRooms().get(i).setDeviceList(new ArrayList<>(account.home.getRooms().get(i).getDeviceList()));
        }
        return home;
    }

    private static DeviceBean findDevice(Account account, String devId) {
        for (DeviceBean device : account.home.getDeviceList()) {
            if (device.getDevId().equals(devId)) {
                return device;
            }
        }
        return null;
    }

    private static RoomBean findRoom(Account account, long roomId) {
        for (RoomBean room : account.home.getRooms()) {
            if (room.getRoomId() == roomId) {
                return room;
            }
        }
        return null;
    }

    private static SceneBean findScene(Account account, String sceneId) {
        for (SceneBean scene : account.scenes) {
            if (scene.getId().equals(sceneId)) {
                return scene;
            }
        }
        return null;
    }

    private static void leaveRooms(Account account, String devId) {
        for (RoomBean room : account.home.getRooms()) {
            for (int i = room.getDeviceList().size() - 1; i >= 0; i--) {
                if (room.getDeviceList().get(i).getDevId().equals(devId)) {
                    room.getDeviceList().remove(i);
                }
            }
        }
    }

    private static List<IDevListener> listenersOf(String devId) {
        List<IDevListener> listeners = new ArrayList<>();
        for (DeviceInstance instance : deviceInstances) {
            if (devId.equals(instance.devId)) {
                listeners.addAll(instance.listeners);
            }
        }
        return listeners;
    }

    /** Merges the JSON object's DPs into the device and reports them to its listeners. */
    private static void applyDps(DeviceBean device, String dps) {
        JsonObject object = JsonParser.parseString(dps).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            device.getDps().put(entry.getKey(), toValue(entry.getValue().getAsJsonPrimitive()));
        }
        for (IDevListener listener : listenersOf(device.getDevId())) {
            listener.onDpUpdate(device.getDevId(), dps);
        }
    }

    private static Object toValue(JsonPrimitive value) {
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            double number = value.getAsDouble();
            return number == Math.rint(number) ? (Object) (int) number : (Object) number;
        }
        return value.getAsString();
    }

    private static void scenesChanged() {
        for (ISmartUpdateListener listener : new ArrayList<>(smartUpdateListeners)) {
            listener.onSmartUpdateListener();
        }
    }

    /** Runs the tasks from index on; a delay task schedules the rest. */
    private static void runTasks(Account account, List<SceneTask> tasks, int index) {
        for (int i = index; i < tasks.size(); i++) {
            SceneTask task = tasks.get(i);
            Map<String, Object> property = task.getExecutorProperty();
            switch (task.getActionExecutor()) {
                case "delay": {
                    long seconds = Long.parseLong(String.valueOf(property.get("minutes"))) * 60
                            + Long.parseLong(String.valueOf(property.get("seconds")));
                    int next = i + 1;
                    handler.postDelayed(() -> runTasks(account, tasks, next), seconds * 1000);
                    return;
                }
                case "dpIssue": {
                    DeviceBean device = findDevice(account, task.getEntityId());
                    if (device != null) {
                        applyDps(device, gson.toJson(property));
                    }
                    break;
                }
                case "ruleTrigger": {
                    SceneBean scene = findScene(account, task.getEntityId());
                    if (scene != null && scene.getActions() != null) {
                        runTasks(account, new ArrayList<>(scene.getActions()), 0);
                    }
                    break;
                }
                case "ruleEnable":
                case "ruleDisable": {
                    SceneBean scene = findScene(account, task.getEntityId());
                    if (scene != null) {
                        scene.setEnabled("ruleEnable".equals(task.getActionExecutor()));
                        scenesChanged();
                    }
                    break;
                }
            }
        }
    }

    private static String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---- device groups (group panels) ----

    private static final List<GroupInstance> groupInstances = new ArrayList<>();

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new GroupInstance(groupId);
    }

    private static GroupBean findGroup(Account account, long groupId) {
        for (GroupBean group : account.groups) {
            if (group.getId() == groupId) {
                return group;
            }
        }
        return null;
    }

    /** A group switches its devices together: a published DP goes to each of them. */
    private static class GroupInstance implements ITuyaGroup {
        private final long groupId;
        private final List<IGroupListener> listeners = new ArrayList<>();

        GroupInstance(long groupId) {
            this.groupId = groupId;
            groupInstances.add(this);
        }

        @Override
        public void registerGroupListener(IGroupListener listener) {
            listeners.add(listener);
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeAuto, callback);
        }

        @Override
        public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
            request(account -> {
                GroupBean group = findGroup(account, groupId);
                if (group == null) {
                    callback.onError(NOT_FOUND, "No such group");
                    return;
                }
                for (DeviceBean device : group.getDeviceBeans()) {
                    applyDps(device, dps);
                }
                for (GroupInstance instance : new ArrayList<>(groupInstances)) {
                    if (instance.groupId == groupId) {
                        for (IGroupListener listener : new ArrayList<>(instance.listeners)) {
                            listener.onDpUpdate(groupId, dps);
                        }
                    }
                }
                callback.onSuccess();
            }, callback::onError);
        }

        @Override
        public void onDestroy() {
            listeners.clear();
            groupInstances.remove(this);
        }
    }

    // ---- account ----

    public static class UserInstance {
        public boolean isLogin() {
            return current != null;
        }

        public User getUser() {
            return current == null ? null : current.user;
        }

        /** The account's time zone, in which its group timers run. */
        public void updateTimeZone(String timezoneId, IResultCallback callback) {
            request(account -> {
                account.user.setTimezoneId(timezoneId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }, (code, message) -> {
                if (callback != null) {
                    callback.onError(code, message);
                }
            });
        }

        public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
            login("1", countryCode, phone, password, callback);
        }

        public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
            login("2", countryCode, email, password, callback);
        }

        public void loginWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
            login("3", countryCode, uid, password, callback);
        }

        private void login(String type, String countryCode, String name, String password, ILoginCallback callback) {
            handler.post(() -> {
                if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    callback.onError(PARAM_ILLEGAL, "Account and password are required");
                    return;
                }
                String key = type + ":" + countryCode + ":" + name;
                Account account = accounts.get(key);
                if (account == null) {
                    account = new Account();
                    if ("1".equals(type)) {
                        account.user.setMobile(name);
                    } else if ("2".equals(type)) {
                        account.user.setEmail(name);
                    } else {
                        account.user.setUsername(name);
                    }
                    account.home.setHomeId(nextId++);
                    account.home.setName(name);
                    accounts.put(key, account);
                }
                current = account;
                callback.onSuccess(account.user);
            });
        }

        public void logout(ILogoutCallback callback) {
            handler.post(() -> {
                current = null;
                callback.onSuccess();
            });
        }
    }

    // ---- homes and rooms ----

    public static class HomeManager {
        public void queryHomeList(ITuyaGetHomeListCallback callback) {
            request(account -> {
                List<HomeBean> homes = new ArrayList<>();
                homes.add(homeOf(account));
                callback.onSuccess(homes);
            }, callback::onError);
        }
    }

    private static class HomeInstance implements ITuyaHome {
        private final long homeId;

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public HomeBean getHomeBean() {
            return dataInstance.getHomeBean(homeId);
        }

        private void withHome(Answer answer, ErrorSink errors) {
            request(account -> {
                if (account.home.getHomeId() != homeId) {
                    errors.onError(NOT_FOUND, "No such home");
                } else {
                    answer.run(account);
                }
            }, errors);
        }

        /** Groups the home's devices (of one product) under a name; answers the group's id. */
        @Override
        public void createGroup(String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback) {
            withHome(account -> {
                GroupBean group = new GroupBean();
                for (String devId : devIds) {
                    DeviceBean device = findDevice(account, devId);
                    if (device == null || !TextUtils.equals(productId, device.getProductId())) {
                        callback.onError(PARAM_ILLEGAL, "Not a device of this product: " + devId);
                        return;
                    }
                    group.getDeviceBeans().add(device);
                }
                group.id = nextId++;
                group.name = name;
                account.groups.add(group);
                callback.onSuccess(group.id);
            }, callback::onError);
        }

        @Override
        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            withHome(account -> callback.onSuccess(homeOf(account)), callback::onError);
        }

        @Override
        public void addRoom(String name, ITuyaRoomResultCallback callback) {
            withHome(account -> {
                if (TextUtils.isEmpty(name)) {
                    callback.onError(PARAM_ILLEGAL, "Room name is required");
                    return;
                }
                RoomBean room = new RoomBean();
                room.setRoomId(nextId++);
                room.setName(name);
                account.home.getRooms().add(room);
                callback.onSuccess(copy(room));
            }, callback::onError);
        }

        @Override
        public void removeRoom(long roomId, IResultCallback callback) {
            withHome(account -> {
                RoomBean room = findRoom(account, roomId);
                if (room == null) {
                    callback.onError(NOT_FOUND, "No such room");
                } else {
                    account.home.getRooms().remove(room);
                    callback.onSuccess();
                }
            }, callback::onError);
        }

        @Override
        public void sortRoom(List<Long> roomIds, IResultCallback callback) {
            withHome(account -> {
                List<RoomBean> sorted = new ArrayList<>();
                for (Long roomId : roomIds) {
                    RoomBean room = findRoom(account, roomId);
                    if (room != null && !sorted.contains(room)) {
                        sorted.add(room);
                    }
                }
                for (RoomBean room : account.home.getRooms()) {
                    if (!sorted.contains(room)) {
                        sorted.add(room);
                    }
                }
                account.home.setRooms(sorted);
                callback.onSuccess();
            }, callback::onError);
        }

        @Override
        public void onDestroy() {
        }
    }

    private static class RoomInstance implements ITuyaRoom {
        private final long roomId;

        RoomInstance(long roomId) {
            this.roomId = roomId;
        }

        private void withRoom(RoomAnswer answer, IResultCallback callback) {
            request(account -> {
                RoomBean room = findRoom(account, roomId);
                if (room == null) {
                    callback.onError(NOT_FOUND, "No such room");
                } else {
                    answer.run(account, room);
                }
            }, callback::onError);
        }

        @Override
        public void updateRoom(String name, IResultCallback callback) {
            withRoom((account, room) -> {
                if (TextUtils.isEmpty(name)) {
                    callback.onError(PARAM_ILLEGAL, "Room name is required");
                    return;
                }
                room.setName(name);
                callback.onSuccess();
            }, callback);
        }

        @Override
        public void addDevice(String devId, IResultCallback callback) {
            withRoom((account, room) -> {
                DeviceBean device = findDevice(account, devId);
                if (device == null) {
                    callback.onError(NOT_FOUND, "No such device");
                    return;
                }
                // A device is in one room at most.
                leaveRooms(account, devId);
                room.getDeviceList().add(device);
                callback.onSuccess();
            }, callback);
        }

        @Override
        public void removeDevice(String devId, IResultCallback callback) {
            withRoom((account, room) -> {
                for (DeviceBean device : room.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        room.getDeviceList().remove(device);
                        callback.onSuccess();
                        return;
                    }
                }
                callback.onError(NOT_FOUND, "The device is not in this room");
            }, callback);
        }
    }

    private interface RoomAnswer {
        void run(Account account, RoomBean room);
    }

    // ---- devices ----

    private static class DeviceInstance implements ITuyaDevice {
        private final String devId;
        private final List<IDevListener> listeners = new ArrayList<>();

        DeviceInstance(String devId) {
            this.devId = devId;
            deviceInstances.add(this);
        }

        private void withDevice(DeviceAnswer answer, IResultCallback callback) {
            request(account -> {
                DeviceBean device = findDevice(account, devId);
                if (device == null) {
                    callback.onError(NOT_FOUND, "No such device");
                } else {
                    answer.run(account, device);
                }
            }, callback::onError);
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            listeners.add(listener);
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            withDevice((account, device) -> {
                JsonElement json;
                try {
                    json = JsonParser.parseString(dps);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null || !json.isJsonObject()) {
                    callback.onError(PARAM_ILLEGAL, "DPs must be a JSON object");
                    return;
                }
                callback.onSuccess();
                applyDps(device, dps);
            }, callback);
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            withDevice((account, device) -> {
                leaveRooms(account, devId);
                account.home.getDeviceList().remove(device);
                callback.onSuccess();
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onRemoved(devId);
                }
            }, callback);
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            withDevice((account, device) -> {
                if (TextUtils.isEmpty(name)) {
                    callback.onError(PARAM_ILLEGAL, "Device name is required");
                    return;
                }
                device.name = name;
                callback.onSuccess();
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onDevInfoUpdate(devId);
                }
            }, callback);
        }

        @Override
        public void resetFactory(IResultCallback callback) {
            removeDevice(callback);
        }

        @Override
        public void onDestroy() {
            listeners.clear();
            deviceInstances.remove(this);
        }

        // ---- panel ----

        @Override
        public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
            withDevice((account, device) -> {
                boolean local = mode == TYDevicePublishModeEnum.TYDevicePublishModeLocal;
                boolean reachable = local ? Boolean.TRUE.equals(device.getIsLocalOnline())
                        : mode == TYDevicePublishModeEnum.TYDevicePublishModeInternet
                        ? Boolean.TRUE.equals(device.getIsOnline())
                        : Boolean.TRUE.equals(device.getIsOnline()) || Boolean.TRUE.equals(device.getIsLocalOnline());
                if (!reachable) {
                    callback.onError("DEVICE_OFFLINE", local ? "The device is not on the local network" : "The device is offline");
                    return;
                }
                publishDps(dps, callback);
            }, callback);
        }

        @Override
        public void getDp(String dpId, IResultCallback callback) {
            getDpList(java.util.Collections.singletonList(dpId), callback);
        }

        @Override
        public void getDpList(List<String> dpIds, IResultCallback callback) {
            withDevice((account, device) -> {
                JsonObject report = new JsonObject();
                for (String dpId : dpIds) {
                    if (!device.getDps().containsKey(dpId)) {
                        callback.onError(NOT_FOUND, "No such DP: " + dpId);
                        return;
                    }
                    report.add(dpId, gson.toJsonTree(device.getDps().get(dpId)));
                }
                callback.onSuccess();
                for (IDevListener listener : listenersOf(devId)) {
                    listener.onDpUpdate(devId, report.toString());
                }
            }, callback);
        }
    }

    private interface DeviceAnswer {
        void run(Account account, DeviceBean device);
    }

    private static class OtaInstance implements ITuyaOta {
        private final String devId;
        private IOtaListener listener;

        OtaInstance(String devId) {
            this.devId = devId;
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            request(account -> {
                if (findDevice(account, devId) == null) {
                    callback.onFailure(NOT_FOUND, "No such device");
                    return;
                }
                // One entry for the Wi-Fi module (type 9): 0 up to date, 1 a newer release, 2 upgrading.
                UpgradeInfoBean info = new UpgradeInfoBean();
                info.setType(FIRMWARE_TYPE);
                String version = firmwareOf(devId);
                info.setUpgradeStatus(upgrading.contains(devId) ? 2 : version.equals(firmwareRelease) ? 0 : 1);
                info.setCurrentVersion(version);
                info.setVersion(firmwareRelease);
                List<UpgradeInfoBean> list = new ArrayList<>();
                list.add(info);
                callback.onSuccess(list);
            }, callback::onFailure);
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            this.listener = listener;
        }

        /** Installs the released firmware in steps of a second, reporting progress. */
        @Override
        public void startOta() {
            request(account -> {
                if (findDevice(account, devId) == null || firmwareOf(devId).equals(firmwareRelease)) {
                    listener.onFailure(FIRMWARE_TYPE, NOT_FOUND, "No firmware upgrade");
                    return;
                }
                upgrading.add(devId);
                String version = firmwareRelease;
                for (int step = 0; step <= 4; step++) {
                    int progress = step * 25;
                    handler.postDelayed(() -> {
                        listener.onProgress(FIRMWARE_TYPE, progress);
                        if (progress == 100) {
                            upgrading.remove(devId);
                            firmware.put(devId, version);
                            listener.onSuccess(FIRMWARE_TYPE);
                        }
                    }, step * 1000L);
                }
            }, (code, message) -> listener.onFailure(FIRMWARE_TYPE, code, message));
        }
    }

    // ---- firmware and scene covers (the scene and device screens) ----

    private static final int FIRMWARE_TYPE = 9;
    private static final Map<String, String> firmware = new HashMap<>();
    private static final Set<String> upgrading = new HashSet<>();
    private static String firmwareRelease = "1.0.0";

    private static String firmwareOf(String devId) {
        String version = firmware.get(devId);
        return version == null ? "1.0.0" : version;
    }

    /** The maker publishes a firmware version on the cloud; devices that run another may upgrade to it. */
    public static void releaseFirmware(String version) {
        firmwareRelease = version;
    }

    /** The cloud's scene cover images: one plain colour each, kept as PNG files in the temporary folder. */
    private static ArrayList<String> sceneCovers() {
        ArrayList<String> covers = new ArrayList<>();
        int[] colors = {0xFF3F51B5, 0xFF009688, 0xFFFF9800};
        for (int i = 0; i < colors.length; i++) {
            java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), "tuya_scene_cover_" + i + ".png");
            if (!file.exists()) {
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(colors[i]);
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    continue;
                }
            }
            covers.add(android.net.Uri.fromFile(file).toString());
        }
        return covers;
    }

    // ---- pairing ----

    public static class ActivatorManager {
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
            request(account -> {
                if (account.home.getHomeId() != homeId) {
                    callback.onFailure(NOT_FOUND, "No such home");
                    return;
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                account.tokens.add(token);
                callback.onSuccess(token);
            }, callback::onFailure);
        }

        public ITuyaActivator newActivator(ActivatorBuilder builder) {
            return new Activator(builder.token, null, builder.timeOut, builder.listener);
        }

        public GwActivator newTuyaGwActivator() {
            return new GwActivator();
        }
    }

    public static class GwActivator {
        public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
            return new Activator(null, builder.devId, builder.timeOut, builder.listener);
        }
    }

    /**
     * Pairs one device into the home: with a token from getActivatorToken, or under a gateway
     * that is in the home. Without either nothing is found and it times out with "1006". The
     * device joins as the cloud's product (makeProduct).
     */
    private static class Activator implements ITuyaActivator {
        private final String token;
        private final String gatewayId;
        private final long timeOut;
        private final ITuyaSmartActivatorListener listener;
        private Runnable pending;

        Activator(String token, String gatewayId, long timeOut, ITuyaSmartActivatorListener listener) {
            this.token = token;
            this.gatewayId = gatewayId;
            this.timeOut = timeOut;
            this.listener = listener;
        }

        @Override
        public void start() {
            stop();
            Account account = current;
            boolean found = account != null && (token != null ? account.tokens.contains(token)
                    : gatewayId != null && findDevice(account, gatewayId) != null);
            pending = () -> {
                pending = null;
                if (!found) {
                    listener.onError(TIMEOUT, "No device was found");
                    return;
                }
                account.tokens.remove(token);
                DeviceBean device = new DeviceBean();
                device.devId = newId("vdev");
                device.name = "Device " + device.devId.substring(4);
                device.localKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                makeProduct(device);
                device.parentId = gatewayId;
                account.home.getDeviceList().add(device);
                listener.onActiveSuccess(device);
            };
            handler.postDelayed(pending, found ? 0 : timeOut * 1000);
        }

        @Override
        public void stop() {
            if (pending != null) {
                handler.removeCallbacks(pending);
                pending = null;
            }
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }

    // ---- the cloud's product: its schema and its panel bundle ----

    /** The product each device that joins is made as: the app shows a home switch (DP 1) for it. */
    private static final String PRODUCT_ID = "AIpIfNyEt4BNcufv";
    /** The product's panel ("uiId_version") and its React Native bundle, which the cloud serves. */
    private static final String PANEL_UI = "00000001pl_1.0.0";
    private static final byte[] PANEL_BUNDLE = ("// The panel of product " + PRODUCT_ID + "\nrequire('index');\n")
            .getBytes(StandardCharsets.UTF_8);
    private static HttpServer panelServer;

    /** A switch, a value with its range and an enum with its values, each at its first value; and the panel. */
    private static void makeProduct(DeviceBean device) {
        device.productId = PRODUCT_ID;
        addDp(device, "1", "switch", "bool", "{\"type\":\"bool\"}", false);
        addDp(device, "2", "temp_set", "value", "{\"type\":\"value\",\"min\":16,\"max\":30,\"step\":1,\"unit\":\"\u2103\"}", 16);
        addDp(device, "3", "mode", "enum", "{\"type\":\"enum\",\"range\":[\"cold\",\"hot\",\"wind\"]}", "cold");
        device.ui = PANEL_UI;
        device.uiUrl = panelUrl();
        device.uiSize = PANEL_BUNDLE.length;
    }

    private static void addDp(DeviceBean device, String id, String code, String type, String property, Object value) {
        SchemaBean schema = new SchemaBean();
        schema.id = id;
        schema.code = code;
        schema.name = code;
        schema.schemaType = type;
        schema.property = property;
        device.getSchemaMap().put(id, schema);
        device.getDps().put(id, value);
    }

    /** The address of the product's panel bundle, on the cloud's file server (127.0.0.1, started on first use). */
    private static synchronized String panelUrl() {
        String path = "/panel/" + PANEL_UI + "/main.jsbundle";
        if (panelServer == null) {
            try {
                panelServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            panelServer.createContext(path, exchange -> {
                exchange.sendResponseHeaders(200, PANEL_BUNDLE.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(PANEL_BUNDLE);
                }
            });
            panelServer.start();
        }
        return "http://127.0.0.1:" + panelServer.getAddress().getPort() + path;
    }

    // ---- scenes ----

    public static class SceneManager {
        public SceneTask createDelayTask(int minutes, int seconds) {
            SceneTask task = new SceneTask();
            task.setActionExecutor("delay");
            Map<String, Object> property = new HashMap<>();
            property.put("minutes", String.valueOf(minutes));
            property.put("seconds", String.valueOf(seconds));
            task.setExecutorProperty(property);
            return task;
        }

        public SceneTask createSceneTask(SceneBean sceneBean) {
            SceneTask task = new SceneTask();
            boolean automation = sceneBean.getConditions() != null && !sceneBean.getConditions().isEmpty();
            task.setActionExecutor(!automation ? "ruleTrigger" : sceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
            task.setEntityId(sceneBean.getId());
            task.setExecutorProperty(new HashMap<>());
            return task;
        }

        public SceneTask createDpTask(String devId, HashMap<String, Object> dpMap) {
            SceneTask task = new SceneTask();
            task.setActionExecutor("dpIssue");
            task.setEntityId(devId);
            task.setExecutorProperty(new HashMap<>(dpMap));
            DeviceBean device = current == null ? null : findDevice(current, devId);
            if (device != null) {
                task.setEntityName(device.getName());
                task.setDevIcon(device.getIconUrl());
            }
            return task;
        }

        public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
            request(account -> {
                List<SceneBean> scenes = new ArrayList<>();
                if (account.home.getHomeId() == homeId) {
                    for (SceneBean scene : account.scenes) {
                        scenes.add(copy(scene));
                    }
                }
                callback.onSuccess(scenes);
            }, callback::onError);
        }

        public void createScene(long homeId, String name, boolean stickyOnTop, String background,
                                List<SceneCondition> conditions, List<SceneTask> tasks,
                                List<PreCondition> preConditions, int matchType,
                                ITuyaResultCallback<SceneBean> callback) {
            request(account -> {
                if (account.home.getHomeId() != homeId) {
                    callback.onError(NOT_FOUND, "No such home");
                    return;
                }
                if (TextUtils.isEmpty(name) || tasks == null || tasks.isEmpty()) {
                    callback.onError(PARAM_ILLEGAL, "A scene needs a name and a task");
                    return;
                }
                SceneBean scene = new SceneBean();
                scene.setId(newId("scene"));
                scene.setName(name);
                scene.setStickyOnTop(stickyOnTop);
                scene.setBackground(background);
                scene.setConditions(conditions == null ? null : new ArrayList<>(conditions));
                scene.setActions(new ArrayList<>(tasks));
                scene.setPreConditions(preConditions == null ? null : new ArrayList<>(preConditions));
                scene.setMatchType(matchType);
                scene.setEnabled(true);
                scene = copy(scene);
                account.scenes.add(scene);
                callback.onSuccess(copy(scene));
                scenesChanged();
            }, callback::onError);
        }

        public void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback) {
            request(account -> {
                List<SceneBean> sorted = new ArrayList<>();
                for (String sceneId : sceneIds) {
                    SceneBean scene = findScene(account, sceneId);
                    if (scene != null && !sorted.contains(scene)) {
                        sorted.add(scene);
                    }
                }
                for (SceneBean scene : account.scenes) {
                    if (!sorted.contains(scene)) {
                        sorted.add(scene);
                    }
                }
                account.scenes.clear();
                account.scenes.addAll(sorted);
                callback.onSuccess();
            }, callback::onError);
        }

        public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
            getTaskDevList(homeId, callback);
        }

        public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
            request(account -> {
                List<DeviceBean> devices = new ArrayList<>();
                if (account.home.getHomeId() == homeId) {
                    for (DeviceBean device : account.home.getDeviceList()) {
                        devices.add(device);
                    }
                }
                callback.onSuccess(devices);
            }, callback::onError);
        }

        public void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
            getDeviceTaskOperationList(devId, callback);
        }

        /** One operation per DP of the device's schema: a switch, a value with its range, an enum with its values. */
        public void getDeviceTaskOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback) {
            request(account -> {
                DeviceBean device = findDevice(account, devId);
                if (device == null) {
                    callback.onError(NOT_FOUND, "No such device");
                    return;
                }
                List<TaskListBean> operations = new ArrayList<>();
                for (SchemaBean schema : new TreeMap<>(device.getSchemaMap()).values()) {
                    TaskListBean bean = new TaskListBean();
                    bean.setName(schema.getName());
                    bean.setDpId(Long.parseLong(schema.getId()));
                    bean.setType(schema.getSchemaType());
                    if ("bool".equals(schema.getSchemaType())) {
                        bean.getTasks().put(true, "true");
                        bean.getTasks().put(false, "false");
                    } else if ("value".equals(schema.getSchemaType())) {
                        bean.setValueSchemaBean(gson.fromJson(schema.getProperty(), ValueSchemaBean.class));
                    } else {
                        for (JsonElement value : JsonParser.parseString(schema.getProperty()).getAsJsonObject().getAsJsonArray("range")) {
                            bean.getTasks().put(value.getAsString(), value.getAsString());
                        }
                    }
                    operations.add(bean);
                }
                callback.onSuccess(operations);
            }, callback::onError);
        }

        public void getSceneBgs(ITuyaResultCallback<ArrayList<String>> callback) {
            request(account -> callback.onSuccess(sceneCovers()), callback::onError);
        }

        /** The city list lives on the vendor's cloud; the stand-in has none. */
        public void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
            request(account -> callback.onSuccess(new ArrayList<>()), callback::onError);
        }

        public void registerSmartUpdateListener(ISmartUpdateListener listener) {
            smartUpdateListeners.add(listener);
        }
    }

    private static class SceneInstance implements ITuyaHomeScene {
        private final String sceneId;

        SceneInstance(String sceneId) {
            this.sceneId = sceneId;
        }

        private void withScene(SceneAnswer answer, ErrorSink errors) {
            request(account -> {
                SceneBean scene = findScene(account, sceneId);
                if (scene == null) {
                    errors.onError(NOT_FOUND, "No such scene");
                } else {
                    answer.run(account, scene);
                }
            }, errors);
        }

        @Override
        public void executeScene(IResultCallback callback) {
            withScene((account, scene) -> {
                callback.onSuccess();
                if (scene.getActions() != null) {
                    runTasks(account, new ArrayList<>(scene.getActions()), 0);
                }
            }, callback::onError);
        }

        @Override
        public void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback) {
            withScene((account, scene) -> {
                if (TextUtils.isEmpty(sceneBean.getName()) || sceneBean.getActions() == null || sceneBean.getActions().isEmpty()) {
                    callback.onError(PARAM_ILLEGAL, "A scene needs a name and a task");
                    return;
                }
                SceneBean modified = copy(sceneBean);
                modified.setId(sceneId);
                modified.setEnabled(scene.isEnabled());
                account.scenes.set(account.scenes.indexOf(scene), modified);
                callback.onSuccess(copy(modified));
                scenesChanged();
            }, callback::onError);
        }

        @Override
        public void enableScene(String sceneId, IResultCallback callback) {
            setEnabled(sceneId, true, callback);
        }

        @Override
        public void disableScene(String sceneId, IResultCallback callback) {
            setEnabled(sceneId, false, callback);
        }

        private void setEnabled(String id, boolean enabled, IResultCallback callback) {
            request(account -> {
                SceneBean scene = findScene(account, id);
                if (scene == null) {
                    callback.onError(NOT_FOUND, "No such scene");
                    return;
                }
                scene.setEnabled(enabled);
                callback.onSuccess();
                scenesChanged();
            }, callback::onError);
        }

        @Override
        public void deleteScene(IResultCallback callback) {
            withScene((account, scene) -> {
                account.scenes.remove(scene);
                callback.onSuccess();
                scenesChanged();
            }, callback::onError);
        }
    }

    private interface SceneAnswer {
        void run(Account account, SceneBean scene);
    }
}
