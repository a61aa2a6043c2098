/*
 * First step of adding a wired camera. It needs a non-empty camera id (did) in its intent; without
 * one it shows a toast and closes. Its next button opens the credentials step with that id and the
 * room id. An OK result from that step is passed up, and this screen closes.
 */
package com.torvarix.smarthome.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.torvarix.smarthome.R;
import com.torvarix.smarthome.activity.BaseActivity;

import org.hg.library.util.ToastUtils;

/**
 * 添加摄像机
 */
public class AddLineCameraActivity1 extends BaseActivity {
    private long roomId;
    private String did;

    public static void start(Activity context, String did, long roomId, int requestCode) {
        Intent starter = new Intent(context, AddLineCameraActivity1.class);
        starter.putExtra("did", did);
        starter.putExtra("roomId", roomId);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * Returns the id from scanned text. The first line starting with did=VIEW- yields the text
     * after the first '=' (up to any second '='), while a line starting with VIEW- is taken whole.
     * For example, "user=a\ndid=VIEW-12" gives VIEW-12, and empty or non-matching input gives an
     * empty string.
     */
    private String parseDid(String qrCode) {
        String id = "";
        if (TextUtils.isEmpty(qrCode)) {
            return id;
        }

        String[] lines = qrCode.split("\n");
        for (String line : lines) {
            if (line.startsWith("did=VIEW-")) {
                id = line.split("=")[1];
                break;
            } else if (line.startsWith("VIEW-")) {
                id = line;
                break;
            }
        }
        return id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_line_camera_1;
    }


    @Override
    protected void initViews() {
        setTitle(R.string.add_camera);
        did = extraString("did", null);
        roomId = extraLong("roomId", -1L);
        if (TextUtils.isEmpty(did)) {
            ToastUtils.show(R.string.qr_code_dont_match);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Any OK result is forwarded, so the whole chain of steps unwinds at once.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.btn_next)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            AddLineCameraActivity2.start(current, did, roomId, 14);
        }
    }
}
