package app.dao;

import G3.b_2;
import G3.d_2;

import data.converter.MissionListConverter;
import app.database.model.DramaRecord;
import app.database.model.DramaSeriesRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import w3.e_2;
import w3.g_2;
import w3.z_2;

/**
 * Room-style DAO for the favorite_dramas table. Setters and getters are paired with columns by
 * position, not by name, so insert and both reads must keep the same column-to-property order.
 */
public final class FavoriteDramaDaoImpl implements FavoriteDao {
    private final z_2 database;
    private final g_2<DramaRecord> insertAdapter;
    private final MissionListConverter labelConverter;
    private final e_2<DramaRecord> deleteAdapter;

    public FavoriteDramaDaoImpl(z_2 database) {
        this.labelConverter = new MissionListConverter();
        this.database = database;
        this.insertAdapter = new g_2<DramaRecord>() {
            @Override
            protected String b() {
                // nullif turns an id of 0 into NULL, so a new record is not stored with id 0. OR
                // REPLACE overwrites a row that collides on a key instead of failing.
                return "INSERT OR REPLACE INTO `favorite_dramas` (`id`,`user_id`,`drama_id`,`drama_name`,`thumb_url`,`thumb_vertical_url`,`episode_total`,`episode_available`,`view_count`,`create_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void a(d_2 statement, DramaRecord drama) {
                // Placeholder 1 is `id`, filled from getStartTime; the reads put `id` back through
                // setStartTime.
                statement.h(1, drama.getStartTime());
                // Nullable strings are bound as NULL explicitly rather than passed through as a
                // Java null.
                if (drama.getTitle() == null) {
                    statement.k(2);
                } else {
                    statement.L(2, drama.getTitle());
                }
                if (drama.dramaId == null) {
                    statement.k(3);
                } else {
                    statement.L(3, drama.dramaId);
                }
                if (drama.getThumbUrl() == null) {
                    statement.k(4);
                } else {
                    statement.L(4, drama.getThumbUrl());
                }
                if (drama.getEpisodeName() == null) {
                    statement.k(5);
                } else {
                    statement.L(5, drama.getEpisodeName());
                }
                if (drama.getContentType() == null) {
                    statement.k(6);
                } else {
                    statement.L(6, drama.getContentType());
                }
                // Ints are widened to long for binding; the reads narrow them back with an (int)
                // cast.
                statement.h(7, (long) drama.getEpisodeCount());
                statement.h(8, (long) drama.getTotalEpisodes());
                statement.h(9, drama.getLastWatchedAt());
                statement.h(10, drama.getDuration());
                statement.h(11, drama.getExpiresAt());
            }
        };
        this.deleteAdapter = new e_2<DramaRecord>() {
            @Override
            protected String b() {
                // Rows are matched only by `id`, so the record's getStartTime value picks the row.
                return "DELETE FROM `favorite_dramas` WHERE `id` = ?";
            }

            @Override
            protected void a(d_2 statement, DramaRecord value) {
                statement.h(1, value.getStartTime());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertFavorite(final DramaRecord dramaRecord) {
        final FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        // Returns the id produced by the insert, unboxed from the Long the lambda yields.
        return ((Long) C3.b_2.d(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.insertFavoriteEntity(dramaRecord, connection))).longValue();
    }

    @Override
    public long[] insertFavorites(final DramaRecord... dramas) {
        final FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        Object res = C3.b_2.d(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.insertFavoritesEntities(dramas, connection));
        // One result per input record, in the same order as the arguments.
        return (long[]) res;
    }

    @Override
    public void updateFavorite(final DramaRecord dramaRecord) {
        final FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        C3.b_2.d(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.deleteFavoriteEntry(dramaRecord, connection));
    }

    @Override
    public void deleteFavorites(final String userId) {
        C3.b_2.d(this.database, false, true, connection -> deleteFavoritesForUser(userId, connection));
    }

    @Override
    public void replaceFavorites(final String userId, final DramaRecord... dramaRecords) {
        FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        C3.b_2.d(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.replaceFavoritesTx(userId, dramaRecords, connection));
    }

    @Override
    public DramaRecord findFavorite(String userId, String dramaId) {
        // Read-only call. Returns null when no row matches.
        return (DramaRecord) C3.b_2.d(this.database, true, false, connection -> queryByUserAndDrama(userId, dramaId, connection));
    }

    @Override
    public List<DramaSeriesRecord> listFavorites(String userId) {
        return (List) C3.b_2.d(this.database, true, false, connection -> queryByUserId(userId, connection));
    }

    private Long insertFavoriteEntity(DramaRecord entity, b_2 connection) {
        return (Long) this.insertAdapter.d(connection, entity);
    }

    private long[] insertFavoritesEntities(DramaRecord[] entities, b_2 connection) {
        return this.insertAdapter.e(connection, entities);
    }

    private Object deleteFavoriteEntry(DramaRecord entity, b_2 connection) {
        this.deleteAdapter.c(connection, entity);
        return null;
    }

    private static Object deleteFavoritesForUser(String userId, b_2 connection) {
        // Removes every favorite for the user. A null userId binds NULL, and `= NULL` matches no
        // rows in SQL.
        d_2 statement = connection.l1("DELETE FROM favorite_dramas WHERE user_id = ?");
        try {
            if (userId == null) {
                statement.k(1);
            } else {
                statement.L(1, userId);
            }
            statement.i1();
        } finally {
            statement.close();
        }
        return null;
    }

    private static DramaRecord queryByUserAndDrama(String userId, String dramaId, b_2 connection) {
        // Only the first matching row is read; any further rows for the same user and drama are
        // ignored.
        d_2 statement = connection.l1("SELECT * FROM favorite_dramas WHERE user_id =? AND drama_id =?");
        try {
            if (userId == null) {
                statement.k(1);
            } else {
                statement.L(1, userId);
            }
            if (dramaId == null) {
                statement.k(2);
            } else {
                statement.L(2, dramaId);
            }
            // Column indexes are looked up by name once, before stepping, so the row loop reads by
            // index.
            int columnId = C3.m_2.d(statement, "id");
            int columnUserId = C3.m_2.d(statement, "user_id");
            int columnDramaId = C3.m_2.d(statement, "drama_id");
            int columnDramaName = C3.m_2.d(statement, "drama_name");
            int columnThumbUrl = C3.m_2.d(statement, "thumb_url");
            int columnThumbVertical = C3.m_2.d(statement, "thumb_vertical_url");
            int columnEpisodeTotal = C3.m_2.d(statement, "episode_total");
            int columnEpisodeAvailable = C3.m_2.d(statement, "episode_available");
            int columnViewCount = C3.m_2.d(statement, "view_count");
            int columnCreateAt = C3.m_2.d(statement, "create_at");
            int columnUpdatedAt = C3.m_2.d(statement, "updated_at");
            DramaRecord result = null;
            // A single step: no row leaves the result null.
            if (statement.i1()) {
                result = new DramaRecord();
                result.setStartTime(statement.getLong(columnId));
                // The user_id column goes into setTitle, mirroring placeholder 2 of the insert.
                result.setTitle(statement.isNull(columnUserId) ? null : statement.W0(columnUserId));
                if (statement.isNull(columnDramaId)) {
                    result.dramaId = null;
                } else {
                    result.dramaId = statement.W0(columnDramaId);
                }
                result.setThumbUrl(statement.isNull(columnDramaName) ? null : statement.W0(columnDramaName));
                result.setEpisodeName(statement.isNull(columnThumbUrl) ? null : statement.W0(columnThumbUrl));
                result.setContentType(statement.isNull(columnThumbVertical) ? null : statement.W0(columnThumbVertical));
                // (int) casts drop the high bits of any stored value above the int range.
                result.setEpisodeCount((int) statement.getLong(columnEpisodeTotal));
                result.setTotalEpisodes((int) statement.getLong(columnEpisodeAvailable));
                result.setLastWatchedAt(statement.getLong(columnViewCount));
                result.setDuration(statement.getLong(columnCreateAt));
                result.setExpiresAt(statement.getLong(columnUpdatedAt));
            }
            return result;
        } finally {
            statement.close();
        }
    }

    private List<DramaSeriesRecord> queryByUserId(String userId, b_2 connection) {
        // LEFT JOIN keeps favorites that have no matching drama; their joined columns come back
        // NULL. dramas.drama_id is aliased to original_id so the name lookup does not clash with
        // favorite_dramas.drama_id. Rows are newest create_at first.
        d_2 statement = connection.l1("SELECT favorite_dramas.*, dramas.drama_id AS original_id, dramas.vip, dramas.category_id, dramas.drama_status, dramas.view_count_string ,dramas.label FROM favorite_dramas LEFT JOIN dramas ON favorite_dramas.drama_id = dramas.drama_id WHERE favorite_dramas.user_id = ? ORDER BY favorite_dramas.create_at DESC");
        try {
            if (userId == null) {
                statement.k(1);
            } else {
                statement.L(1, userId);
            }
            int columnId = C3.m_2.d(statement, "id");
            int columnUserId = C3.m_2.d(statement, "user_id");
            int columnDramaId = C3.m_2.d(statement, "drama_id");
            int columnDramaName = C3.m_2.d(statement, "drama_name");
            int columnThumbUrl = C3.m_2.d(statement, "thumb_url");
            int columnThumbVertical = C3.m_2.d(statement, "thumb_vertical_url");
            int columnEpisodeTotal = C3.m_2.d(statement, "episode_total");
            int columnEpisodeAvailable = C3.m_2.d(statement, "episode_available");
            int columnViewCount = C3.m_2.d(statement, "view_count");
            int columnCreateAt = C3.m_2.d(statement, "create_at");
            int columnUpdatedAt = C3.m_2.d(statement, "updated_at");
            // Columns from the joined dramas table are looked up by their result names, so the
            // SELECT aliases must stay in step with these strings.
            int columnOriginalId = C3.m_2.d(statement, "original_id");
            int columnVip = C3.m_2.d(statement, "vip");
            int columnCategoryId = C3.m_2.d(statement, "category_id");
            int columnDramaStatus = C3.m_2.d(statement, "drama_status");
            int columnViewCountString = C3.m_2.d(statement, "view_count_string");
            int columnLabel = C3.m_2.d(statement, "label");
            // Empty when the user has no favorites; never null.
            ArrayList result = new ArrayList();
            while (statement.i1()) {
                DramaSeriesRecord series = new DramaSeriesRecord();
                series.setStartTime(statement.getLong(columnId));
                series.setTitle(statement.isNull(columnUserId) ? null : statement.W0(columnUserId));
                if (statement.isNull(columnDramaId)) {
                    series.dramaId = null;
                } else {
                    series.dramaId = statement.W0(columnDramaId);
                }
                series.setThumbUrl(statement.isNull(columnDramaName) ? null : statement.W0(columnDramaName));
                series.setEpisodeName(statement.isNull(columnThumbUrl) ? null : statement.W0(columnThumbUrl));
                series.setContentType(statement.isNull(columnThumbVertical) ? null : statement.W0(columnThumbVertical));
                series.setEpisodeCount((int) statement.getLong(columnEpisodeTotal));
                series.setTotalEpisodes((int) statement.getLong(columnEpisodeAvailable));
                series.setLastWatchedAt(statement.getLong(columnViewCount));
                series.setDuration(statement.getLong(columnCreateAt));
                series.setExpiresAt(statement.getLong(columnUpdatedAt));
                series.setCoverUrl(statement.isNull(columnOriginalId) ? null : statement.W0(columnOriginalId));
                // Any non-zero vip value maps to true.
                series.setEnabled(((int) statement.getLong(columnVip)) != 0);
                series.setRank((int) statement.getLong(columnCategoryId));
                series.setSubtitle(statement.isNull(columnDramaStatus) ? null : statement.W0(columnDramaStatus));
                series.setSeriesTitle(statement.isNull(columnViewCountString) ? null : statement.W0(columnViewCountString));
                // The label text goes through the converter, and NULL is passed to it as null.
                series.setPrograms(this.labelConverter.deserialize(statement.isNull(columnLabel) ? null : statement.W0(columnLabel)));
                result.add(series);
            }
            return result;
        } finally {
            statement.close();
        }
    }

    // Runs the interface's default replace logic inside the transaction.
    private lg.J_2 replaceFavoritesTx(String userId, DramaRecord[] dramaRecords, b_2 connection) {
        FavoriteDao.super.replaceFavorites(userId, dramaRecords);
        return lg.J_2.INSTANCE;
    }
}
