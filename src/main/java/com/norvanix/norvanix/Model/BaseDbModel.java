package com.norvanix.norvanix.Model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's one database file for the models. Each model creates its own table in it.
 */
public abstract class BaseDbModel {

    private static final String DATABASE_NAME = "norvanix.db";
    private static final int DATABASE_VERSION = 1;
    protected SQLiteDatabase mDbForWrite;

    public BaseDbModel(Context mContext, boolean isWritable) {
        SQLiteOpenHelper mDbHelper = new SQLiteOpenHelper(mContext.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The models create their tables through createTable.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        mDbForWrite = isWritable ? mDbHelper.getWritableDatabase() : mDbHelper.getReadableDatabase();
    }

    /**
     * Runs a create statement. Only a writable database can create a table.
     */
    protected void createTable(String mCreateTableQuery, boolean isWritable) {
        if (isWritable) {
            mDbForWrite.execSQL(mCreateTableQuery);
        }
    }
}
