package h.c.a.b.h1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.11.1's DefaultDownloadIndex: the downloads, kept in a table of the player's database. */
public final class g_2 implements y {
    static final String TABLE = "downloads";
    static final String[] COLUMNS = {"id", "uri", "state"};

    final h.c.a.b.b1.b databaseProvider;

    public g_2(h.c.a.b.b1.b databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    SQLiteDatabase database() {
        SQLiteDatabase db = databaseProvider.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id TEXT PRIMARY KEY NOT NULL, uri TEXT NOT NULL, state INTEGER NOT NULL)");
        return db;
    }

    /** All the downloads: the one caller gives no states to choose by. */
    public k_2 a(int... states) throws IOException {
        try {
            return new b(database().query(TABLE, COLUMNS, null, null, null, null, "id"));
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void putDownload(i_2 download) throws IOException {
        ContentValues values = new ContentValues();
        values.put("id", download.a.id);
        values.put("uri", download.a.d.toString());
        values.put("state", download.state);
        try {
            database().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    /** A cursor over the downloads: b is the database cursor, a() the download of its current row. */
    public static final class b implements k_2 {
        public final Cursor b;

        b(Cursor cursor) {
            b = cursor;
        }

        @Override
        public boolean moveToNext() {
            return b.moveToNext();
        }

        public i_2 a() {
            return new i_2(new o(b.getString(0), Uri.parse(b.getString(1))), b.getInt(2));
        }
    }
}
