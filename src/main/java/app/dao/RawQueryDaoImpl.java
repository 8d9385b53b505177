package app.dao;

import android.database.Cursor;
import w3.z_2;

import java.util.Collections;
import java.util.List;

public final class RawQueryDaoImpl extends CursorQuery {
    private final z_2 database;

    public RawQueryDaoImpl(final z_2 database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override                      
    public Cursor query(final H3.f_2 sqLiteQuery) {
        // The cursor is returned still open, and closing it is left to the caller.
        return database.V(sqLiteQuery);
    }
}
