package com.google.android.exoplayer2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Stand-in for ExoPlayer 2.11.1's ExoDatabaseProvider: one database file; its users make their own tables. */
public final class ExoDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {
    public ExoDatabaseProvider(Context context) {
        super(context.getApplicationContext(), "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
