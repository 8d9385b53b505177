package api.tags;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * IdentityProviderDao over the member database's `identity_providers` table. It needs no type converters.
 */
public final class IdentityProviderDao_Impl implements IdentityProviderDao {
    private final RoomDatabase database;

    public IdentityProviderDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
