package app.dao;

import C3.m_2;
import G3.b_2;
import G3.d_2;
import app.database.model.ExpiredTrialReminder;
import w3.e_2;
import w3.g_2;
import w3.i_2;
import w3.z_2;

import java.util.Collections;
import java.util.List;

/**
 * Data access for reminded_expired_trial. Reads and clears cover only users marked is_current in
 * user_credential.
 */
public final class RemindedExpiredTrialDaoImpl extends RecordStore {
    private final z_2 database;
    private final i_2<ExpiredTrialReminder> insertAdapter;

    public RemindedExpiredTrialDaoImpl(final z_2 database) {
        this.database = database;
        this.insertAdapter = new i_2<ExpiredTrialReminder>(new g_2<ExpiredTrialReminder>() {
            @Override
            protected String b() {
                // Plain INSERT with no conflict clause. The update paired with it is keyed on
                // user_id alone.
                return "INSERT INTO `reminded_expired_trial` (`user_id`,`order_id`) VALUES (?,?)";
            }

            @Override
            protected void a(final d_2 p0, final ExpiredTrialReminder p1) {
                if (p1.getUserId() == null) {
                    p0.k(1);
                } else {
                    p0.L(1, p1.getUserId());
                }
                if (p1.getOrderId() == null) {
                    p0.k(2);
                } else {
                    p0.L(2, p1.getOrderId());
                }
            }
        }, new e_2<ExpiredTrialReminder>() {
            @Override
            protected String b() {
                return "UPDATE `reminded_expired_trial` SET `user_id` = ?,`order_id` = ? WHERE `user_id` = ?";
            }

            @Override
            protected void a(final d_2 p0, final ExpiredTrialReminder p1) {
                if (p1.getUserId() == null) {
                    p0.k(1);
                } else {
                    p0.L(1, p1.getUserId());
                }
                if (p1.getOrderId() == null) {
                    p0.k(2);
                } else {
                    p0.L(2, p1.getOrderId());
                }
                // Position 3 is the WHERE key and repeats the user_id bound at position 1.
                if (p1.getUserId() == null) {
                    p0.k(3);
                } else {
                    p0.L(3, p1.getUserId());
                }
            }
        });
    }

    private static Object clearInternal(final b_2 _connection) {
        // Deletes only the current user's rows, so other users' reminders stay.
        final String _sql = "DELETE FROM reminded_expired_trial WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            _stmt.i1();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Returns the first matching row only, or null when none matches. The query has no ORDER BY,
     * so with several current credentials the row that comes first is not fixed.
     */
    private static ExpiredTrialReminder getTrialInternal(final b_2 _connection) {
        final String _sql = "SELECT * FROM reminded_expired_trial WHERE user_id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            final int _columnIndexOfUserId = m_2.d(_stmt, "user_id");
            final int _columnIndexOfOrderId = m_2.d(_stmt, "order_id");
            final ExpiredTrialReminder _result;
            if (_stmt.i1()) {
                final String _tmpUserId;
                if (_stmt.isNull(_columnIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _stmt.W0(_columnIndexOfUserId);
                }
                final String _tmpOrderId;
                if (_stmt.isNull(_columnIndexOfOrderId)) {
                    _tmpOrderId = null;
                } else {
                    _tmpOrderId = _stmt.W0(_columnIndexOfOrderId);
                }
                _result = new ExpiredTrialReminder(_tmpUserId, _tmpOrderId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Saves one record per call through the adapter pair.
     */
    private Object insertInternal(final ExpiredTrialReminder reminder, final b_2 _connection) {
        this.insertAdapter.c(_connection, reminder);
        return null;
    }

    @Override                      public void clear() {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return RemindedExpiredTrialDaoImpl.clearInternal(_connection);
        });
    }

    @Override                      
    public ExpiredTrialReminder getRecord() {
        return C3.b_2.d(this.database, true, false, (_connection) -> {
            return RemindedExpiredTrialDaoImpl.getTrialInternal(_connection);
        });
    }

    @Override                      
    public void saveRecord(final ExpiredTrialReminder reminder) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.insertInternal(reminder, _connection);
        });
    }
}
