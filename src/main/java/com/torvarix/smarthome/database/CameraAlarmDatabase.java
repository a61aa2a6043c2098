/*
 * Stores camera alarm events in a local SQLite table, with each row tagged by user id. A singleton
 * over BaseDatabaseHelper serves all calls. saveAlarm, markRead and deleteAlarms write on the
 * caller's thread, and each then publishes a CameraAlarmsChangedEvent so listeners can reload.
 * loadAlarms reads on an AlarmLoadTask thread, which runs queryAlarms and posts the list back
 * through a Handler. Rows map to CameraAlarmEventBean through toContentValues on the way in and
 * the cursor loop in queryAlarms on the way out, so a column change touches CREATE_TABLE_SQL,
 * COLUMNS and both mappings.
 */
package com.torvarix.smarthome.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.torvarix.smarthome.bean.CameraAlarmEventBean;
import com.torvarix.smarthome.event.CameraAlarmsChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.hg.library.ValueConsumer;
import org.hg.library.base.BaseApplication;
import org.hg.library.database.BaseDatabaseHelper;

/**
 * 摄像头推送消息数据库
 */
public class CameraAlarmDatabase extends BaseDatabaseHelper {
    private static final String DATABASE_NAME = "camera_alarm.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "table_camera_alarm";
    //列
    private static final String COLUMN_ID = "id";//自动增长
    private static final String COLUMN_USER_ID = "userId";
    private static final String COLUMN_DID = "did";
    private static final String COLUMN_EVENT_TYPE = "eventType";
    private static final String COLUMN_EVENT_DATA = "eventData";
    private static final String COLUMN_EVENT_DATA_SIZE = "eventDataSize";
    private static final String COLUMN_USER_DATA = "userData";
    private static final String COLUMN_ALARM_IMAGE = "alarmImage";
    /**
     * Stored as the integer 1 or 0; reading turns only 1 back into readed = true.
     */
    private static final String COLUMN_READED = "readed";
    private static final String COLUMN_CTIME = "ctime";

    private static final String CREATE_TABLE_SQL = "CREATE TABLE "
            + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_USER_ID + " INTEGER,"
            + COLUMN_DID + " TEXT,"
            + COLUMN_EVENT_TYPE + " INTEGER,"
            + COLUMN_EVENT_DATA + " BLOB,"
            + COLUMN_EVENT_DATA_SIZE + " INTEGER,"
            + COLUMN_USER_DATA + " INTEGER,"
            + COLUMN_ALARM_IMAGE + " TEXT,"
            + COLUMN_READED + " INTEGER,"
            + COLUMN_CTIME + " INTEGER" + ")";

    /**
     * Reads look columns up through getColumnIndex, so this order does not matter.
     */
    private static final String[] COLUMNS = new String[]{
            COLUMN_ID,
            COLUMN_USER_ID,
            COLUMN_DID,
            COLUMN_EVENT_TYPE,
            COLUMN_EVENT_DATA,
            COLUMN_EVENT_DATA_SIZE,
            COLUMN_USER_DATA,
            COLUMN_ALARM_IMAGE,
            COLUMN_READED,
            COLUMN_CTIME
    };

    /**
     * Created on the first getInstance call with the application context and reused after that.
     */
    private static CameraAlarmDatabase instance;

