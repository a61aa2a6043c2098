package org.hg.zxingqrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Test
    public void aQrCodeDrawnByTheEncoderIsReadBackByTheScanner() throws Exception {
        int size = 240;
        Bitmap code = QRCodeEncoder.createQRCodeBitmap("did=VIEW-000288-MJDSP", null, size);
        // a camera preview frame of the code: luminance plane, then neutral colour
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
            }
        }

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ZXingQRCodeReaderActivity.startForResult(caller, false, 11);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ZXingQRCodeReaderActivity scanner = Robolectric.buildActivity(ZXingQRCodeReaderActivity.class, intent).setup().get();
        ViewGroup content = scanner.findViewById(android.R.id.content);
        SurfaceHolder holder = ((SurfaceView) content.getChildAt(0)).getHolder();
        scanner.surfaceCreated(holder);
        Field field = ZXingQRCodeReaderActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("did=VIEW-000288-MJDSP", shadowOf(scanner).getResultIntent().getStringExtra("data"));
    }
}
