package app.dao;

import G3.b_2;
import G3.d_2;

import data.reminder.FeatureRemindedLog;

import java.util.Collections;
import java.util.List;

import Kg.e_2;
import w3.g_2;
import w3.z_2;
import y3.j_2;

/**
 * DAO for feature_reminded_log, which records when a feature reminder was shown, one lookup per
 * feature_key.
 */
public final class FeatureRemindedDaoImpl extends TaskDao {
    private final z_2 database;
    private final g_2<FeatureRemindedLog> insertAdapter;

    public FeatureRemindedDaoImpl(z_2 database) {
        this.database = database;
        this.insertAdapter = new g_2<FeatureRemindedLog>() {
            @Override
            protected String b() {
                // OR IGNORE keeps the existing row when the insert hits a constraint, so an
                // earlier reminded_at is not overwritten.
                return "INSERT OR IGNORE INTO `feature_reminded_log` (`feature_key`,`reminded_at`) VALUES (?,?)";
            }

            @Override
            protected void a(d_2 statement, FeatureRemindedLog value) {
                if (value.getFeatureKey() == null) {
                    statement.k(1);
                } else {
                    statement.L(1, value.getFeatureKey());
                }
                statement.h(2, value.getRemindedAt());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveTask(final FeatureRemindedLog log) {
        final FeatureRemindedDaoImpl featureRemindedDaoImpl = this;
        C3.b_2.d(featureRemindedDaoImpl.database, false, true, connection -> featureRemindedDaoImpl.insertLogEntry(log, connection));
    }

    @Override
    public e_2<FeatureRemindedLog> observeTasks(final String featureKey) {
        // The query is tied to the feature_reminded_log table name passed alongside it.
        return j_2.a(this.database, false, new String[]{"feature_reminded_log"}, connection -> queryByFeatureKey(featureKey, connection));
    }

    private Object insertLogEntry(FeatureRemindedLog entity, b_2 connection) {
        this.insertAdapter.c(connection, entity);
        return null;
    }

    private static FeatureRemindedLog queryByFeatureKey(String featureKey, b_2 connection) {
        // LIMIT 1 returns at most one log per key. With no match the result is null.
        d_2 statement = connection.l1("SELECT * FROM feature_reminded_log WHERE feature_key = ? LIMIT 1");
        try {
            // A null key binds NULL, which matches no rows.
            if (featureKey == null) {
                statement.k(1);
            } else {
                statement.L(1, featureKey);
            }
            int columnFeatureKey = C3.m_2.d(statement, "feature_key");
            int columnRemindedAt = C3.m_2.d(statement, "reminded_at");
            FeatureRemindedLog result = null;
            if (statement.i1()) {
                result = new FeatureRemindedLog(statement.isNull(columnFeatureKey) ? null : statement.W0(columnFeatureKey), statement.getLong(columnRemindedAt));
            }
            return result;
        } finally {
            statement.close();
        }
    }
}
