/*
 * Opens the SQLite database data.db at schema version 1 through OrmLite and keeps a DAO for Inbox
 * rows keyed by Integer. The table is created if absent both on first creation and on any upgrade,
 * with no migration of existing columns, and the DAO is rebuilt each time. SQL errors are printed
 * and swallowed, so inboxDao can stay null.
 */
package app.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralviza.karaokeplayerremote.entity.Inbox;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public Dao<Inbox, Integer> inboxDao;

    public DatabaseHelper(Context context) {
        super(context, "data.db", null, 1);

        try {
            // Built from the helper's connection source before the table may exist.
            inboxDao = DaoManager.createDao(connectionSource, Inbox.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Inbox.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            inboxDao = DaoManager.createDao(connectionSource, Inbox.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Inbox.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            inboxDao = DaoManager.createDao(connectionSource, Inbox.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
