package com.torvarix.smarthome.api;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.MessageBean;

import org.hg.library.Action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageApi extends ApiRequests {
    public static Action getMessageList(int clientId, BaseResponseCallback<BaseResultYLJT<List<MessageBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        // The query type is always 1; no other value is reachable through this class.
        params.put("queryType", String.valueOf(1));
        return postWithToken("/app/system/getMessageList", params, callback);
    }

    /**
     * 修改消息为已读
     * @param clientId 用户主键ID
     * @param messageId 消息id
     * @param callback 回调
     */
    public static Action markMessageRead(int clientId, String messageId, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        // The message id is sent exactly as given, with no conversion or check.
        params.put("messageId", messageId);
        return postWithToken("/app/system/clientReadMessage", params, callback);
    }

    /**
     * Deletes the user's messages.
     * @param clientId the user's id
     * @param messageIds the message ids, separated by commas
     * @param callback the callback
     */
    public static Action deleteMessages(int clientId, String messageIds, BaseResponseCallback<BaseResultYLJT> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        params.put("messageIds", messageIds);
        return postWithToken("/app/system/clientDeleteMessage", params, callback);
    }
}
