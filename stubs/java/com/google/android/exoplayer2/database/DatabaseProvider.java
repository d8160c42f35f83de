package com.google.android.exoplayer2.database;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for ExoPlayer 2.11.1's DatabaseProvider: hands out the player's SQLite database. */
public interface DatabaseProvider {
    SQLiteDatabase getWritableDatabase();
}
