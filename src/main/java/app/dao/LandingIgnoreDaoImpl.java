/*
 * Stores and reads landing_ignore rows through Room, limited to the users whose user_credential
 * row has is_current = 1. Writes go through one upsert adapter keyed on landing_page_id and
 * user_id. The clear and list queries are static helpers that each prepare, step and close their
 * own statement. Each public method passes its helper to DBUtil.performBlocking, which supplies
 * the connection: the two write paths ask for a writable transaction, and the list path asks for a
 * read-only connection without one.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.database.model.LandingIgnore;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LandingIgnoreDaoImpl extends EpisodeDao {
    private final RoomDatabase database;
    /**
     * Pairs an INSERT with an UPDATE. upsert tries the insert first and, on a uniqueness conflict,
     * runs the update for that same entity instead.
     */
    private final EntityUpsertAdapter<LandingIgnore> insertAdapter;

    public LandingIgnoreDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityUpsertAdapter<LandingIgnore>(new EntityInsertAdapter<LandingIgnore>() {
            @Override
            protected String createQuery() {
                // Parameters 1 to 4 follow this column order, and the index numbers used in bind
                // below must match it.
                return "INSERT INTO `landing_ignore` (`effective_timestamp`,`expiry_timestamp`,`landing_page_id`,`user_id`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final LandingIgnore p1) {
                // Timestamps are bound as raw longs with no conversion. A null id is bound as SQL
                // NULL rather than skipped, so every parameter is always set.
                p0.bindLong(1, p1.getEffectiveTimestamp());
                p0.bindLong(2, p1.getExpiryTimestamp());
                if (p1.getLandingPageId() == null) {
                    p0.bindNull(3);
                } else {
                    p0.bindText(3, p1.getLandingPageId());
                }
                if (p1.getUserId() == null) {
                    p0.bindNull(4);
                } else {
                    p0.bindText(4, p1.getUserId());
                }
            }
        }, new EntityDeleteOrUpdateAdapter<LandingIgnore>() {
            @Override
            protected String createQuery() {
                // The WHERE clause matches landing_page_id and user_id together, so that pair is
                // what the update path uses as the row key. Parameters 5 and 6 repeat the entity's
                // own ids.
                return "UPDATE `landing_ignore` SET `effective_timestamp` = ?,`expiry_timestamp` = ?,`landing_page_id` = ?,`user_id` = ? WHERE `landing_page_id` = ? AND `user_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final LandingIgnore p1) {
                p0.bindLong(1, p1.getEffectiveTimestamp());
                p0.bindLong(2, p1.getExpiryTimestamp());
                if (p1.getLandingPageId() == null) {
                    p0.bindNull(3);
                } else {
                    p0.bindText(3, p1.getLandingPageId());
                }
                if (p1.getUserId() == null) {
                    p0.bindNull(4);
                } else {
                    p0.bindText(4, p1.getUserId());
                }
                // A null id here produces `= NULL` in the WHERE clause, which SQL never treats as
                // true, so an entity with a null id updates no row.
                if (p1.getLandingPageId() == null) {
                    p0.bindNull(5);
                } else {
                    p0.bindText(5, p1.getLandingPageId());
                }
                if (p1.getUserId() == null) {
                    p0.bindNull(6);
                } else {
                    p0.bindText(6, p1.getUserId());
                }
            }
        });
    }

    /**
     * Deletes, in one statement, the rows of every user whose credential is current, plus every
     * row whose user_id is the empty string. It returns null only because the performBlocking
     * block must return a value.
     */
    private static Object clearIgnoredInternal(final SQLiteConnection _connection) {
        final String _sql = "\n" +
                "        DELETE FROM landing_ignore \n" +
                "        WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)\n" +
                "        OR user_id = ''\n" +
                "    ";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // One step runs the whole DELETE. The finally block closes the statement even if the
            // step throws.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * The first half of the UNION returns rows owned by a current user. The second half adds empty
     * user_id rows only when no credential is current. Example: with one current user who owns two
     * rows, the result is those two rows and no empty-id rows; with no current user, only the
     * empty-id rows come back. Rows whose user_id is NULL match neither half.
     */
    private static List getIgnoredInternal(final SQLiteConnection _connection) {
        final String _sql = "\n" +
                "        SELECT * FROM landing_ignore\n" +
                "        WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)\n" +
                "        UNION\n" +
                "        SELECT * FROM landing_ignore\n" +
                "        WHERE user_id = '' AND NOT EXISTS (SELECT 1 FROM user_credential WHERE is_current = 1)\n" +
                "    ";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            // Column indexes are resolved once, by name, before stepping. getColumnIndexOrThrow
            // fails at once if the SELECT * result lacks one of them.
            final int _columnIndexOfEffectiveTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "effective_timestamp");
            final int _columnIndexOfExpiryTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiry_timestamp");
            final int _columnIndexOfLandingPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "landing_page_id");
            final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
            final List<LandingIgnore> _result = new ArrayList<>();
            while (_stmt.step()) {
                final long _tmpEffectiveTimestamp;
                _tmpEffectiveTimestamp = _stmt.getLong(_columnIndexOfEffectiveTimestamp);
                final long _tmpExpiryTimestamp;
                _tmpExpiryTimestamp = _stmt.getLong(_columnIndexOfExpiryTimestamp);
                final String _tmpLandingPageId;
                // The isNull checks keep SQL NULL as a Java null instead of reading it as text.
                if (_stmt.isNull(_columnIndexOfLandingPageId)) {
                    _tmpLandingPageId = null;
                } else {
                    _tmpLandingPageId = _stmt.getText(_columnIndexOfLandingPageId);
                }
                final String _tmpUserId;
                if (_stmt.isNull(_columnIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId);
                }
                _result.add(new LandingIgnore(_tmpEffectiveTimestamp, _tmpExpiryTimestamp, _tmpLandingPageId, _tmpUserId));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * The list is empty because every column maps directly to a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Upserts each entity in the list on the given connection, one after another. An empty list
     * writes nothing.
     */
    private Object insertInternal(final List statuses, final SQLiteConnection _connection) {
        this.insertAdapter.upsert(_connection, statuses);
        return null;
    }

    @Override                      public void clearEpisodes() {
        // The arguments mean not read-only and inside a transaction, so the delete runs as one
        // write transaction.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return LandingIgnoreDaoImpl.clearIgnoredInternal(_connection);
        });
    }

    @Override                      
    public List<LandingIgnore> listEpisodes() {
        // Read-only and outside a transaction, because this path only runs a SELECT.
        return DBUtil.performBlocking(this.database, true, false, (_connection) -> {
            return LandingIgnoreDaoImpl.getIgnoredInternal(_connection);
        });
    }

    @Override                      
    public void saveEpisodes(final List<LandingIgnore> statuses) {
        // The whole list is upserted inside one write transaction, so the saves commit together.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.insertInternal(statuses, _connection);
        });
    }
}
