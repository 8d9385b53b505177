package app.dao;

import G3.b_2;
import G3.d_2;
import app.database.model.DownloadRecord;
import lg.J_2;
import w3.g_2;
import w3.z_2;

import java.util.Collections;
import java.util.List;

/**
 * Data access for mapping_drama_actor. Rows are written from DownloadRecord values.
 */
public final class MappingDramaActorDaoImpl implements MappingDramaActorDao {
    private final z_2 database;
    private final g_2<DownloadRecord> insertAdapter;

    public MappingDramaActorDaoImpl(final z_2 database) {
        this.database = database;
        this.insertAdapter = new g_2<DownloadRecord>() {
            @Override
            protected String b() {
                // nullif(?, 0) turns an id of 0 into NULL, and any other id is written as given.
                // OR REPLACE overwrites a row that clashes on a unique key.
                return "INSERT OR REPLACE INTO `mapping_drama_actor` (`id`,`drama_id`,`actor_id`) VALUES (nullif(?, 0),?,?)";
            }

            // getTotalBytes fills position 1 (id), getFileName fills position 2 (drama_id) and
            // getRetryCount fills position 3 (actor_id).
            @Override
            protected void a(final d_2 p0, final DownloadRecord p1) {
                p0.h(1, p1.getTotalBytes());
                if (p1.getFileName() == null) {
                    p0.k(2);
                } else {
                    p0.L(2, p1.getFileName());
                }
                p0.h(3, (long) p1.getRetryCount());
            }
        };
    }

    /**
     * Deletes every mapping row, with no filter.
     */
    private static Object clearInternal(final b_2 _connection) {
        final String _sql = "DELETE FROM mapping_drama_actor";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            _stmt.i1();
        } finally {
            _stmt.close();
        }
        return null;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private long[] insertInternal(final DownloadRecord[] downloads, final b_2 _connection) {
        final long[] _result = this.insertAdapter.e(_connection, downloads);
        return _result;
    }

    private J_2 replaceInternal(final DownloadRecord[] downloads, final b_2 _connection) {
        // The call must reach the interface default through super; calling this.replace would
        // re-enter the override and recurse.
        MappingDramaActorDao.super.replace(downloads);
        return J_2.INSTANCE;
    }

    @Override                      
    public void clearMappings() {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return MappingDramaActorDaoImpl.clearInternal(_connection);
        });
    }

    @Override                      
    public long[] insertMappings(final DownloadRecord... downloads) {
        return C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.insertInternal(downloads, _connection);
        });
    }

    @Override                      
    public void replace(final DownloadRecord... downloads) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.replaceInternal(downloads, _connection);
        });
    }
}
