package h.c.a.b.b1;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for ExoPlayer 2.11.1's DatabaseProvider: hands out the player's SQLite database. */
public interface b {
    SQLiteDatabase getWritableDatabase();
}
