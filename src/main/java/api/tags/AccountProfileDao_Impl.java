package api.tags;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * AccountProfileDao over the member database's `AccountProfile` table. It needs no type converters.
 */
public final class AccountProfileDao_Impl implements AccountProfileDao {
    private final RoomDatabase database;

    public AccountProfileDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
