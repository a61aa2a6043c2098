/*
 * Stand-in for the TakePhoto library (org.devio.takephoto), which no registry serves: takes a
 * photo with the camera app or picks images from the gallery, crops them to the asked size and
 * compresses them, asking for the permissions first. Only what the app calls.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoImpl implements TakePhoto {
    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_GALLERY = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outputUri;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(limit, null, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        pick(limit, null, options);
    }

    @Override
    public void onPickFromGallery() {
        pick(1, null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(1, outPutUri, options);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    private void pick(int limit, Uri outPutUri, CropOptions options) {
        this.limit = limit;
        outputUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        limit = 1;
        outputUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<Uri> sources = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            sources.add(outputUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                sources.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            sources.add(data.getData());
        }
        TResult result = new TResult();
        try {
            for (int i = 0; i < sources.size(); i++) {
                Uri source = sources.get(i);
                File original = requestCode == REQUEST_CAPTURE ? new File(source.getPath()) : copyToCache(source, i);
                TImage image = new TImage(original.getAbsolutePath());
                File file = original;
                if (cropOptions != null) {
                    file = cropped(original, sources.size() == 1 && outputUri != null && requestCode == REQUEST_GALLERY
                            ? new File(outputUri.getPath()) : original);
                }
                if (compressConfig != null) {
                    file = compressed(file);
                }
                image.setCompressPath(file.getAbsolutePath());
                result.getImages().add(image);
            }
        } catch (IOException e) {
            listener.takeFail(result, e.getMessage());
            return;
        }
        if (result.getImages().isEmpty()) {
            listener.takeFail(result, "no image");
        } else {
            listener.takeSuccess(result);
        }
    }

    private File copyToCache(Uri uri, int index) throws IOException {
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /** Cuts the largest centred area of the crop's aspect and scales it to the output size. */
    private File cropped(File source, File target) throws IOException {
        Bitmap bitmap = decode(source);
        float aspect = (float) cropOptions.getAspectX() / cropOptions.getAspectY();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((float) width / height > aspect) {
            width = Math.round(height * aspect);
        } else {
            height = Math.round(width / aspect);
        }
        Bitmap area = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(area, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        write(scaled, target, 90);
        return target;
    }

    /** Scales the longer side down to maxPixel, then lowers the quality until maxSize bytes. */
    private File compressed(File source) throws IOException {
        Bitmap bitmap = decode(source);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > compressConfig.getMaxPixel()) {
            float scale = (float) compressConfig.getMaxPixel() / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File target = new File(activity.getCacheDir(), "compress_" + source.getName());
        int quality = 90;
        write(bitmap, target, quality);
        while (target.length() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            write(bitmap, target, quality);
        }
        return target;
    }

    private static Bitmap decode(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }
}
