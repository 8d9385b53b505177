/*
 * Manages watch_next rows, which the update and lookup paths address by content_id, and builds a
 * continue-watching list by joining them with dramas. Single-row writes go through an INSERT OR
 * REPLACE adapter and an UPDATE OR REPLACE adapter. Reads and deletes are static helpers that
 * prepare, bind, step and close their own statements. applySync runs the interface's default
 * method inside one write transaction. observeContents wraps a full-table read in an RxJava
 * Flowable that Room runs again whenever watch_next changes.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.database.model.DramaWatchRecord;
import app.database.model.WatchEpisodeRecord;
import androidx.room.rxjava3.RxRoom;
import kotlin.Unit;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WatchNextDaoImpl implements DramaSyncDao {
    private final RoomDatabase database;
    /**
     * Writes whole records with INSERT OR REPLACE, so a record that clashes with an existing row
     * on a unique key replaces that row instead of failing.
     */
    private final EntityInsertAdapter<WatchEpisodeRecord> insertAdapter;
    /**
     * Updates the row whose content_id matches the record's. OR REPLACE lets the write go through
     * by removing any other row it would collide with on a unique key.
     */
    private final EntityDeleteOrUpdateAdapter<WatchEpisodeRecord> updateAdapter;

    public WatchNextDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<WatchEpisodeRecord>() {
            @Override
            protected String createQuery() {
                // The nine parameters follow this column order, and bind below must keep the same
                // indexes.
                return "INSERT OR REPLACE INTO `watch_next` (`content_id`,`episode_id`,`episode_name`,`position_millis`,`duration_millis`,`engage_at`,`hidden_at`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final WatchEpisodeRecord p1) {
                if (p1.getContentId() == null) {
                    p0.bindNull(1);
                } else {
                    p0.bindText(1, p1.getContentId());
                }
                // episode_id is an int widened to long here; every read below narrows it back with
                // an int cast.
                p0.bindLong(2, (long) p1.getEpisodeId());
                if (p1.getEpisodeName() == null) {
                    p0.bindNull(3);
                } else {
                    p0.bindText(3, p1.getEpisodeName());
                }
                // Position, duration and the four timestamps are bound as raw longs with no unit
                // or time-zone conversion.
                p0.bindLong(4, p1.getPositionMillis());
                p0.bindLong(5, p1.getDurationMillis());
                p0.bindLong(6, p1.getEngageAt());
                p0.bindLong(7, p1.getHiddenAt());
                p0.bindLong(8, p1.getCreateAt());
                p0.bindLong(9, p1.getUpdateAt());
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<WatchEpisodeRecord>() {
            @Override
            protected String createQuery() {
                // Parameter 10 repeats content_id for the WHERE clause, so the record's content_id
                // both selects the row and is written back unchanged.
                return "UPDATE OR REPLACE `watch_next` SET `content_id` = ?,`episode_id` = ?,`episode_name` = ?,`position_millis` = ?,`duration_millis` = ?,`engage_at` = ?,`hidden_at` = ?,`create_at` = ?,`update_at` = ? WHERE `content_id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement p0, final WatchEpisodeRecord p1) {
                if (p1.getContentId() == null) {
                    p0.bindNull(1);
                } else {
                    p0.bindText(1, p1.getContentId());
                }
                p0.bindLong(2, (long) p1.getEpisodeId());
                if (p1.getEpisodeName() == null) {
                    p0.bindNull(3);
                } else {
                    p0.bindText(3, p1.getEpisodeName());
                }
                p0.bindLong(4, p1.getPositionMillis());
                p0.bindLong(5, p1.getDurationMillis());
                p0.bindLong(6, p1.getEngageAt());
                p0.bindLong(7, p1.getHiddenAt());
                p0.bindLong(8, p1.getCreateAt());
                p0.bindLong(9, p1.getUpdateAt());
                // A null content_id binds NULL, and `content_id = NULL` is never true, so such a
                // record updates nothing.
                if (p1.getContentId() == null) {
                    p0.bindNull(10);
                } else {
                    p0.bindText(10, p1.getContentId());
                }
            }
        };
    }

    /**
     * Deletes every watch_next row, hidden or not, in one statement.
     */
    private static Object clearInternal(final SQLiteConnection _connection) {
        final String _sql = "DELETE FROM watch_next";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Removes the row for one content id. A null id binds NULL and so deletes nothing, and an id
     * with no row is not an error.
     */
    private static Object deleteByContentIdInternal(final String contentId, final SQLiteConnection _connection) {
        final String _sql = "DELETE FROM watch_next WHERE content_id = ?";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            if (contentId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, contentId);
            }
            // One step executes the DELETE; the finally block closes the statement even when the
            // step throws.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Returns the first row with the given content id, or null when nothing matches. A null id
     * always returns null, because `= NULL` matches no row.
     */
    private static WatchEpisodeRecord findByContentIdInternal(final String contentId, final SQLiteConnection _connection) {
        final String _sql = "SELECT * FROM watch_next WHERE content_id = ?";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            if (contentId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, contentId);
            }
            // Indexes are resolved after binding but before stepping. getColumnIndexOrThrow throws
            // if SELECT * does not yield one of these columns.
            final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
            final WatchEpisodeRecord _result;
            // Only one step is taken, so any further rows with the same content_id are ignored.
            if (_stmt.step()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.getText(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                // The long column is cast to int, so a stored value outside int range keeps only
                // its low 32 bits.
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
                }
                final long _tmpPositionMillis;
                _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
                final long _tmpEngageAt;
                _tmpEngageAt = _stmt.getLong(_columnIndexOfEngageAt);
                final long _tmpHiddenAt;
                _tmpHiddenAt = _stmt.getLong(_columnIndexOfHiddenAt);
                final long _tmpCreateAt;
                _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
                final long _tmpUpdateAt;
                _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
                _result = new WatchEpisodeRecord(_tmpContentId, _tmpEpisodeId, _tmpEpisodeName, _tmpPositionMillis, _tmpDurationMillis, _tmpEngageAt, _tmpHiddenAt, _tmpCreateAt, _tmpUpdateAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Builds the continue-watching list. Only rows whose engage_at is strictly greater than
     * hidden_at are kept: engage_at 500 with hidden_at 400 stays, while 400 with 400, or 300 with
     * 400, is dropped. Each kept row is joined to its drama on content_id = drama_id to add the
     * name, thumbnail and year. The INNER JOIN also drops watch rows with no matching drama. There
     * is no ORDER BY, so row order is whatever SQLite returns.
     */
    private static List getContinueWatchingInternal(final SQLiteConnection _connection) {
        // art_aspect_ratio is the literal 0 in every row, so DramaWatchRecord always receives 0
        // for that field from this query.
        final String _sql = "SELECT  watch_next_temp.*,  dramas.drama_name AS drama_name,  dramas.thumb_url AS thumb_url,  dramas.year AS year,  0 AS art_aspect_ratio FROM (SELECT * FROM watch_next WHERE engage_at > hidden_at) AS watch_next_temp INNER JOIN dramas ON watch_next_temp.content_id = dramas.drama_id";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
            final int _columnIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
            final int _columnIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
            final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            // Resolved by name like the real columns, so the alias in the SQL must stay exactly
            // art_aspect_ratio or this lookup throws.
            final int _columnIndexOfArtAspectRatio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "art_aspect_ratio");
            final List<DramaWatchRecord> _result = new ArrayList<>();
            while (_stmt.step()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.getText(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
                }
                final long _tmpPositionMillis;
                _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
                final long _tmpEngageAt;
                _tmpEngageAt = _stmt.getLong(_columnIndexOfEngageAt);
                final long _tmpHiddenAt;
                _tmpHiddenAt = _stmt.getLong(_columnIndexOfHiddenAt);
                final long _tmpCreateAt;
                _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
                final long _tmpUpdateAt;
                _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
                final String _tmpDramaName;
                if (_stmt.isNull(_columnIndexOfDramaName)) {
                    _tmpDramaName = null;
                } else {
                    _tmpDramaName = _stmt.getText(_columnIndexOfDramaName);
                }
                final String _tmpThumbUrl;
                if (_stmt.isNull(_columnIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl);
                }
                final int _tmpYear;
                _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                final int _tmpArtAspectRatio;
                // year and art_aspect_ratio are narrowed from long to int in the same way as
                // episode_id.
                _tmpArtAspectRatio = (int) (_stmt.getLong(_columnIndexOfArtAspectRatio));
                _result.add(new DramaWatchRecord(_tmpContentId, _tmpEpisodeId, _tmpEpisodeName, _tmpPositionMillis, _tmpDurationMillis, _tmpEngageAt, _tmpHiddenAt, _tmpCreateAt, _tmpUpdateAt, _tmpDramaName, _tmpThumbUrl, _tmpYear, _tmpArtAspectRatio));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns every watch_next row with no filter and no ordering, including rows hidden by the
     * engage_at rule above. It backs the blocking listUpserts call.
     */
    private static List getAllInternal(final SQLiteConnection _connection) {
        final String _sql = "SELECT * FROM watch_next";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
            final List<WatchEpisodeRecord> _result = new ArrayList<>();
            while (_stmt.step()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.getText(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
                }
                final long _tmpPositionMillis;
                _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
                final long _tmpEngageAt;
                _tmpEngageAt = _stmt.getLong(_columnIndexOfEngageAt);
                final long _tmpHiddenAt;
                _tmpHiddenAt = _stmt.getLong(_columnIndexOfHiddenAt);
                final long _tmpCreateAt;
                _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
                final long _tmpUpdateAt;
                _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
                _result.add(new WatchEpisodeRecord(_tmpContentId, _tmpEpisodeId, _tmpEpisodeName, _tmpPositionMillis, _tmpDurationMillis, _tmpEngageAt, _tmpHiddenAt, _tmpCreateAt, _tmpUpdateAt));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Same query and row mapping as getAllInternal. This copy is the body the Flowable from
     * observeContents runs again on each change, so a change to one method's mapping is not seen
     * by the other.
     */
    private static List getAllFlowInternal(final SQLiteConnection _connection) {
        final String _sql = "SELECT * FROM watch_next";
        final SQLiteStatement _stmt = _connection.prepare(_sql);
        try {
            final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
            final List<WatchEpisodeRecord> _result = new ArrayList<>();
            while (_stmt.step()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.getText(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
                }
                final long _tmpPositionMillis;
                _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
                final long _tmpDurationMillis;
                _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
                final long _tmpEngageAt;
                _tmpEngageAt = _stmt.getLong(_columnIndexOfEngageAt);
                final long _tmpHiddenAt;
                _tmpHiddenAt = _stmt.getLong(_columnIndexOfHiddenAt);
                final long _tmpCreateAt;
                _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
                final long _tmpUpdateAt;
                _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
                _result.add(new WatchEpisodeRecord(_tmpContentId, _tmpEpisodeId, _tmpEpisodeName, _tmpPositionMillis, _tmpDurationMillis, _tmpEngageAt, _tmpHiddenAt, _tmpCreateAt, _tmpUpdateAt));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * The list is empty because every column maps to a String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts, or replaces, one record on the connection the caller's transaction already holds.
     */
    private Object insertInternal(final WatchEpisodeRecord content, final SQLiteConnection _connection) {
        this.insertAdapter.insert(_connection, content);
        return null;
    }

    /**
     * handle runs the UPDATE for one record. If no row has its content_id, nothing is written and
     * no error is raised.
     */
    private Object updateInternal(final WatchEpisodeRecord content, final SQLiteConnection _connection) {
        this.updateAdapter.handle(_connection, content);
        return null;
    }

    @Override                      public void clearSync() {
        // Writable and inside a transaction for the table-wide delete.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return WatchNextDaoImpl.clearInternal(_connection);
        });
    }

    @Override                      
    public void deleteContent(final String contentId) {
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return WatchNextDaoImpl.deleteByContentIdInternal(contentId, _connection);
        });
    }

    @Override                      
    public List<DramaWatchRecord> listContents() {
        // Read-only and outside a transaction, since this runs one SELECT with a join.
        return DBUtil.performBlocking(this.database, true, false, (_connection) -> {
            return WatchNextDaoImpl.getContinueWatchingInternal(_connection);
        });
    }

    @Override                      
    public void insertContent(final WatchEpisodeRecord content) {
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.insertInternal(content, _connection);
        });
    }

    @Override                      
    public List<WatchEpisodeRecord> listUpserts() {
        return DBUtil.performBlocking(this.database, true, false, (_connection) -> {
            return WatchNextDaoImpl.getAllInternal(_connection);
        });
    }

    /**
     * Calls the interface's default applySync rather than this override, so the default body runs
     * while the transaction opened below is active instead of recursing back into performBlocking.
     */
    private Unit replaceAllInternal(final List deletedIds, final List<? extends WatchEpisodeRecord> upserts, final SQLiteConnection _connection) {
        DramaSyncDao.super.applySync(deletedIds, upserts);
        return Unit.INSTANCE;
    }

    @Override                      
    public void applySync(final List<String> deletedIds, final List<? extends WatchEpisodeRecord> upserts) {
        // Wraps the whole sync in one write transaction. If the default body throws, the
        // transaction ends without committing.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.replaceAllInternal(deletedIds, upserts, _connection);
        });
    }

    @Override                      
    public io.reactivex.rxjava3.core.Flowable<List<WatchEpisodeRecord>> observeContents() {
        // The false flag means no transaction around each re-query. The table array tells Room's
        // invalidation tracker that any change to watch_next should trigger a new query and emit a
        // fresh full list.
        return RxRoom.createFlowable(this.database, false, new String[]{"watch_next"}, (_connection) -> {
            return WatchNextDaoImpl.getAllFlowInternal(_connection);
        });
    }

    @Override                      
    public WatchEpisodeRecord findContent(final String contentId) {
        // Read-only lookup of a single content id, run outside a transaction.
        return DBUtil.performBlocking(this.database, true, false, (_connection) -> {
            return WatchNextDaoImpl.findByContentIdInternal(contentId, _connection);
        });
    }

    @Override                      
    public void updateContent(final WatchEpisodeRecord content) {
        // Runs the one-row update inside a writable transaction.
        DBUtil.performBlocking(this.database, false, true, (_connection) -> {
            return this.updateInternal(content, _connection);
        });
    }
}
