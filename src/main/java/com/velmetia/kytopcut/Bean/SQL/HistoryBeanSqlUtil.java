/*
 * Singleton over one SQLite table keyed by image path. initDbHelp must be called before any other
 * method, because the helper is null until then; the database file itself is created on first
 * open. Writes go through add, delByID and delAll. Each of them posts a ChangeDataBean on the
 * default EventBus after its write, so subscribers can reload through searchAll.
 */
package com.velmetia.kytopcut.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmetia.kytopcut.Bean.ChangeDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The history in SQLite. Every change posts a ChangeDataBean.
 */
public class HistoryBeanSqlUtil {
    private static final HistoryBeanSqlUtil ourInstance = new HistoryBeanSqlUtil();
    private static final String TABLE = "history";
    private SQLiteOpenHelper mDbHelper;

    public static HistoryBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private HistoryBeanSqlUtil() {
    }

    public void initDbHelp(Context context) {
        // The schema is version 1 and onUpgrade is empty, so the table is created once and this
        // code never alters it afterwards.
        mDbHelper = new SQLiteOpenHelper(context, "history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (img_path TEXT PRIMARY KEY, type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void addImg(String path, String type) {
        add(new HistoryBean(path, type));
    }

    /**
     * Inserts the picture, replacing the entry with the same path.
     */
    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        values.put("img_path", bean.getImgPath());
        values.put("type", bean.getType());
        // CONFLICT_REPLACE deletes the old row and inserts a new one. Re-adding a stored path
        // therefore gives it a new rowid and the new type, which moves it to the end of
        // searchAll's order.
        mDbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        EventBus.getDefault().post(new ChangeDataBean());
    }

    /**
     * Every entry, oldest first.
     */
    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = new ArrayList<>();
        // Ordering by the implicit rowid gives insertion order. try-with-resources closes the
        // cursor even if reading throws.
        try (Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE, new String[]{"img_path", "type"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(new HistoryBean(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    public void delByID(String path) {
        // Deleting a path that is not stored changes nothing, but the event is still posted.
        mDbHelper.getWritableDatabase().delete(TABLE, "img_path = ?", new String[]{path});
        EventBus.getDefault().post(new ChangeDataBean());
    }

    public void delAll() {
        mDbHelper.getWritableDatabase().delete(TABLE, null, null);
        EventBus.getDefault().post(new ChangeDataBean());
    }
}
