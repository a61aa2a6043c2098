/*
 * Collects a feedback message and up to three images for one feedback type, then submits them for
 * the logged-in user. The type arrives as the "bean" extra set by start and is read in initViews.
 * selectedImages is the shared state: the pick listener appends to it, the delete buttons remove
 * from it, showSelectedImages renders it into the three slots, and the submit call uploads it.
 * Slot index i in iv_imgs and btn_deletes always matches position i in selectedImages, so onClick
 * turns a tapped view back into a list position through its array index.
 */
package com.torvarix.smarthome.activity.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;
import com.torvarix.smarthome.api.BaseResponseCallback;
import com.torvarix.smarthome.api.FeedbackApi;
import com.torvarix.smarthome.bean.BaseResultYLJT;
import com.torvarix.smarthome.bean.FeedbackTypeBean;
import com.torvarix.smarthome.config.AppPreferences;
import com.torvarix.smarthome.dialog.SingleChoiceBottomPopupWindow;
import com.karumi.dexter.PermissionRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.activity.GalleryActivity;
import org.hg.library.util.DialogUtils;
import org.hg.library.util.ResUtils;
import org.hg.library.util.ToastUtils;
import org.hg.library.view.HGNetworkImageView;

/**
 * Feedback 用户反馈页面.
 */

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content) EditText et_content;
    /**
     * The array order of these slots is the index that onClick and showSelectedImages use, so it
     * must stay aligned with btn_deletes.
     */
    @BindViews({R.id.iv_img1,R.id.iv_img2,R.id.iv_img3})
    HGNetworkImageView[] iv_imgs;
    @BindViews({R.id.btn_delete1,R.id.btn_delete2,R.id.btn_delete3})
    View[] btn_deletes;

    /**
     * Images chosen so far, in slot order; any slot past its size shows the add placeholder.
     */
    private List<File> selectedImages = new ArrayList<>();

    /**
     * The type chosen on the previous screen; its id is sent with the submit request, so the
     * "bean" extra must carry it.
     */
    private FeedbackTypeBean feedbackType;

    /**
     * Stores the type as a serializable extra under "bean", the key that initViews reads back.
     */
    public static void start(Context context, FeedbackTypeBean bean) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.feedback);

        feedbackType = (FeedbackTypeBean) extraSerializable("bean");

        // Rendering the empty list here resets all three slots to the add icon, with the delete
        // buttons hidden, before anything is picked.
        showSelectedImages();
    }

    @OnClick({R.id.iv_img1,R.id.iv_img2,R.id.iv_img3,R.id.btn_submit,R.id.btn_delete1,R.id.btn_delete2,R.id.btn_delete3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img1:
            case R.id.iv_img2:
            case R.id.iv_img3:
                // Finds the tapped slot by identity against iv_imgs; for example, tapping iv_img2
                // gives 1.
                int imgIndex = 0;
                for (int i = 0; i < iv_imgs.length; i++) {
                    if (iv_imgs[i] == view) {
                        imgIndex = i;
                        break;
                    }
                }
                // A slot at or past the list size is empty, so tapping it offers to add images,
                // while a filled slot opens the gallery. With one image picked, slots 1 and 2 both
                // count as empty.
                if (imgIndex >= selectedImages.size()) {
                    SingleChoiceBottomPopupWindow choice = new SingleChoiceBottomPopupWindow(current, new String[]{
                            ResUtils.getString(R.string.take_picture),
                            ResUtils.getString(R.string.pick_from_album),
                            ResUtils.getString(R.string.cancel),
                    }, new SingleChoiceBottomPopupWindow.OnChoiceListener() {
                        @Override
                        public void onChoiceSelected(int position, String name) {
                            switch (position) {
                                case 0://拍照
                                    // Camera capture waits for the permission result and does
                                    // nothing unless every permission is granted.
                                    PermissionRequests.requestCamera(current, new PermissionRequests.Callback() {
                                        @Override
                                        public void onResult(boolean allGranted) {
                                            if (allGranted) {
                                                takePhoto(false, 480, 480, imagePickListener);
                                            }
                                        }
                                    });
                                    break;
                                case 1://从相册中选择
                                    // Asks the album picker for no more than the number of free
                                    // slots; for example, 3 - 1 = 2 when one image is already
                                    // chosen.
                                    pickFromAlbum(3 - selectedImages.size(), false, 480, 480, imagePickListener);
                                    break;
                            }
                        }
                    });
                    choice.showAtBottom();
                } else {
                    // Passes the local paths of all selected images, the tapped index and a
                    // slot-to-view map to the gallery, so it opens on the image that was tapped.
                    List<String> urls = new ArrayList<>();
                    for(File f:selectedImages) {
                        urls.add(f.getAbsolutePath());
                    }
                    SparseArray<ImageView> sourceImageMap = new SparseArray<>();
                    for(int i=0;i<iv_imgs.length;i++) {
                        sourceImageMap.put(i, iv_imgs[i]);
                    }
                    GalleryActivity.showList(current, urls, imgIndex, sourceImageMap);
                }
                break;
            case R.id.btn_delete1:
            case R.id.btn_delete2:
            case R.id.btn_delete3:
                // Uses the same identity lookup as the images; a delete button is visible only on
                // a filled slot, so the index is inside the list.
                int delIndex = 0;
                for (int i = 0; i < btn_deletes.length; i++) {
                    if (btn_deletes[i] == view) {
                        delIndex = i;
                        break;
                    }
                }
                // Removing an image shifts later ones down by one, and re-rendering moves them
                // into the lower views; for example, deleting slot 0 of [a, b] shows b in slot 0
                // and the add icon in slot 1.
                selectedImages.remove(delIndex);
                showSelectedImages();
                break;
            case R.id.btn_submit:
                String content = et_content.getText().toString().trim();
                // Text that is empty or only whitespace is ignored silently, with no message and
                // no request.
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                //提交
                showLoading();
                // The loading indicator stays up until a callback hides it, and both callbacks
                // call hideLoading first.
                FeedbackApi.submitClientFeedback(AppPreferences.getLoginUser().id, feedbackType.getFeedbackTypeId(), content, selectedImages, new BaseResponseCallback<BaseResultYLJT>(this) {
                    @Override
                    public void onSuccess(BaseResultYLJT res) {
                        hideLoading();
                        // Confirming or cancelling the success dialog both close this screen.
                        DialogUtils.showMessageDialog(current, ResUtils.getString(R.string.feedback_success),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();//退出
                                    }
                                },
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        finish();//退出
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        // On failure the screen stays open with the text and images kept, so the
                        // user can submit again.
                        ToastUtils.show(R.string.feedback_failed);
                    }
                });
                break;
        }
    }

    /**
     * Receives results from both the camera and the album picker; returned files are appended
     * after the ones already chosen.
     */
    private ResultListener imagePickListener = new ResultListener() {
        @Override
        public void onCancel() {
            ToastUtils.show(R.string.cancel);
        }
        @Override
        public void onError(String message) {
            ToastUtils.show(message);
        }
        @Override
        public void onSuccess(List<File> files) {
            selectedImages.addAll(files);
            showSelectedImages();
        }
    };

    /**
     * Fills each of the three slots by position: a slot with an image loads its file and shows its
     * delete button, and an empty slot gets the add icon with its delete button hidden.
     */
    private void showSelectedImages() {
        for (int i = 0; i < iv_imgs.length; i++) {
            File image = null;
            if(i < selectedImages.size()) {
                image = selectedImages.get(i);
            }
            if (image == null) {
                iv_imgs[i].setImageResource(R.mipmap.ic_add_pic);
                btn_deletes[i].setVisibility(View.GONE);
            } else {
                iv_imgs[i].loadFile(image);
                btn_deletes[i].setVisibility(View.VISIBLE);
            }
        }
    }
}
