package org.hg.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper that opens its database for writing at once and wraps the common calls.
 */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    protected final Context context;
    protected final SQLiteDatabase database;

    public BaseDatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
        this.database = getWritableDatabase();
    }

    /** The new row's id, or -1 on failure. */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public int count(String table, String whereClause, String[] whereArgs) {
        Cursor cursor = database.query(table, new String[]{"count(*)"}, whereClause, whereArgs,
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
