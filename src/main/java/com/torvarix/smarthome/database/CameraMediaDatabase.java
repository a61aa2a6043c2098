/*
 * Keeps a record of each camera photo or video in a local SQLite table and registers those files
 * with the system media store. saveMedia inserts the row, copies the new id back into the bean,
 * then adds the file to MediaStore and triggers scans. deleteMedia goes the other way: it removes
 * rows first, then media-store entries and the files themselves. queryMedia reads rows back for
 * one user, device and media type over a time window. A single lazily created instance is shared,
 * opened with the application context.
 */
package com.torvarix.smarthome.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvarix.smarthome.bean.CameraMediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hg.library.base.BaseApplication;
import org.hg.library.database.BaseDatabaseHelper;
import org.hg.library.util.FileUtils;

public class CameraMediaDatabase extends BaseDatabaseHelper {
    private final static String DATABASE_NAME = "camera_media.db";
    private final static int DATABASE_VERSION = 1;
    private final static String TABLE_NAME = "table_camera_media";
    private final static String COLUMN_ID = "id";
    private final static String COLUMN_USER_ID = "user_id";
    private final static String COLUMN_DID = "did";
    private final static String COLUMN_MEDIA_TYPE = "media_type";
    private final static String COLUMN_FILE_PATH = "file_path";
    private final static String COLUMN_CTIME = "ctime";
    /**
     * The id column is AUTOINCREMENT, so the database assigns each row's id. ctime holds whatever
     * value the bean carries, and the range query and the ordering both use it.
     */
    private final static String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_USER_ID + " INTEGER," +
            COLUMN_DID + " TEXT," +
            COLUMN_MEDIA_TYPE + " INTEGER," +
            COLUMN_FILE_PATH + " TEXT," +
            COLUMN_CTIME + " INTEGER" +
            ")";
    private final static String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_USER_ID,
            COLUMN_DID,
            COLUMN_MEDIA_TYPE,
            COLUMN_FILE_PATH,
            COLUMN_CTIME
    };
    private static CameraMediaDatabase instance;

    private CameraMediaDatabase() {
        super(BaseApplication.getApplication(), DATABASE_NAME, DATABASE_VERSION);
    }

    /**
     * Returns the duration in milliseconds as reported by MediaMetadataRetriever. Any failure,
     * such as an unreadable file or a missing value that Integer.parseInt rejects, yields 0 and
     * does not throw.
     */
    public static int getVideoDuration(String filePath) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static ContentValues buildImageValues(Context context, File file, long timeStampMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, timeStampMillis);
        // MediaStore takes seconds for these two columns but milliseconds for DATE_TAKEN, hence
        // the division. For example, 5999 ms becomes 5 s, because integer division truncates.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timeStampMillis / 1000);
        values.put(MediaStore.Images.Media.DATE_ADDED, timeStampMillis / 1000);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }

    public static ContentValues buildVideoValues(Context context, File file, long timeStampMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeStampMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeStampMillis / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, timeStampMillis / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        // Reads the file's metadata synchronously to fill DURATION, so each video costs a file
        // open here, and 0 is stored when the file cannot be read.
        values.put(MediaStore.Video.Media.DURATION, getVideoDuration(file.getAbsolutePath()));
        return values;
    }

    /**
     * id is left out so the database assigns it on insert.
     */
    public static ContentValues toContentValues(CameraMediaBean media) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, media.userId);
        values.put(COLUMN_DID, media.did);
        values.put(COLUMN_MEDIA_TYPE, media.mediaType);
        values.put(COLUMN_FILE_PATH, media.filePath);
        values.put(COLUMN_CTIME, media.ctime);
        return values;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CameraMediaDatabase getInstance() {
        if (instance == null) {
            instance = new CameraMediaDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public List<CameraMediaBean> queryMedia(int userId, String did, int mediaType, long startTime, long endTime) {
        List<CameraMediaBean> rs = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The time range is half-open: a row with ctime equal to startTime is included and one
            // equal to endTime is not. Results come newest first.
            cursor = database.query(TABLE_NAME, COLUMNS, "user_id=? and did=? and media_type=? and ctime>=? and ctime<?",
                    new String[]{String.valueOf(userId), did, String.valueOf(mediaType), String.valueOf(startTime), String.valueOf(endTime)},
                    null, null, COLUMN_CTIME + " DESC");
            while (cursor.moveToNext()) {
                CameraMediaBean media = new CameraMediaBean();
                media.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                media.userId = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID));
                media.did = cursor.getString(cursor.getColumnIndex(COLUMN_DID));
                media.mediaType = cursor.getInt(cursor.getColumnIndex(COLUMN_MEDIA_TYPE));
                media.filePath = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATH));
                media.ctime = cursor.getLong(cursor.getColumnIndex(COLUMN_CTIME));
                rs.add(media);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return rs;
    }

    public void deleteMedia(List<CameraMediaBean> medias) {
        // Joins ids with commas. For example, ids 3, 7 and 9 give the clause id in (3,7,9), and an
        // empty list gives id in (), which SQLite treats as matching nothing.
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (CameraMediaBean media : medias) {
            if (!isFirst) {
                sb.append(",");
            }
            sb.append(media.id);
            isFirst = false;
        }
        // Table rows are removed before any file work, so if the loop stops partway, the remaining
        // files stay on disk with no row pointing at them.
        super.delete(TABLE_NAME, COLUMN_ID + " in (" + sb.toString() + ")", null);
        for (CameraMediaBean media : medias) {
            try {
                File file = new File(media.filePath);
                ContentResolver resolver = context.getContentResolver();
                // Only lowercase .jpg and .mp4 endings pick a media-store table. Other paths skip
                // that delete but still get the scan broadcast and the file removal.
                if (media.filePath.endsWith(".jpg")) {
                    resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                } else if (media.filePath.endsWith(".mp4")) {
                    resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                }
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This call sits outside the try, so the file is deleted even when the media-store
            // step threw.
            FileUtils.deletePath(media.filePath);
        }
    }

    public void saveMedia(CameraMediaBean media) {
        long rowId = super.insert(TABLE_NAME, null, toContentValues(media));
        // The bean's id is overwritten with the new row id, which deleteMedia later uses to find
        // the row.
        media.id = rowId;
        try {
            File file = new File(media.filePath);
            ContentResolver resolver = context.getContentResolver();
            if (media.filePath.endsWith(".jpg")) {
                // The media-store dates use the current time, not media.ctime, so they can differ
                // from the time stored in this table.
                ContentValues values = buildImageValues(context, file, System.currentTimeMillis());
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                context.sendBroadcast(mediaScanIntent);
            } else if (media.filePath.endsWith(".mp4")) {
                ContentValues values = buildVideoValues(context, file, System.currentTimeMillis());
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                context.sendBroadcast(mediaScanIntent);
            }

            // The parent folder is scanned after either branch, and for paths with other endings
            // this is the only media-store step.
            MediaScannerConnection.scanFile(context, new String[]{file.getParent()}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
