package app.dao;

import C3.m_2;
import G3.b_2;
import G3.d_2;
import app.database.model.DramaWatchRecord;
import app.database.model.WatchEpisodeRecord;
import lg.J_2;
import w3.e_2;
import w3.g_2;
import w3.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the watch_next table. Read methods pass the flags (true, false) and write
 * methods pass (false, true).
 */
public final class WatchNextDaoImpl implements DramaSyncDao {
    private final z_2 database;
    private final g_2<WatchEpisodeRecord> insertAdapter;
    private final e_2<WatchEpisodeRecord> updateAdapter;

    public WatchNextDaoImpl(final z_2 database) {
        this.database = database;
        this.insertAdapter = new g_2<WatchEpisodeRecord>() {
            @Override
            protected String b() {
                // With OR REPLACE, a row that clashes on a unique key is deleted and this row is
                // written in its place. All nine columns are overwritten from the record,
                // create_at included.
                return "INSERT OR REPLACE INTO `watch_next` (`content_id`,`episode_id`,`episode_name`,`position_millis`,`duration_millis`,`engage_at`,`hidden_at`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // Positions 1 to 9 follow the column order in the statement above. Reordering either
            // side means renumbering both.
            @Override
            protected void a(final d_2 p0, final WatchEpisodeRecord p1) {
                if (p1.getContentId() == null) {
                    p0.k(1);
                } else {
                    p0.L(1, p1.getContentId());
                }
                // episode_id is an int widened to long here. Reads narrow it back to int, so a
                // stored value outside int range would wrap.
                p0.h(2, (long) p1.getEpisodeId());
                if (p1.getEpisodeName() == null) {
                    p0.k(3);
                } else {
                    p0.L(3, p1.getEpisodeName());
                }
                p0.h(4, p1.getPositionMillis());
                p0.h(5, p1.getDurationMillis());
                p0.h(6, p1.getEngageAt());
                p0.h(7, p1.getHiddenAt());
                p0.h(8, p1.getCreateAt());
                p0.h(9, p1.getUpdateAt());
            }
        };
        this.updateAdapter = new e_2<WatchEpisodeRecord>() {
            @Override
            protected String b() {
                // UPDATE OR REPLACE is keyed on content_id. If the new values clash with another
                // row's unique key, that other row is removed.
                return "UPDATE OR REPLACE `watch_next` SET `content_id` = ?,`episode_id` = ?,`episode_name` = ?,`position_millis` = ?,`duration_millis` = ?,`engage_at` = ?,`hidden_at` = ?,`create_at` = ?,`update_at` = ? WHERE `content_id` = ?";
            }

            @Override
            protected void a(final d_2 p0, final WatchEpisodeRecord p1) {
                if (p1.getContentId() == null) {
                    p0.k(1);
                } else {
                    p0.L(1, p1.getContentId());
                }
                p0.h(2, (long) p1.getEpisodeId());
                if (p1.getEpisodeName() == null) {
                    p0.k(3);
                } else {
                    p0.L(3, p1.getEpisodeName());
                }
                p0.h(4, p1.getPositionMillis());
                p0.h(5, p1.getDurationMillis());
                p0.h(6, p1.getEngageAt());
                p0.h(7, p1.getHiddenAt());
                p0.h(8, p1.getCreateAt());
                p0.h(9, p1.getUpdateAt());
                // Position 10 is the WHERE key and repeats the content id bound at position 1, so
                // the row's key is rewritten to its own value.
                if (p1.getContentId() == null) {
                    p0.k(10);
                } else {
                    p0.L(10, p1.getContentId());
                }
            }
        };
    }

    /**
     * Deletes every watch_next row with no filter. The null return only satisfies the Object
     * result of the lambda.
     */
    private static Object clearInternal(final b_2 _connection) {
        final String _sql = "DELETE FROM watch_next";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            _stmt.i1();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Removes the row for one content id. The null return only satisfies the Object result of the
     * lambda.
     */
    private static Object deleteByContentIdInternal(final String contentId, final b_2 _connection) {
        final String _sql = "DELETE FROM watch_next WHERE content_id = ?";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            if (contentId == null) {
                _stmt.k(1);
            } else {
                _stmt.L(1, contentId);
            }
            _stmt.i1();
        } finally {
            _stmt.close();
        }
        return null;
    }

    /**
     * Returns the first matching row only, or null when nothing matches.
     */
    private static WatchEpisodeRecord findByContentIdInternal(final String contentId, final b_2 _connection) {
        final String _sql = "SELECT * FROM watch_next WHERE content_id = ?";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            if (contentId == null) {
                _stmt.k(1);
            } else {
                _stmt.L(1, contentId);
            }
            final int _columnIndexOfContentId = m_2.d(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = m_2.d(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = m_2.d(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = m_2.d(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = m_2.d(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = m_2.d(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = m_2.d(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = m_2.d(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = m_2.d(_stmt, "update_at");
            final WatchEpisodeRecord _result;
            if (_stmt.i1()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.W0(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                // Narrowing from long to int: values beyond int range wrap instead of failing.
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.W0(_columnIndexOfEpisodeName);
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
     * Builds the continue-watching list. It returns an empty list, never null, when no row
     * qualifies.
     */
    private static List getContinueWatchingInternal(final b_2 _connection) {
        // A row is listed only when engage_at is strictly greater than hidden_at. For example,
        // engage_at 500 with hidden_at 500 is left out, while 501 is kept. The INNER JOIN drops
        // watch_next rows whose content_id has no dramas row, and art_aspect_ratio is the literal
        // 0 on every row.
        final String _sql = "SELECT  watch_next_temp.*,  dramas.drama_name AS drama_name,  dramas.thumb_url AS thumb_url,  dramas.year AS year,  0 AS art_aspect_ratio FROM (SELECT * FROM watch_next WHERE engage_at > hidden_at) AS watch_next_temp INNER JOIN dramas ON watch_next_temp.content_id = dramas.drama_id";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            final int _columnIndexOfContentId = m_2.d(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = m_2.d(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = m_2.d(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = m_2.d(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = m_2.d(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = m_2.d(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = m_2.d(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = m_2.d(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = m_2.d(_stmt, "update_at");
            final int _columnIndexOfDramaName = m_2.d(_stmt, "drama_name");
            final int _columnIndexOfThumbUrl = m_2.d(_stmt, "thumb_url");
            final int _columnIndexOfYear = m_2.d(_stmt, "year");
            final int _columnIndexOfArtAspectRatio = m_2.d(_stmt, "art_aspect_ratio");
            final List<DramaWatchRecord> _result = new ArrayList<>();
            while (_stmt.i1()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.W0(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.W0(_columnIndexOfEpisodeName);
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
                    _tmpDramaName = _stmt.W0(_columnIndexOfDramaName);
                }
                final String _tmpThumbUrl;
                if (_stmt.isNull(_columnIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _stmt.W0(_columnIndexOfThumbUrl);
                }
                final int _tmpYear;
                // year and the constant art_aspect_ratio are read as long and narrowed to int.
                _tmpYear = (int) (_stmt.getLong(_columnIndexOfYear));
                final int _tmpArtAspectRatio;
                _tmpArtAspectRatio = (int) (_stmt.getLong(_columnIndexOfArtAspectRatio));
                _result.add(new DramaWatchRecord(_tmpContentId, _tmpEpisodeId, _tmpEpisodeName, _tmpPositionMillis, _tmpDurationMillis, _tmpEngageAt, _tmpHiddenAt, _tmpCreateAt, _tmpUpdateAt, _tmpDramaName, _tmpThumbUrl, _tmpYear, _tmpArtAspectRatio));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Returns every row unfiltered, hidden ones included. An empty table gives an empty list.
     */
    private static List getAllInternal(final b_2 _connection) {
        final String _sql = "SELECT * FROM watch_next";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            final int _columnIndexOfContentId = m_2.d(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = m_2.d(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = m_2.d(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = m_2.d(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = m_2.d(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = m_2.d(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = m_2.d(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = m_2.d(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = m_2.d(_stmt, "update_at");
            final List<WatchEpisodeRecord> _result = new ArrayList<>();
            while (_stmt.i1()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.W0(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.W0(_columnIndexOfEpisodeName);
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
     * Same query and row mapping as getAllInternal, used only by observeContents.
     */
    private static List getAllFlowInternal(final b_2 _connection) {
        final String _sql = "SELECT * FROM watch_next";
        final d_2 _stmt = _connection.l1(_sql);
        try {
            final int _columnIndexOfContentId = m_2.d(_stmt, "content_id");
            final int _columnIndexOfEpisodeId = m_2.d(_stmt, "episode_id");
            final int _columnIndexOfEpisodeName = m_2.d(_stmt, "episode_name");
            final int _columnIndexOfPositionMillis = m_2.d(_stmt, "position_millis");
            final int _columnIndexOfDurationMillis = m_2.d(_stmt, "duration_millis");
            final int _columnIndexOfEngageAt = m_2.d(_stmt, "engage_at");
            final int _columnIndexOfHiddenAt = m_2.d(_stmt, "hidden_at");
            final int _columnIndexOfCreateAt = m_2.d(_stmt, "create_at");
            final int _columnIndexOfUpdateAt = m_2.d(_stmt, "update_at");
            final List<WatchEpisodeRecord> _result = new ArrayList<>();
            while (_stmt.i1()) {
                final String _tmpContentId;
                if (_stmt.isNull(_columnIndexOfContentId)) {
                    _tmpContentId = null;
                } else {
                    _tmpContentId = _stmt.W0(_columnIndexOfContentId);
                }
                final int _tmpEpisodeId;
                _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
                final String _tmpEpisodeName;
                if (_stmt.isNull(_columnIndexOfEpisodeName)) {
                    _tmpEpisodeName = null;
                } else {
                    _tmpEpisodeName = _stmt.W0(_columnIndexOfEpisodeName);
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
     * No type converters are needed, since every column maps to a String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private Object insertInternal(final WatchEpisodeRecord content, final b_2 _connection) {
        this.insertAdapter.c(_connection, content);
        return null;
    }

    private Object updateInternal(final WatchEpisodeRecord content, final b_2 _connection) {
        this.updateAdapter.c(_connection, content);
        return null;
    }

    @Override                      public void clearSync() {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return WatchNextDaoImpl.clearInternal(_connection);
        });
    }

    @Override                      
    public void deleteContent(final String contentId) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return WatchNextDaoImpl.deleteByContentIdInternal(contentId, _connection);
        });
    }

    @Override                      
    public List<DramaWatchRecord> listContents() {
        return C3.b_2.d(this.database, true, false, (_connection) -> {
            return WatchNextDaoImpl.getContinueWatchingInternal(_connection);
        });
    }

    @Override                      
    public void insertContent(final WatchEpisodeRecord content) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.insertInternal(content, _connection);
        });
    }

    @Override                      
    public List<WatchEpisodeRecord> listUpserts() {
        return C3.b_2.d(this.database, true, false, (_connection) -> {
            return WatchNextDaoImpl.getAllInternal(_connection);
        });
    }

    /**
     * Runs the interface's default applySync inside the lambda that applySync below passes with
     * the write flags, so its deletes and upserts all go through that one call.
     */
    private J_2 replaceAllInternal(final List deletedIds, final List<? extends WatchEpisodeRecord> upserts, final b_2 _connection) {
        // The call must reach the interface default through super; calling this.applySync would
        // re-enter the override and recurse.
        DramaSyncDao.super.applySync(deletedIds, upserts);
        return J_2.INSTANCE;
    }

    @Override                      
    public void applySync(final List<String> deletedIds, final List<? extends WatchEpisodeRecord> upserts) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.replaceAllInternal(deletedIds, upserts, _connection);
        });
    }

    @Override                      
    public Nf.e_2<List<WatchEpisodeRecord>> observeContents() {
        // The table array names watch_next, the one table getAllFlowInternal reads.
        return androidx.room.f_2.a(this.database, false, new String[]{"watch_next"}, (_connection) -> {
            return WatchNextDaoImpl.getAllFlowInternal(_connection);
        });
    }

    @Override                      
    public WatchEpisodeRecord findContent(final String contentId) {
        return C3.b_2.d(this.database, true, false, (_connection) -> {
            return WatchNextDaoImpl.findByContentIdInternal(contentId, _connection);
        });
    }

    @Override                      
    public void updateContent(final WatchEpisodeRecord content) {
        C3.b_2.d(this.database, false, true, (_connection) -> {
            return this.updateInternal(content, _connection);
        });
    }
}
