/*
 * Keeps a process-wide copy of the logged-in user's system messages in static state, loaded
 * through MessageApi and replaced whole on each successful fetch. needsRefresh marks the copy
 * stale, and isFetching keeps at most one request in flight. A successful load clears both flags,
 * records the load time and publishes MessagesLoadedEvent so screens can read the list again. A
 * failed load, or having no logged-in user, leaves needsRefresh set, so the next refreshIfNeeded
 * tries again.
 */
package com.torvarix.smarthome.config;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.MessageBean;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.MessageApi;
import com.torvarix.smarthome.event.MessagesLoadedEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息缓存
 */
public class MessageCache {
    private static boolean needsRefresh = true;
    private static boolean isFetching;
    private static List<MessageBean> messages = new ArrayList<>();

    /**
     * Returns a copy so callers can't change the cache through the list.
     */
    public static List<MessageBean> getMessages() {
        return new ArrayList<>(messages);
    }

    public static int getUnreadCount() {
        int count = 0;
        for (MessageBean message : messages) {
            count += message.isReaded() ? 0 : 1;
        }
        return count;
    }

    public static void refreshIfNeeded() {
        if (needsRefresh) {
            fetchMessages();
        }
    }

    /**
     * invalidate fetches at once, whereas clear only marks the copy stale and empties it, leaving
     * the fetch to the next refreshIfNeeded.
     */
    public static void invalidate() {
        needsRefresh = true;
        refreshIfNeeded();
    }

    public static void clear() {
        needsRefresh = true;
        messages.clear();
    }

    private static void fetchMessages() {
        if (isFetching) {
            return;
        }
        if (AppPreferences.getLoginUser() == null) {
            return;
        }
        isFetching = true;
        MessageApi.getMessageList(AppPreferences.getLoginUser().id, new BaseResponseCallback<BaseResultYLJT<List<MessageBean>>>(ErrorCode.CODE_UNKNOWN) {
            @Override
            public void onSuccess(BaseResultYLJT<List<MessageBean>> bean) {
                needsRefresh = false;
                isFetching = false;
                messages.clear();
                messages.addAll(bean.data);
                AppPreferences.setLatestLoadSystemMessageTime(System.currentTimeMillis());
                new MessagesLoadedEvent().publish();
            }

            @Override
            public void onFailure(String reason) {
                isFetching = false;
            }
        });
    }
}
