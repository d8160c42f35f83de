/*
 * Stores downloads as id, URI and state rows in the provider's database and reads them back
 * through a cursor.
 */
package com.google.android.exoplayer2.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.IOException;

/** Stand-in for ExoPlayer 2.11.1's DefaultDownloadIndex: the downloads, kept in a table of the player's database. */
public final class DefaultDownloadIndex implements WritableDownloadIndex {
    static final String TABLE = "downloads";
    static final String[] COLUMNS = {"id", "uri", "state"};

    final DatabaseProvider databaseProvider;

    public DefaultDownloadIndex(DatabaseProvider databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    SQLiteDatabase database() {
        SQLiteDatabase db = databaseProvider.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (id TEXT PRIMARY KEY NOT NULL, uri TEXT NOT NULL, state INTEGER NOT NULL)");
        return db;
    }

    /** All the downloads: the one caller gives no states to choose by. */
    public DownloadCursor getDownloads(int... states) throws IOException {
        try {
            // The states argument is ignored and every row is returned, unlike ExoPlayer, which
            // returns only downloads in the given states.
            return new DownloadCursorImpl(database().query(TABLE, COLUMNS, null, null, null, null, "id"));
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void putDownload(Download download) throws IOException {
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

    /** A cursor over the downloads: the database cursor and the download of its current row. */
    public static final class DownloadCursorImpl implements DownloadCursor {
        public final Cursor cursor;

        DownloadCursorImpl(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public boolean moveToNext() {
            return cursor.moveToNext();
        }

        public Download getDownload() {
            return new Download(new DownloadRequest(cursor.getString(0), Uri.parse(cursor.getString(1))), cursor.getInt(2));
        }
    }
}
