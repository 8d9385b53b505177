/*
 * Saves and observes reminder records keyed by feature in the feature_reminded_log table of a Room
 * database. saveTask writes through insertAdapter inside a blocking write transaction.
 * observeTasks returns a Flow that runs queryByFeatureKey and runs it again whenever Room reports
 * that table as changed. The insert uses INSERT OR IGNORE, so a row that would break a constraint
 * is skipped and leaves the stored row as it was.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import data.reminder.FeatureRemindedLog;

import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.flow.Flow;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;

public final class FeatureRemindedDaoImpl extends TaskDao {
    private final RoomDatabase database;
    private final EntityInsertAdapter<FeatureRemindedLog> insertAdapter;

    public FeatureRemindedDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<FeatureRemindedLog>() {
            @Override
            protected String createQuery() {
                // OR IGNORE keeps the stored row on a key clash instead of replacing it or
                // throwing, so a repeat save has no effect.
                return "INSERT OR IGNORE INTO `feature_reminded_log` (`feature_key`,`reminded_at`) VALUES (?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, FeatureRemindedLog value) {
                // A null key is bound with bindNull, since bindText is given only non-null text.
                if (value.getFeatureKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.getFeatureKey());
                }
                statement.bindLong(2, value.getRemindedAt());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void saveTask(final FeatureRemindedLog log) {
        final FeatureRemindedDaoImpl featureRemindedDaoImpl = this;
        // Runs on a writable connection inside a transaction and blocks until the insert finishes.
        DBUtil.performBlocking(featureRemindedDaoImpl.database, false, true, connection -> featureRemindedDaoImpl.insertLogEntry(log, connection));
    }

    @Override
    public Flow<FeatureRemindedLog> observeTasks(final String featureKey) {
        // FlowUtil watches the feature_reminded_log table and re-runs the query after each write
        // to it, emitting the new result. It emits null while no row exists for the key.
        return FlowUtil.createFlow(this.database, false, new String[]{"feature_reminded_log"}, connection -> queryByFeatureKey(featureKey, connection));
    }

    private Object insertLogEntry(FeatureRemindedLog entity, SQLiteConnection connection) {
        // insert returns nothing here, so an ignored duplicate is indistinguishable from a fresh
        // row to the caller.
        this.insertAdapter.insert(connection, entity);
        return null;
    }

    private static FeatureRemindedLog queryByFeatureKey(String featureKey, SQLiteConnection connection) {
        // LIMIT 1 guarantees at most one row, so the single step below reads the whole result.
        SQLiteStatement statement = connection.prepare("SELECT * FROM feature_reminded_log WHERE feature_key = ? LIMIT 1");
        try {
            if (featureKey == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, featureKey);
            }
            int columnFeatureKey = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "feature_key");
            int columnRemindedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "reminded_at");
            FeatureRemindedLog result = null;
            // No row means the method returns null, which the Flow passes on as is.
            if (statement.step()) {
                result = new FeatureRemindedLog(statement.isNull(columnFeatureKey) ? null : statement.getText(columnFeatureKey), statement.getLong(columnRemindedAt));
            }
            return result;
        } finally {
            statement.close();
        }
    }
}
