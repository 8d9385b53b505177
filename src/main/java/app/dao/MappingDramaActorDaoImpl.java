/*
 * Writes DownloadRecord entities into the mapping_drama_actor table, and clears that table,
 * through Room. Inserts use an INSERT OR REPLACE adapter that returns the new row ids.
 * replaceMappings delegates to the interface's default method. Each public call runs through
 * DBUtil.performBlocking inside a writable transaction.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.database.model.DownloadRecord;
import kotlin.Unit;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class MappingDramaActorDaoImpl implements MappingDramaActorDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<DownloadRecord> insertAdapter;

    public MappingDramaActorDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<DownloadRecord>() {
            @Override
            protected String createQuery() {
                // OR REPLACE removes any row that conflicts on a unique key before inserting.
                // nullif stores a bound 0 in id as NULL.
                return "INSERT OR REPLACE INTO `mapping_drama_actor` (`id`,`drama_id`,`actor_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final DownloadRecord p1) {
                // Parameter 1 (id) receives the record's total bytes, parameter 2 (drama_id) its
                // file name, and parameter 3 (actor_id) its retry count widened to long.
                p0.bindLong(1, p1.getTotalBytes());
                if (p1.getFileName() == null) {
                    p0.bindNull(2);
                } else {
                    p0.bindText(2, p1.getFileName());
                }
                p0.bindLong(3, (long) p1.getRetryCount());
            }
        };
    }

    private static Object clearInternal(final SQLiteConnection _connection) {
        final String _sql = "DELETE FROM mapping_drama_actor";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private long[] insertInternal(final DownloadRecord[] downloads, final SQLiteConnection _connection) {
        // Returns one row id per record, in argument order. An empty array gives an empty id
        // array.
        final long[] _result = this.insertAdapter.insertAndReturnIdsArray(_connection, downloads);
        return _result;
    }

    private Unit replaceInternal(final DownloadRecord[] downloads, final SQLiteConnection _connection) {
        // Calls the interface's default replaceMappings, not this class's override. Its body
        // therefore runs while the transaction opened below is active, instead of recursing back
        // into performBlocking.
        MappingDramaActorDao.super.replaceMappings(downloads);
        return Unit.INSTANCE;
    }

    @Override                      
    public void clearMappings() {
        // Deletes every mapping row in one write transaction.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return MappingDramaActorDaoImpl.clearInternal(_connection);
        });
    }

    @Override                      
    public long[] insertMappings(final DownloadRecord... downloads) {
        return DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.insertInternal(downloads, _connection);
        });
    }

    @Override                      
    public void replaceMappings(final DownloadRecord... downloads) {
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.replaceInternal(downloads, _connection);
        });
    }
}