    /**
     * Leaves out the id, so AUTOINCREMENT assigns it on insert. The boolean readed becomes 1 or 0.
     */
    public static ContentValues toContentValues(CameraAlarmEventBean event) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USER_ID, event.userId);
        values.put(COLUMN_DID, event.pDID);
        values.put(COLUMN_EVENT_TYPE, event.nEventType);
        values.put(COLUMN_EVENT_DATA, event.pEventData);
        values.put(COLUMN_EVENT_DATA_SIZE, event.nEventDataSize);
        values.put(COLUMN_USER_DATA, event.pUserData);
        values.put(COLUMN_ALARM_IMAGE, event.alarmBitmapPath);
        values.put(COLUMN_READED, event.readed ? 1 : 0);
        values.put(COLUMN_CTIME, event.ctime);
        return values;
    }

    private CameraAlarmDatabase() {
        super(BaseApplication.getApplication(), DATABASE_NAME, DATABASE_VERSION);
    }

    public static CameraAlarmDatabase getInstance() {
        if (instance == null)
            instance = new CameraAlarmDatabase();
        return instance;
    }

    /**
     * Returns matching rows newest first (ctime DESC).
     */
    private List<CameraAlarmEventBean> queryAlarms(int userId, long ctimeStart, long ctimeEnd) {
        List<CameraAlarmEventBean> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The range filter applies only when start is positive and end lies after it. Start
            // 100 and end 200 select 100 <= ctime < 200. The -1, -1 pair from the all-events
            // constructor selects every row of the user.
            if (ctimeStart > 0 && ctimeEnd > ctimeStart) {
                cursor = database.query(TABLE_NAME, COLUMNS,
                        COLUMN_USER_ID + "=? and " + COLUMN_CTIME + ">=? and " + COLUMN_CTIME + "<?",
                        new String[]{String.valueOf(userId), String.valueOf(ctimeStart), String.valueOf(ctimeEnd)},
                        null, null, COLUMN_CTIME + " DESC");
            } else {
                cursor = database.query(TABLE_NAME, COLUMNS,
                        COLUMN_USER_ID + "=?",
                        new String[]{String.valueOf(userId)},
                        null, null, COLUMN_CTIME + " DESC");
            }
            while (cursor.moveToNext()) {
                CameraAlarmEventBean alarm = new CameraAlarmEventBean();
                alarm.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
                alarm.userId = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID));
                alarm.pDID = cursor.getString(cursor.getColumnIndex(COLUMN_DID));
                alarm.nEventType = cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_TYPE));
                alarm.pEventData = cursor.getBlob(cursor.getColumnIndex(COLUMN_EVENT_DATA));
                alarm.nEventDataSize = cursor.getInt(cursor.getColumnIndex(COLUMN_EVENT_DATA_SIZE));
                alarm.pUserData = cursor.getInt(cursor.getColumnIndex(COLUMN_USER_DATA));
                alarm.alarmBitmapPath = cursor.getString(cursor.getColumnIndex(COLUMN_ALARM_IMAGE));
                alarm.readed = cursor.getInt(cursor.getColumnIndex(COLUMN_READED)) == 1;
                alarm.ctime = cursor.getLong(cursor.getColumnIndex(COLUMN_CTIME));
                events.add(alarm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return events;
    }

    /**
     * Counts this user's rows whose readed column is 0, synchronously on the calling thread.
     */
    public int countUnread(int userId) {
        return count(TABLE_NAME,
                COLUMN_USER_ID + "=? and " + COLUMN_READED + "=0",
                new String[]{String.valueOf(userId)});
    }

    /**
     * 加载事件（ctimeStart<=ctime<ctimeEnd）
     */
    public void loadAlarms(int userId, long ctimeStart, long ctimeEnd, ValueConsumer<List<CameraAlarmEventBean>> callback) {
        new AlarmLoadTask(userId, ctimeStart, ctimeEnd, callback).start();
    }

    /**
     * 加载所有事件
     */
    public void loadAlarms(int userId, ValueConsumer<List<CameraAlarmEventBean>> callback) {
        new AlarmLoadTask(userId, callback).start();
    }

    /**
     * 删除事件
     */
    public void deleteAlarms(List<CameraAlarmEventBean> events) {
        // Builds a comma-separated id list, so ids 3 and 7 give "id in (3,7)". Ids are numbers, so
        // they are written into the SQL directly with no arguments.
        StringBuilder whereClause = new StringBuilder();
        boolean first = true;
        for (CameraAlarmEventBean alarm : events) {
            if (!first)
                whereClause.append(",");
            else
                first = false;
            whereClause.append(alarm.id);
        }
        super.delete(TABLE_NAME, COLUMN_ID + " in (" + whereClause.toString() + ")", (String[]) null);
        new CameraAlarmsChangedEvent().publish();
    }

    /**
     * 保存事件
     */
    public void saveAlarm(CameraAlarmEventBean alarm) {
        // Keeps the value returned by insert in alarm.id; markRead and deleteAlarms later match
        // rows by that id.
        alarm.id = super.insert(TABLE_NAME, null, toContentValues(alarm));
        new CameraAlarmsChangedEvent().publish();
    }

    /**
     * 标记事件为已读
     */
    public void markRead(List<CameraAlarmEventBean> events) {
        // Same id list as deleteAlarms, so ids 3 and 7 set readed = 1 on rows 3 and 7 only.
        StringBuilder whereClause = new StringBuilder();
        boolean first = true;
        for (CameraAlarmEventBean alarm : events) {
            if (!first)
                whereClause.append(",");
            else
                first = false;
            whereClause.append(alarm.id);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_READED, 1);
        super.update(TABLE_NAME, values, COLUMN_ID + " in (" + whereClause.toString() + ")", null);
        new CameraAlarmsChangedEvent().publish();
    }

    /**
     * 标记事件为已读
     */
    public void markRead(CameraAlarmEventBean event) {
        // Goes through the list version, so exactly one CameraAlarmsChangedEvent is posted for the single
        // event.
        List<CameraAlarmEventBean> events = new ArrayList<>();
        events.add(event);
        markRead(events);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs queryAlarms off the calling thread and hands the result back through a Handler.
     */
    private static class AlarmLoadTask extends Thread {
        /**
         * new Handler() binds to the Looper of the thread that builds the task, which is the one
         * calling loadAlarms. The callback therefore runs on that thread, and that thread must
         * have a Looper.
         */
        private Handler handler = new Handler();
        private int userId;
        private long ctimeStart;
        private long ctimeEnd;
        private ValueConsumer<List<CameraAlarmEventBean>> callback;

        /**
         * Written on the worker thread before the post and read afterwards by the posted Runnable.
         */
        private List<CameraAlarmEventBean> result;

        public AlarmLoadTask(int userId, long ctimeStart, long ctimeEnd, ValueConsumer<List<CameraAlarmEventBean>> callback) {
            this.userId = userId;
            this.ctimeStart = ctimeStart;
            this.ctimeEnd = ctimeEnd;
            this.callback = callback;
        }

        public AlarmLoadTask(int userId, ValueConsumer<List<CameraAlarmEventBean>> callback) {
            // The -1 bounds fail the ctimeStart > 0 test in queryAlarms, which then loads all of
            // the user's events.
            this(userId, -1, -1, callback);
        }

        @Override
        public void run() {
            // The query goes through getInstance, since this static nested class holds no
            // reference to the database.
            result = CameraAlarmDatabase.getInstance().queryAlarms(userId, ctimeStart, ctimeEnd);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.accept(result);
                }
            });
        }
    }
}
