package api.tags;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * DAO of the member database's `LatestLoginWay` table, registered under the Tagged marker. It
 * needs no type converters.
 */
public final class LatestLoginWayDao_Impl implements Tagged {
    private final RoomDatabase database;

    public LatestLoginWayDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
