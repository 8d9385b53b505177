package api.tags;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * AccountDao over the member database's `AccountActivate` table. It needs no type converters.
 */
public final class AccountDao_Impl implements AccountDao {
    private final RoomDatabase database;

    public AccountDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
