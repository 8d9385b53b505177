/*
 * Reads and writes favorite drama rows in the favorite_dramas table of a Room database. Each
 * public method passes a lambda to DBUtil.performBlocking, which runs it on a database connection
 * and blocks the caller. Writes pass readOnly=false and inTransaction=true; reads pass true and
 * false. Inserts and single-row deletes go through the two entity adapters built in the
 * constructor. Per-user delete and the two queries prepare their own statements. listFavorites
 * left-joins the dramas table for catalog fields, whose label text labelConverter turns into a
 * list. replaceFavorites hands off to the interface's default method while a write transaction is
 * open.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import data.converter.MissionListConverter;
import app.database.model.DramaRecord;
import app.database.model.DramaSeriesRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

public final class FavoriteDramaDaoImpl implements FavoriteDao {
    /**
     * Source of connections for every method; all work here runs through it via
     * DBUtil.performBlocking.
     */
    private final RoomDatabase database;
    /**
     * Reused for every insert; its SQL and binding order are fixed once in the constructor.
     */
    private final EntityInsertAdapter<DramaRecord> insertAdapter;
    /**
     * Used only by queryByUserId, to turn the joined dramas.label text into the value given to
     * setPrograms.
     */
    private final MissionListConverter labelConverter;
    /**
     * Deletes by primary key only; it binds no other field of the record.
     */
    private final EntityDeleteOrUpdateAdapter<DramaRecord> deleteAdapter;

    /**
     * Builds the converter and both adapters up front so each DAO call only binds values and runs
     * statements.
     */
    public FavoriteDramaDaoImpl(RoomDatabase database) {
        this.labelConverter = new MissionListConverter();
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter<DramaRecord>() {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE overwrites a stored row whose key clashes instead of failing.
                // nullif(?, 0) turns an id of 0 into NULL, so the database is asked to assign the
                // key rather than store 0.
                return "INSERT OR REPLACE INTO `favorite_dramas` (`id`,`user_id`,`drama_id`,`drama_name`,`thumb_url`,`thumb_vertical_url`,`episode_total`,`episode_available`,`view_count`,`create_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, DramaRecord drama) {
                // Bind positions must follow the column order in createQuery. The id slot takes
                // getStartTime: a value of 0 becomes NULL through nullif, while 42 targets the row
                // with id 42 and replaces it.
                statement.bindLong(1, drama.getStartTime());
                // Nullable text is bound with bindNull rather than passed as null to bindText; the
                // same pattern repeats for columns 3 to 6.
                if (drama.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, drama.getTitle());
                }
                if (drama.dramaId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, drama.dramaId);
                }
                if (drama.getThumbUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, drama.getThumbUrl());
                }
                if (drama.getEpisodeName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, drama.getEpisodeName());
                }
                if (drama.getContentType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, drama.getContentType());
                }
                // The int counts are widened to long because SQLite integers are bound as 64-bit
                // values.
                statement.bindLong(7, (long) drama.getEpisodeCount());
                statement.bindLong(8, (long) drama.getTotalEpisodes());
                statement.bindLong(9, drama.getLastWatchedAt());
                statement.bindLong(10, drama.getDuration());
                statement.bindLong(11, drama.getExpiresAt());
            }
        };
        this.deleteAdapter = new EntityDeleteOrUpdateAdapter<DramaRecord>() {
            @Override
            protected String createQuery() {
                return "DELETE FROM `favorite_dramas` WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, DramaRecord value) {
                // Keys the delete on the same getStartTime value the insert writes into id. A
                // record loaded by the queries, which fill startTime from id, therefore deletes
                // its own row.
                statement.bindLong(1, value.getStartTime());
            }
        };
    }

    /**
     * Reports no converter classes the database must supply; labelConverter is created directly in
     * the constructor instead.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public long insertFavorite(final DramaRecord dramaRecord) {
        final FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        // insertAndReturnId yields the row id of the written row as a boxed Long, which is unboxed
        // here for the caller.
        return ((Long) DBUtil.performBlocking(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.insertFavoriteEntity(dramaRecord, connection))).longValue();
    }

    @Override
    public long[] insertFavorites(final DramaRecord... dramas) {
        final FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        // The array holds one row id per record, in the order the records were passed.
        Object res = DBUtil.performBlocking(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.insertFavoritesEntities(dramas, connection));
        return (long[]) res;
    }

    @Override
    public void deleteFavorite(final DramaRecord dramaRecord) {
        final FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        // Removes only the row whose id equals the record's startTime; if none matches, the
        // statement changes nothing and no error is raised.
        DBUtil.performBlocking(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.deleteFavoriteEntry(dramaRecord, connection));
    }

    @Override
    public void deleteFavorites(final String userId) {
        // A null userId is bound as NULL, and in SQL user_id = NULL is never true, so that call
        // deletes no rows.
        DBUtil.performBlocking(this.database, false, true, connection -> deleteFavoritesForUser(userId, connection));
    }

    @Override
    public void replaceFavorites(final String userId, final DramaRecord... dramaRecords) {
        FavoriteDramaDaoImpl favoriteDramaDaoImpl = this;
        DBUtil.performBlocking(favoriteDramaDaoImpl.database, false, true, connection -> favoriteDramaDaoImpl.replaceFavoritesTx(userId, dramaRecords, connection));
    }

    @Override
    public DramaRecord findFavorite(String userId, String dramaId) {
        // Runs read-only without a transaction; the caller receives null when no row matches both
        // ids.
        return (DramaRecord) DBUtil.performBlocking(this.database, true, false, connection -> queryByUserAndDrama(userId, dramaId, connection));
    }

    @Override
    public List<DramaSeriesRecord> listFavorites(String userId) {
        // The raw cast is needed because performBlocking returns Object; the value is the
        // ArrayList built in queryByUserId.
        return (List) DBUtil.performBlocking(this.database, true, false, connection -> queryByUserId(userId, connection));
    }

    private Long insertFavoriteEntity(DramaRecord entity, SQLiteConnection connection) {
        return (Long) this.insertAdapter.insertAndReturnId(connection, entity);
    }

    private long[] insertFavoritesEntities(DramaRecord[] entities, SQLiteConnection connection) {
        return this.insertAdapter.insertAndReturnIdsArray(connection, entities);
    }

    private Object deleteFavoriteEntry(DramaRecord entity, SQLiteConnection connection) {
        // handle returns the number of affected rows, which is dropped here; the null return only
        // satisfies the lambda's result type.
        this.deleteAdapter.handle(connection, entity);
        return null;
    }

    private static Object deleteFavoritesForUser(String userId, SQLiteConnection connection) {
        // The statement is prepared per call and closed in finally, so it is released even if
        // binding or step throws.
        SQLiteStatement statement = connection.prepare("DELETE FROM favorite_dramas WHERE user_id = ?");
        try {
            if (userId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, userId);
            }
            // A single step runs the DELETE; it produces no result rows to iterate.
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }

    /**
     * Maps only the first row the query returns; further matches, if any, are ignored.
     */
    private static DramaRecord queryByUserAndDrama(String userId, String dramaId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM favorite_dramas WHERE user_id =? AND drama_id =?");
        try {
            if (userId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, userId);
            }
            if (dramaId == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, dramaId);
            }
            // Column positions are looked up by name after binding, and getColumnIndexOrThrow
            // throws if the table lacks a column, so a schema change surfaces as an exception
            // here.
            int columnId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int columnUserId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
            int columnDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
            int columnDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
            int columnThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
            int columnThumbVertical = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_vertical_url");
            int columnEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
            int columnEpisodeAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_available");
            int columnViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
            int columnCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
            int columnUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
            // Stays null when step reports no row, which is what findFavorite then returns.
            DramaRecord result = null;
            if (statement.step()) {
                result = new DramaRecord();
                // Each column is read back through the setter whose getter filled it on insert (id
                // to startTime, user_id to title, and so on). A record saved with insertFavorite
                // therefore round-trips unchanged.
                result.setStartTime(statement.getLong(columnId));
                result.setTitle(statement.isNull(columnUserId) ? null : statement.getText(columnUserId));
                if (statement.isNull(columnDramaId)) {
                    result.dramaId = null;
                } else {
                    result.dramaId = statement.getText(columnDramaId);
                }
                result.setThumbUrl(statement.isNull(columnDramaName) ? null : statement.getText(columnDramaName));
                result.setEpisodeName(statement.isNull(columnThumbUrl) ? null : statement.getText(columnThumbUrl));
                result.setContentType(statement.isNull(columnThumbVertical) ? null : statement.getText(columnThumbVertical));
                // Narrowing back to int means a stored value outside the int range would wrap
                // rather than fail.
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

    private List<DramaSeriesRecord> queryByUserId(String userId, SQLiteConnection connection) {
        // The LEFT JOIN keeps favorites with no matching dramas row, leaving the joined columns
        // NULL. The drama_id of dramas is aliased original_id so it does not clash with
        // favorite_dramas.drama_id in the name lookup. Rows come in descending create_at order,
        // the column written from getDuration.
        SQLiteStatement statement = connection.prepare("SELECT favorite_dramas.*, dramas.drama_id AS original_id, dramas.vip, dramas.category_id, dramas.drama_status, dramas.view_count_string ,dramas.label FROM favorite_dramas LEFT JOIN dramas ON favorite_dramas.drama_id = dramas.drama_id WHERE favorite_dramas.user_id = ? ORDER BY favorite_dramas.create_at DESC");
        try {
            if (userId == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, userId);
            }
            int columnId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int columnUserId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "user_id");
            int columnDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_id");
            int columnDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_name");
            int columnThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_url");
            int columnThumbVertical = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb_vertical_url");
            int columnEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_total");
            int columnEpisodeAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode_available");
            int columnViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count");
            int columnCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "create_at");
            int columnUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updated_at");
            int columnOriginalId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "original_id");
            int columnVip = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "vip");
            int columnCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "category_id");
            int columnDramaStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drama_status");
            int columnViewCountString = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "view_count_string");
            int columnLabel = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "label");
            // Starts empty and stays empty when the user has no favorites, so callers get an empty
            // list rather than null.
            ArrayList result = new ArrayList();
            while (statement.step()) {
                DramaSeriesRecord series = new DramaSeriesRecord();
                series.setStartTime(statement.getLong(columnId));
                series.setTitle(statement.isNull(columnUserId) ? null : statement.getText(columnUserId));
                if (statement.isNull(columnDramaId)) {
                    series.dramaId = null;
                } else {
                    series.dramaId = statement.getText(columnDramaId);
                }
                series.setThumbUrl(statement.isNull(columnDramaName) ? null : statement.getText(columnDramaName));
                series.setEpisodeName(statement.isNull(columnThumbUrl) ? null : statement.getText(columnThumbUrl));
                series.setContentType(statement.isNull(columnThumbVertical) ? null : statement.getText(columnThumbVertical));
                series.setEpisodeCount((int) statement.getLong(columnEpisodeTotal));
                series.setTotalEpisodes((int) statement.getLong(columnEpisodeAvailable));
                series.setLastWatchedAt(statement.getLong(columnViewCount));
                series.setDuration(statement.getLong(columnCreateAt));
                series.setExpiresAt(statement.getLong(columnUpdatedAt));
                // original_id is NULL when no dramas row matched, so the cover URL is null for
                // such favorites.
                series.setCoverUrl(statement.isNull(columnOriginalId) ? null : statement.getText(columnOriginalId));
                // For an unmatched join, SQLite's getLong on a NULL column returns 0. Enabled then
                // becomes false, and rank set below becomes 0.
                series.setEnabled(((int) statement.getLong(columnVip)) != 0);
                series.setRank((int) statement.getLong(columnCategoryId));
                series.setSubtitle(statement.isNull(columnDramaStatus) ? null : statement.getText(columnDramaStatus));
                series.setSeriesTitle(statement.isNull(columnViewCountString) ? null : statement.getText(columnViewCountString));
                // The label text, or null when absent or unmatched, is handed to the converter,
                // whose output becomes the programs list.
                series.setPrograms(this.labelConverter.deserialize(statement.isNull(columnLabel) ? null : statement.getText(columnLabel)));
                result.add(series);
            }
            return result;
        } finally {
            statement.close();
        }
    }

    // Runs the interface's default replace logic inside the transaction.
    private Unit replaceFavoritesTx(String userId, DramaRecord[] dramaRecords, SQLiteConnection connection) {
        // The FavoriteDao prefix calls the interface's default body explicitly; calling
        // replaceFavorites on this would re-enter this override and start another performBlocking.
        FavoriteDao.super.replaceFavorites(userId, dramaRecords);
        // The lambda must return a value, so Kotlin's Unit singleton stands in for void.
        return Unit.INSTANCE;
    }
}
