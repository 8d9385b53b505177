/*
 * Writes and clears actor rows through Room. Each overriding method gets a writable connection
 * inside a transaction from DBUtil.performBlocking and passes it to a private helper. Inserts
 * share one adapter that writes TagRecord values as OR REPLACE rows, and insertActors runs the
 * interface's default body under that transaction.
 */
package app.dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.database.model.TagRecord;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;

public final class ActorDaoImpl implements ActorDao {

    /**
     * Built once in the constructor and reused for every insert; its statement text and its bind
     * order must change together.
     */
    private final EntityInsertAdapter<TagRecord> actorInsertionAdapter;
    private final RoomDatabase db;

    public ActorDaoImpl(final RoomDatabase database) {
        this.db = database;
        this.actorInsertionAdapter = new EntityInsertAdapter<TagRecord>() {

            @Override
            protected String createQuery() {
                // OR REPLACE makes a row that clashes on a key overwrite the old one instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `actors` (`actor_id`,`actor_name`,`thumb_url`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, TagRecord entity) {
                // Parameter 1 (actor_id) takes the record's count value; a null name or code binds
                // SQL NULL rather than throwing.
                statement.bindLong(1, entity.getCount());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }

                if (entity.getCode() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getCode());
                }

            }
        };
    }

    /**
     * Returns an empty list because this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        List converters = Collections.emptyList();
        return converters;
    }

    /**
     * Executes one write statement with a single step and closes it even if stepping throws; the
     * null return only satisfies the lambda's result type.
     */
    private static Object deleteAllRows(final String sql, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(sql);

        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }

        return null;
    }

    private long[] insertAndReturnIdsImpl(final TagRecord[] actors, SQLiteConnection _connection) {
        // Returns one row id per record, in input order; an empty array gives an empty result.
        long[] _result = this.actorInsertionAdapter.insertAndReturnIdsArray(_connection, actors);
        return _result;
    }

    // Runs the interface's default implementation inside the transaction.
    private Unit replaceDefaultImpl(final TagRecord[] actors, SQLiteConnection connection) {
        ActorDao.super.insertActors(actors);
        return Unit.INSTANCE;
    }

    @Override
    public void clearActors() {
        ActorDaoImpl impl = this;
        DBUtil.performBlocking(impl.db, false, true, (_connection) -> deleteAllRows("DELETE FROM actors", _connection));
    }

    @Override
    public void insertActors(final TagRecord... actors) {
        ActorDaoImpl dao = this;
        DBUtil.performBlocking(dao.db, false, true, (__connection) -> dao.replaceDefaultImpl(actors, __connection));
    }

    @Override
    public long[] insertActorRows(final TagRecord... actors) {
        ActorDaoImpl _this = this;
        return DBUtil.performBlocking(_this.db, false, true, (_connection) -> _this.insertAndReturnIdsImpl(actors, _connection));
    }
}
