/*
 * Sends feedback requests under /app/system: listing a client's feedback, fetching feedback types,
 * and submitting feedback with images. Submission uses postWithFiles so that File objects travel
 * alongside the text fields.
 */
package com.torvarix.smarthome.api;

import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.FeedbackBean;
import com.torvarix.smarthome.bean.FeedbackTypeBean;

import org.hg.library.Action;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackApi extends ApiRequests {

    public static Action getClientFeedbackList(int clientId, BaseResponseCallback<BaseResultYLJT<List<FeedbackBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", String.valueOf(clientId));
        return postWithToken("/app/system/getClientFeedbackList", params, callback);
    }

    /**
     * 用户提交反馈
     *
     * @param clientId         用户主键id
     * @param feedbackTypeId   意见反馈类型Id
     * @param feedbackContent  反馈内容
     * @param imgFiles         反馈图片
     * @param callback         回调
     */
    public static Action submitClientFeedback(int clientId, String feedbackTypeId, String feedbackContent, List<File> imgFiles, BaseResponseCallback<BaseResultYLJT> callback) {
        // A raw Map lets String fields and File values share one map. Files are keyed file1 to
        // fileN, so two images give file1, file2 and feedbackImgNum "2". An empty list sends "0"
        // with no file keys, and a null list throws at imgFiles.size().
        Map params = new HashMap();
        params.put("clientId", String.valueOf(clientId));
        params.put("feedbackTypeId", feedbackTypeId);
        params.put("feedbackContent", feedbackContent);
        params.put("feedbackImgNum", String.valueOf(imgFiles.size()));
        for (int i = 0; i < imgFiles.size(); ++i) {
            params.put("file" + (i + 1), imgFiles.get(i));
        }
        return postWithFiles("/app/system/clientFeedbackSubmit", params, callback);
    }

    public static Action getFeedbackTypeList(BaseResponseCallback<BaseResultYLJT<List<FeedbackTypeBean>>> callback) {
        Map<String, String> params = new HashMap<>();
        return postWithToken("/app/system/getFeedbackTypeList", params, callback);
    }
}
