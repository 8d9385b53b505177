/*
 * Keeps reminded_expired_trial records for whichever users have a current credential. saveRecord
 * upserts by user_id, getRecord returns the first matching row or null, and clear deletes the rows
 * of current users. Each query is a static helper that prepares, steps and closes its own
 * statement. Each public method runs through DBUtil.performBlocking: writes use a write
 * transaction, and the lookup uses a read-only connection.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.database.model.RemindedExpiredTrial;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class RemindedExpiredTrialDaoImpl extends RecordStore {
    private final RoomDatabase database;
    /**
     * Upsert adapter that inserts first and, on a uniqueness conflict, runs the UPDATE keyed by
     * user_id.
     */
    private final EntityUpsertAdapter<RemindedExpiredTrial> insertAdapter;

    public RemindedExpiredTrialDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityUpsertAdapter<RemindedExpiredTrial>(new EntityInsertAdapter<RemindedExpiredTrial>() {
            @Override
            protected String createQuery() {
                // Both columns are text. A null value is bound as SQL NULL.
                return "INSERT INTO `reminded_expired_trial` (`user_id`,`order_id`) VALUES (?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final RemindedExpiredTrial p1) {
                if (p1.getUserId() == null) {
                    p0.bindNull(1);
                } else {
                    p0.bindText(1, p1.getUserId());
                }
                if (p1.getOrderId() == null) {
                    p0.bindNull(2);
                } else {
                    p0.bindText(2, p1.getOrderId());
                }
            }
        }, new EntityDeleteOrUpdateAdapter<RemindedExpiredTrial>() {
            @Override
            protected String createQuery() {
                // Parameter 3 repeats the user id for the WHERE clause, so user_id is the key the
                // update matches on. A null user id binds NULL and matches no row.
                return "UPDATE `reminded_expired_trial` SET `user_id` = ?,`order_id` = ? WHERE `user_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final RemindedExpiredTrial p1) {
                if (p1.getUserId() == null) {
                    p0.bindNull(1);
                } else {
                    p0.bindText(1, p1.getUserId());
                }
                if (p1.getOrderId() == null) {
                    p0.bindNull(2);
                } else {
                    p0.bindText(2, p1.getOrderId());
                }
                if (p1.getUserId() == null) {
                    p0.bindNull(3);
                } else {
                    p0.bindText(3, p1.getUserId());
                }
            }
        });
    }

    private static Object clearInternal(final SQLiteConnection _connection) {
        // Only rows of users whose credential has is_current = 1 are removed; rows of every other
        // user stay.
        final String _sql = "DELETE FROM reminded_expired_trial WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Returns the reminder owned by a current user. If several rows match, only the first one
     * stepped is returned; with no match, the result is null.
     */
    private static RemindedExpiredTrial getTrialInternal(final SQLiteConnection _connection) {
        final String _sql = "SELECT * FROM reminded_expired_trial WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
            final int _columnIndexOfOrderId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order_id");
            final RemindedExpiredTrial _result;
            // A single step is enough because this method returns at most one record.
            if (_stmt.step()) {
                final String _tmpUserId;
                if (_stmt.isNull(_columnIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId);
                }
                final String _tmpOrderId;
                if (_stmt.isNull(_columnIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId);
                }
                _result = new RemindedExpiredTrial(_tmpUserId, _tmpOrderId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * The list is empty because both columns are plain Strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Upserts one entity: it is inserted if new, otherwise, on a uniqueness conflict, the row with
     * the same user_id is updated in place.
     */
    private Object insertInternal(final RemindedExpiredTrial reminder, final SQLiteConnection _connection) {
        this.insertAdapter.upsert(_connection, reminder);
        return null;
    }

    @Override                      public void clear() {
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return RemindedExpiredTrialDaoImpl.clearInternal(_connection);
        });
    }

    @Override                      
    public RemindedExpiredTrial getRecord() {
        // Read-only and outside a transaction, since the lookup only selects.
        return DBUtil.performBlocking(this.database, true, false, (_connection) -> {
            return RemindedExpiredTrialDaoImpl.getTrialInternal(_connection);
        });
    }

    @Override                      
    public void saveRecord(final RemindedExpiredTrial reminder) {
        // The upsert runs inside a write transaction, so its insert attempt and any fallback
        // update commit together.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.insertInternal(reminder, _connection);
        });
    }
}
