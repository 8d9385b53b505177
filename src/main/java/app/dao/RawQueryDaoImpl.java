/*
 * Passes each SupportSQLiteQuery straight to the Room database and returns the resulting Cursor;
 * no type converters are needed.
 */
package app.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class RawQueryDaoImpl extends CursorQuery {
    private final RoomDatabase database;

    public RawQueryDaoImpl(final RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override                      
    public Cursor query(final androidx.sqlite.db.SupportSQLiteQuery sqLiteQuery) {
        return database.query(sqLiteQuery);
    }
}
