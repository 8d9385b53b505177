/*
 * Stores user credentials in the user_credential table, where an is_current flag marks rows.
 * Lookups and writes each run through DBUtil.performBlocking, while observeAll wraps a query for
 * the current row in an RxRoom Flowable that re-runs whenever the table changes. Saving goes
 * through an upsert adapter that tries an INSERT and, on a key clash, runs an UPDATE keyed by
 * user_id. insertCredential and hasCredential run the base class's own bodies inside a write
 * transaction, and the protected overrides supply the raw queries those bodies call.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.model2.UserCredential;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.rxjava3.RxRoom;
import io.reactivex.rxjava3.core.Flowable;

public final class UserCredentialDaoImpl extends UserCredentialDao {

    private final RoomDatabase db;
    /**
     * Pairs the insert and update adapters below. Room tries the insert first and falls back to
     * the update when a unique constraint fails, so a known user_id is rewritten rather than
     * duplicated.
     */
    private final EntityUpsertAdapter<UserCredential> upsertionAdapter;

    public UserCredentialDaoImpl(RoomDatabase database) {
        this.db = database;
        this.upsertionAdapter = new EntityUpsertAdapter<>(
                new EntityInsertAdapter<UserCredential>() {
                    @Override
                    protected String createQuery() {
                        // A plain INSERT without OR REPLACE, so a duplicate key raises the
                        // conflict that sends the upsert to the update path.
                        return "INSERT INTO `user_credential` (`user_id`,`access_token`,`access_token_expires_at`,`bearer_token`,`bearer_token_expires_at`,`create_at`,`update_at`,`is_current`) VALUES (?,?,?,?,?,?,?,?)";
                    }

                    @Override
                    protected void bind(SQLiteStatement stmt, UserCredential entity) {
                        if (entity.getUserId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindText(1, entity.getUserId());
                        }

                        if (entity.getAccessToken() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindText(2, entity.getAccessToken());
                        }

                        // Expiry times and timestamps are bound as raw longs, in whatever unit the
                        // entity holds.
                        stmt.bindLong(3, entity.getAccessTokenExpiresAt());

                        if (entity.getBearerToken() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindText(4, entity.getBearerToken());
                        }

                        stmt.bindLong(5, entity.getBearerTokenExpiresAt());
                        stmt.bindLong(6, entity.getCreateTimestamp());
                        stmt.bindLong(7, entity.getUpdateTimestamp());
                        // is_current is stored as 1 or 0; the readers treat any nonzero value as
                        // true.
                        long isCurrentVal = entity.isCurrent() ? 1 : 0;
                        stmt.bindLong(8, isCurrentVal);
                    }
                },
                new EntityDeleteOrUpdateAdapter<UserCredential>() {
                    @Override
                    protected String createQuery() {
                        // Parameter 9 repeats user_id as the match key, and a null user_id matches
                        // no row.
                        return "UPDATE `user_credential` SET `user_id` = ?,`access_token` = ?,`access_token_expires_at` = ?,`bearer_token` = ?,`bearer_token_expires_at` = ?,`create_at` = ?,`update_at` = ?,`is_current` = ? WHERE `user_id` = ?";
                    }

                    @Override
                    protected void bind(SQLiteStatement stmt, UserCredential entity) {
                        if (entity.getUserId() == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindText(1, entity.getUserId());
                        }

                        if (entity.getAccessToken() == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindText(2, entity.getAccessToken());
                        }

                        stmt.bindLong(3, entity.getAccessTokenExpiresAt());

                        if (entity.getBearerToken() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindText(4, entity.getBearerToken());
                        }

                        stmt.bindLong(5, entity.getBearerTokenExpiresAt());
                        stmt.bindLong(6, entity.getCreateTimestamp());
                        stmt.bindLong(7, entity.getUpdateTimestamp());
                        long isCurrentVal = entity.isCurrent() ? 1 : 0;
                        stmt.bindLong(8, isCurrentVal);

                        if (entity.getUserId() == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindText(9, entity.getUserId());
                        }
                    }
                }
        );
    }

    /**
     * Marks every current credential as not current in one statement and keeps the rows; when no
     * row is current, nothing changes.
     */
    private static Object clearCurrentImpl(SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(
                "UPDATE user_credential SET is_current = 0 WHERE is_current = 1"
        );

        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }

        return null;
    }

    /**
     * Deletes only rows flagged current; rows that are not current remain.
     */
    private static Object deleteCurrentImpl(SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(
                "DELETE FROM user_credential WHERE is_current = 1"
        );

        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }

        return null;
    }

    /**
     * Delegates to the base class's insertCredential while the transaction opened by
     * insertCredential below is active.
     */
    private Long insertCredentialImpl(UserCredential cred, SQLiteConnection _connection) {
        return super.insertCredential(cred);
    }

    /**
     * Delegates to the base class's hasCredential, so whatever it reads or writes happens within
     * the single transaction opened by hasCredential below.
     */
    private Boolean hasCredentialImpl(String userId, SQLiteConnection _connection) {
        return super.hasCredential(userId);
    }

    /**
     * LIMIT 1 yields at most one row. The result is null when the user is unknown or userId is
     * null.
     */
    private static UserCredential findByUserIdImpl(String userId, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(
                "SELECT * FROM user_credential WHERE user_id = ? LIMIT 1"
        );

        try {
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, userId);
            }

            int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
            int _cursorIndexOfAccessToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "access_token");
            int _cursorIndexOfAccessTokenExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "access_token_expires_at");
            int _cursorIndexOfBearerToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bearer_token");
            int _cursorIndexOfBearerTokenExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bearer_token_expires_at");
            int _cursorIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            int _cursorIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
            int _cursorIndexOfIsCurrent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_current");

            UserCredential _result;
            if (_stmt.step()) {
                String _tmpUserId;
                if (_stmt.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
                }

                String _tmpAccessToken;
                if (_stmt.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _stmt.getText(_cursorIndexOfAccessToken);
                }

                long _tmpAccessTokenExpiresAt = _stmt.getLong(_cursorIndexOfAccessTokenExpiresAt);

                String _tmpBearerToken;
                if (_stmt.isNull(_cursorIndexOfBearerToken)) {
                    _tmpBearerToken = null;
                } else {
                    _tmpBearerToken = _stmt.getText(_cursorIndexOfBearerToken);
                }

                long _tmpBearerTokenExpiresAt = _stmt.getLong(_cursorIndexOfBearerTokenExpiresAt);
                long _tmpCreateAt = _stmt.getLong(_cursorIndexOfCreateAt);
                long _tmpUpdateAt = _stmt.getLong(_cursorIndexOfUpdateAt);
                // Any nonzero is_current value reads as true.
                boolean _tmpIsCurrent = ((int) _stmt.getLong(_cursorIndexOfIsCurrent)) != 0;

                // The arguments follow the constructor's parameter order, which must match the
                // column reads above.
                _result = new UserCredential(
                        _tmpUserId,
                        _tmpAccessToken,
                        _tmpAccessTokenExpiresAt,
                        _tmpBearerToken,
                        _tmpBearerTokenExpiresAt,
                        _tmpCreateAt,
                        _tmpUpdateAt,
                        _tmpIsCurrent
                );
            } else {
                _result = null;
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns a list with at most one credential because of LIMIT 1; an empty list means no row is
     * current. There are no parameters, so nothing is bound before reading.
     */
    private static List findCurrentImpl(SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(
                "SELECT * FROM user_credential WHERE is_current = 1 LIMIT 1"
        );

        try {
            int _cursorIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
            int _cursorIndexOfAccessToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "access_token");
            int _cursorIndexOfAccessTokenExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "access_token_expires_at");
            int _cursorIndexOfBearerToken = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bearer_token");
            int _cursorIndexOfBearerTokenExpiresAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bearer_token_expires_at");
            int _cursorIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            int _cursorIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
            int _cursorIndexOfIsCurrent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_current");

            // An empty list can be emitted where a null could not, since RxJava streams reject
            // null values.
            ArrayList<UserCredential> _result = new ArrayList<>();

            while (_stmt.step()) {
                UserCredential _item;

                String _tmpUserId;
                if (_stmt.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _stmt.getText(_cursorIndexOfUserId);
                }

                String _tmpAccessToken;
                if (_stmt.isNull(_cursorIndexOfAccessToken)) {
                    _tmpAccessToken = null;
                } else {
                    _tmpAccessToken = _stmt.getText(_cursorIndexOfAccessToken);
                }

                long _tmpAccessTokenExpiresAt = _stmt.getLong(_cursorIndexOfAccessTokenExpiresAt);

                String _tmpBearerToken;
                if (_stmt.isNull(_cursorIndexOfBearerToken)) {
                    _tmpBearerToken = null;
                } else {
                    _tmpBearerToken = _stmt.getText(_cursorIndexOfBearerToken);
                }

                long _tmpBearerTokenExpiresAt = _stmt.getLong(_cursorIndexOfBearerTokenExpiresAt);
                long _tmpCreateAt = _stmt.getLong(_cursorIndexOfCreateAt);
                long _tmpUpdateAt = _stmt.getLong(_cursorIndexOfUpdateAt);
                boolean _tmpIsCurrent = ((int) _stmt.getLong(_cursorIndexOfIsCurrent)) != 0;

                _item = new UserCredential(
                        _tmpUserId,
                        _tmpAccessToken,
                        _tmpAccessTokenExpiresAt,
                        _tmpBearerToken,
                        _tmpBearerTokenExpiresAt,
                        _tmpCreateAt,
                        _tmpUpdateAt,
                        _tmpIsCurrent
                );

                _result.add(_item);
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Only create_at is selected, so column 0 holds it. Returns null when no row matches or the
     * stored value is NULL.
     */
    private static Long findCreateAtImpl(String userId, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare(
                "SELECT create_at FROM user_credential WHERE user_id = ?"
        );

        try {
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, userId);
            }

            Long _result;
            if (_stmt.step()) {
                if (_stmt.isNull(0)) {
                    _result = null;
                } else {
                    _result = _stmt.getLong(0);
                }
            } else {
                _result = null;
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Sets is_current for one user and returns how many rows changed. Example: an unknown userId
     * updates nothing and returns 0.
     */
    private static Integer updateIsCurrentImpl(
            boolean current,
            String userId,
            SQLiteConnection _connection
    ) {
        SQLiteStatement _stmt = _connection.prepare(
                "UPDATE user_credential SET is_current = ? WHERE user_id = ?"
        );

        try {
            long _tmp = current ? 1 : 0;
            _stmt.bindLong(1, _tmp);

            if (userId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2, userId);
            }

            _stmt.step();

            // getTotalChangedRows asks the connection for the rows changed by its most recent
            // statement, which is the UPDATE just stepped.
            return SQLiteConnectionUtil.getTotalChangedRows(_connection);
        } finally {
            _stmt.close();
        }
    }

    private Long upsertCredentialImpl(UserCredential credential, SQLiteConnection _connection) {
        // Returns the id reported by the upsert adapter, which itself chooses between insert and
        // update.
        return this.upsertionAdapter.upsertAndReturnId(_connection, credential);
    }

    /**
     * Returns an empty list because this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        List converters = Collections.emptyList();
        return converters;
    }

    @Override
    public void clearExpired() {
        UserCredentialDaoImpl impl = this;
        // Runs clearCurrentImpl in a write transaction, so current rows become non-current and
        // none are deleted.
        DBUtil.performBlocking(impl.db, false, true, (_connection) -> clearCurrentImpl(_connection));
    }

    @Override
    public void clearAll() {
        UserCredentialDaoImpl impl = this;
        // Runs deleteCurrentImpl in a write transaction, which removes only rows flagged current.
        DBUtil.performBlocking(impl.db, false, true, (_connection) -> deleteCurrentImpl(_connection));
    }

    @Override
    public UserCredential findByUserId(final String userId) {
        UserCredentialDaoImpl _this = this;
        // Read-only and outside a transaction; a null result passes through the cast unchanged.
        return (UserCredential) DBUtil.performBlocking(
                _this.db,
                true,
                false,
                (_connection) -> findByUserIdImpl(userId, _connection)
        );
    }

    @Override
    public Flowable<List<UserCredential>> observeAll() {
        // Naming user_credential makes RxRoom re-run findCurrentImpl and emit again after each
        // write to that table. The false argument runs the query outside a transaction.
        return RxRoom.createFlowable(
                this.db,
                false,
                new String[]{"user_credential"},
                (_connection) -> findCurrentImpl(_connection)
        );
    }

    @Override
    protected Long findExpiresAt(String userId) {
        UserCredentialDaoImpl _this = this;
        // Reads the user's create_at through findCreateAtImpl on a read-only connection.
        return DBUtil.performBlocking(_this.db, true, false, (_connection) -> findCreateAtImpl(userId, _connection));
    }

    @Override
    public long insertCredential(final UserCredential cred) {
        UserCredentialDaoImpl _this = this;
        // The Long from the base implementation is unboxed on return, so a null result would throw
        // NullPointerException here.
        return (Long) DBUtil.performBlocking(_this.db, false, true, (_connection) -> _this.insertCredentialImpl(cred, _connection));
    }

    @Override
    public boolean hasCredential(String userId) {
        UserCredentialDaoImpl _this = this;
        // Unlike the other lookups, this runs on a writable connection inside a transaction, and
        // the Boolean is unboxed on return.
        return (Boolean) DBUtil.performBlocking(_this.db, false, true, (_connection) -> _this.hasCredentialImpl(userId, _connection));
    }

    @Override
    protected int deleteByUserId(final String userId, final boolean current) {
        UserCredentialDaoImpl _this = this;
        // Sets is_current to the given flag for userId and returns the number of rows changed; no
        // row is removed.
        return (Integer) DBUtil.performBlocking(
                _this.db,
                false,
                true,
                (_connection) -> updateIsCurrentImpl(current, userId, _connection)
        );
    }

    @Override
    protected long insertOne(final UserCredential entity) {
        UserCredentialDaoImpl _this = this;
        // Upserts one credential in a write transaction and unboxes the returned id.
        return (Long) DBUtil.performBlocking(_this.db, false, true, (_connection) -> _this.upsertCredentialImpl(entity, _connection));
    }
}
