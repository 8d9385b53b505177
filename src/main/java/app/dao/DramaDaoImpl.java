/*
 * Maps DramaEntity objects to and from the dramas table through Room. Writes go through an insert
 * adapter that replaces rows on conflict, and an update adapter binds the same columns plus the
 * key for its WHERE clause. Both adapters share two converters that turn the episode-info list and
 * the label list into text columns. Reads prepare SQL directly, look up column positions by name
 * and copy every column into a new entity. Each public method runs its helper through
 * DBUtil.performBlocking: read-only for queries, inside a write transaction for changes.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.database.model.DramaEntity;
import data.converter.MissionListConverter;
import data.converter.StringListConverter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;

public final class DramaDaoImpl extends DramaDao {

    /**
     * Turns the label list into a text column and back; the adapters and both readers share it, so
     * text written by serialize must stay readable by deserialize.
     */
    private final MissionListConverter labelConverter;
    private final EntityInsertAdapter<DramaEntity> dramaInsertionAdapter;
    private final EntityDeleteOrUpdateAdapter<DramaEntity> dramaUpdateAdapter;
    private final RoomDatabase db;
    /**
     * Converts the episode-info list to and from text for column episode_infos_number, used by
     * every bind and read of that column.
     */
    private final StringListConverter episodeInfosConverter;

    /**
     * The converters are created before the adapters, which only reach them later, at bind time,
     * through the enclosing instance.
     */
    public DramaDaoImpl(final RoomDatabase database) {
        this.episodeInfosConverter = new StringListConverter();
        this.labelConverter = new MissionListConverter();
        this.db = database;
        this.dramaInsertionAdapter = new EntityInsertAdapter<DramaEntity>() {

            @Override
            protected String createQuery() {
                // The nineteen columns map in order to parameters 1 to 19 bound below, so adding a
                // column means changing the list, the placeholder count and bind together. OR
                // REPLACE deletes any row that clashes on a unique or primary key and inserts this
                // one.
                return "INSERT OR REPLACE INTO `dramas` (`drama_id`,`drama_name`,`introduction`,`vip`,`thumb_url`,`thumb_vertical_url`,`category_id`,`year`,`episode_total`,`episode_available`,`episode_infos_number`,`drama_status`,`rating_average`,`rating_count`,`view_count_string`,`view_count`,`view_count_weekly`,`create_at`,`label`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, DramaEntity entity) {
                // Nullable text fields bind SQL NULL when absent, and primitive fields are bound
                // directly.
                if (entity.getDramaId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getDramaId());
                }

                // Each text column repeats the same null check, because bindText needs a non-null
                // value.
                if (entity.getDramaName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getDramaName());
                }

                if (entity.getIntroduction() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getIntroduction());
                }

                // SQLite has no boolean type, so vip is stored as 1 or 0, and the readers treat
                // any nonzero value as true.
                int _tmp = entity.isVip() ? 1 : 0;
                statement.bindLong(4, (long) _tmp);
                if (entity.getThumbUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getThumbUrl());
                }

                if (entity.getThumbVerticalUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getThumbVerticalUrl());
                }

                // Widening int to long is lossless here; the readers narrow these values back to
                // int.
                statement.bindLong(7, (long) entity.getCategoryId());
                statement.bindLong(8, (long) entity.getYear());
                statement.bindLong(9, (long) entity.getEpisodeTotal());
                statement.bindLong(10, (long) entity.getEpisodeAvailable());
                // The episode-info list is serialized to text; a null serialization result binds
                // NULL to parameter 11.
                final String episodeInfos = DramaDaoImpl.getEpisodeInfosConverter(
                        DramaDaoImpl.this
                ).serialize(entity.getEpisodeInfosNumber());
                if (episodeInfos == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, episodeInfos);
                }

                // drama_status is stored as text in parameter 12, with no conversion.
                if (entity.getDramaStatus() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getDramaStatus());
                }

                // Rating is widened from float to double for storage and narrowed back to float on
                // read.
                statement.bindDouble(13, (double) entity.getRatingAverage());
                statement.bindLong(14, (long) entity.getRatingCount());
                if (entity.getViewCountString() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.getViewCountString());
                }

                // Both view counts are int values stored as long; create_at on the next line is
                // already a long and is bound unchanged.
                statement.bindLong(16, (long) entity.getViewCount());
                statement.bindLong(17, (long) entity.getViewCountWeekly());
                statement.bindLong(18, entity.getCreateAt());
                // The label list is serialized the same way, into parameter 19.
                final String label = DramaDaoImpl.getLabelConverter(
                        DramaDaoImpl.this
                ).serialize(entity.getLabel());
                if (label == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindText(19, label);
                }

            }
        };
        // Binds the same nineteen values as the insert adapter plus parameter 20, the WHERE
        // drama_id, so the id is both written back and used to find the old row.
        this.dramaUpdateAdapter = new EntityDeleteOrUpdateAdapter<DramaEntity>() {

            @Override
            protected String createQuery() {
                // UPDATE OR REPLACE: if the new values clash with another row's unique key, that
                // other row is removed so the update can go through.
                return "UPDATE OR REPLACE `dramas` SET `drama_id` = ?,`drama_name` = ?,`introduction` = ?,`vip` = ?,`thumb_url` = ?,`thumb_vertical_url` = ?,`category_id` = ?,`year` = ?,`episode_total` = ?,`episode_available` = ?,`episode_infos_number` = ?,`drama_status` = ?,`rating_average` = ?,`rating_count` = ?,`view_count_string` = ?,`view_count` = ?,`view_count_weekly` = ?,`create_at` = ?,`label` = ? WHERE `drama_id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, DramaEntity entity) {
                // Parameters 1 to 19 must match the SET order in createQuery exactly, as in the
                // insert adapter.
                if (entity.getDramaId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getDramaId());
                }

                if (entity.getDramaName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getDramaName());
                }

                if (entity.getIntroduction() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getIntroduction());
                }

                int _tmp = entity.isVip() ? 1 : 0;
                statement.bindLong(4, (long) _tmp);
                if (entity.getThumbUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getThumbUrl());
                }

                if (entity.getThumbVerticalUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getThumbVerticalUrl());
                }

                statement.bindLong(7, (long) entity.getCategoryId());
                statement.bindLong(8, (long) entity.getYear());
                statement.bindLong(9, (long) entity.getEpisodeTotal());
                statement.bindLong(10, (long) entity.getEpisodeAvailable());
                final String episodeInfos = DramaDaoImpl.getEpisodeInfosConverter(
                        DramaDaoImpl.this
                ).serialize(entity.getEpisodeInfosNumber());
                if (episodeInfos == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, episodeInfos);
                }

                if (entity.getDramaStatus() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, entity.getDramaStatus());
                }

                // Rating and counts follow the same widening as in the insert adapter.
                statement.bindDouble(13, (double) entity.getRatingAverage());
                statement.bindLong(14, (long) entity.getRatingCount());
                if (entity.getViewCountString() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, entity.getViewCountString());
                }

                statement.bindLong(16, (long) entity.getViewCount());
                statement.bindLong(17, (long) entity.getViewCountWeekly());
                statement.bindLong(18, entity.getCreateAt());
                final String label = DramaDaoImpl.getLabelConverter(
                        DramaDaoImpl.this
                ).serialize(entity.getLabel());
                if (label == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindText(19, label);
                }

                // Parameter 20 repeats the entity's drama_id to select the row. With a null id,
                // WHERE drama_id = NULL matches nothing, so the update changes no rows.
                if (entity.getDramaId() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, entity.getDramaId());
                }

            }
        };
    }

    /**
     * Static accessors let the anonymous adapters read the enclosing DAO's converters.
     */
    static MissionListConverter getLabelConverter(DramaDaoImpl dao) {
        return dao.labelConverter;
    }

    static StringListConverter getEpisodeInfosConverter(DramaDaoImpl dao) {
        return dao.episodeInfosConverter;
    }

    /**
     * Empty because this class creates its converters itself rather than receiving them from the
     * database.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs one write statement to completion. The finally block frees the statement even when step
     * throws, and the null return fits the lambda shape.
     */
    private static Object deleteAllDramas(
            final String sql,
            SQLiteConnection _connection
    ) {
        SQLiteStatement _stmt = _connection.prepare(sql);

        try {
            _stmt.step();
        } finally {
            _stmt.close();
        }

        return null;
    }

    /**
     * Runs the ranked name search on the given connection and builds a new list of entities, one
     * per result row.
     */
    private List searchByNameImpl(final String name, SQLiteConnection _connection) {
        // Three ranked matches are combined: priority 2 for names starting with the term, 1 for
        // names containing it, 0 for dramas linked through mapping_drama_actor to an actor whose
        // name contains it. One drama can match several branches, so GROUP BY drama_id with
        // MAX(priority) keeps one row, and SQLite takes the bare columns from the highest-priority
        // row. Example: for term "ab", drama "abc" matches branches 2 and 1 and keeps priority 2.
        // Rows sort by priority, then view_count, both descending. The characters % and _ in the
        // term keep their LIKE meaning.
        String _sql = "SELECT * FROM ( SELECT MAX(priority), * FROM ( SELECT 2 as priority, * FROM dramas WHERE drama_name LIKE ? || '%' UNION SELECT 1 as priority, * FROM dramas WHERE drama_name LIKE '%' || ? || '%' UNION SELECT 0 as priority, * FROM dramas WHERE drama_id IN ( SELECT drama_id FROM mapping_drama_actor WHERE actor_id  IN (SELECT actor_id FROM actors WHERE  actor_name LIKE '%' || ? || '%'))) GROUP BY drama_id) ORDER BY priority DESC, view_count DESC ";
        SQLiteStatement _stmt = _connection.prepare(_sql);

        String _tmpDramaId;
        try {
            // The same term fills all three placeholders. A null term binds NULL, and LIKE against
            // NULL is never true, so the result is then an empty list.
            if (name == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, name);
            }

            if (name == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2, name);
            }

            if (name == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindText(3, name);
            }

            // Column positions are looked up by name once, before stepping, because the outer
            // SELECT * puts the MAX(priority) and priority columns ahead of the table's columns. A
            // missing column throws.
            int _cursorIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
            int _cursorIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
            int _cursorIndexOfIntroduction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "introduction");
            int _cursorIndexOfVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
            int _cursorIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
            int _cursorIndexOfThumbVerticalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_vertical_url");
            int _cursorIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
            int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
            int _cursorIndexOfEpisodeAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_available");
            int _cursorIndexOfEpisodeInfosNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_infos_number");
            int _cursorIndexOfDramaStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_status");
            int _cursorIndexOfRatingAverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating_average");
            int _cursorIndexOfRatingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating_count");
            int _cursorIndexOfViewCountString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count_string");
            int _cursorIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
            int _cursorIndexOfViewCountWeekly = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count_weekly");
            int _cursorIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            int _cursorIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "label");
            // Stays empty when nothing matches, so this method returns an empty list rather than
            // null.
            ArrayList<DramaEntity> _result = new ArrayList<>();

            // Each step yields one row; every column is copied into a new entity through its
            // setter.
            while (_stmt.step()) {
                DramaEntity _item = new DramaEntity();
                if (_stmt.isNull(_cursorIndexOfDramaId)) {
                    _tmpDramaId = null;
                } else {
                    _tmpDramaId = _stmt.getText(_cursorIndexOfDramaId);
                }

                _item.setDramaId(_tmpDramaId);
                String _tmpDramaName;
                if (_stmt.isNull(_cursorIndexOfDramaName)) {
                    _tmpDramaName = null;
                } else {
                    _tmpDramaName = _stmt.getText(_cursorIndexOfDramaName);
                }

                _item.setDramaName(_tmpDramaName);
                String _tmpIntroduction;
                if (_stmt.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _stmt.getText(_cursorIndexOfIntroduction);
                }

                _item.setIntroduction(_tmpIntroduction);
                // Integer columns are read as long and narrowed to int, so a stored value outside
                // the int range would wrap.
                int _tmpVip = (int) _stmt.getLong(_cursorIndexOfVip);
                boolean _tmpVip1 = _tmpVip != 0;
                _item.setVip(_tmpVip1);
                String _tmpThumbUrl;
                if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _stmt.getText(_cursorIndexOfThumbUrl);
                }

                _item.setThumbUrl(_tmpThumbUrl);
                String _tmpThumbVerticalUrl;
                if (_stmt.isNull(_cursorIndexOfThumbVerticalUrl)) {
                    _tmpThumbVerticalUrl = null;
                } else {
                    _tmpThumbVerticalUrl = _stmt.getText(_cursorIndexOfThumbVerticalUrl);
                }

                _item.setThumbVerticalUrl(_tmpThumbVerticalUrl);
                int _tmpCategoryId = (int) _stmt.getLong(_cursorIndexOfCategoryId);
                _item.setCategoryId(_tmpCategoryId);
                int _tmpYear = (int) _stmt.getLong(_cursorIndexOfYear);
                _item.setYear(_tmpYear);
                int _tmpEpisodeTotal = (int) _stmt.getLong(_cursorIndexOfEpisodeTotal);
                _item.setEpisodeTotal(_tmpEpisodeTotal);
                int _tmpEpisodeAvailable = (int) _stmt.getLong(_cursorIndexOfEpisodeAvailable);
                _item.setEpisodeAvailable(_tmpEpisodeAvailable);
                // The column may be NULL; the converter then receives null and decides the
                // resulting list value.
                String _tmpEpisodeInfoJson;
                if (_stmt.isNull(_cursorIndexOfEpisodeInfosNumber)) {
                    _tmpEpisodeInfoJson = null;
                } else {
                    _tmpEpisodeInfoJson = _stmt.getText(_cursorIndexOfEpisodeInfosNumber);
                }

                _item.setEpisodeInfosNumber(this.episodeInfosConverter.deserialize(_tmpEpisodeInfoJson));
                String _tmpStatus;
                if (_stmt.isNull(_cursorIndexOfDramaStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_cursorIndexOfDramaStatus);
                }

                _item.setDramaStatus(_tmpStatus);
                // Stored as double and narrowed to float to fit the entity.
                float _tmpAverage = (float) _stmt.getDouble(_cursorIndexOfRatingAverage);
                _item.setRatingAverage(_tmpAverage);
                int _tmpRatingCount = (int) _stmt.getLong(_cursorIndexOfRatingCount);
                _item.setRatingCount(_tmpRatingCount);
                String _tmpViewCountFormat;
                if (_stmt.isNull(_cursorIndexOfViewCountString)) {
                    _tmpViewCountFormat = null;
                } else {
                    _tmpViewCountFormat = _stmt.getText(_cursorIndexOfViewCountString);
                }

                _item.setViewCountString(_tmpViewCountFormat);
                int _tmpViewCount = (int) _stmt.getLong(_cursorIndexOfViewCount);
                _item.setViewCount(_tmpViewCount);
                int _tmpViewCountWeekly = (int) _stmt.getLong(_cursorIndexOfViewCountWeekly);
                _item.setViewCountWeekly(_tmpViewCountWeekly);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfCreateAt);
                _item.setCreateAt(_tmpTimestamp);
                String _tmpTags;
                if (_stmt.isNull(_cursorIndexOfLabel)) {
                    _tmpTags = null;
                } else {
                    _tmpTags = _stmt.getText(_cursorIndexOfLabel);
                }

                // Label text goes back through the converter used when binding, so the read
                // restores what serialize wrote.
                _item.setLabel(this.labelConverter.deserialize(_tmpTags));
                _result.add(_item);
            }

            return _result;
        } finally {
            // The statement is closed whether the loop ends normally or a read throws.
            _stmt.close();
        }
    }

    /**
     * Looks up one drama by id. Returns null when no row matches or when dramaId is null, since =
     * NULL matches no row.
     */
    private DramaEntity findByIdImpl(final String dramaId, SQLiteConnection _connection) {
        String _sql = "SELECT * FROM dramas WHERE drama_id = ?";
        SQLiteStatement _stmt = _connection.prepare(_sql);

        DramaEntity _result;
        try {
            if (dramaId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, dramaId);
            }

            // Columns are looked up by name, so the code does not depend on the column order in
            // the table.
            int _cursorIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
            int _cursorIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
            int _cursorIndexOfIntroduction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "introduction");
            int _cursorIndexOfVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
            int _cursorIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
            int _cursorIndexOfThumbVerticalUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_vertical_url");
            int _cursorIndexOfCategoryId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "category_id");
            int _cursorIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
            int _cursorIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
            int _cursorIndexOfEpisodeAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_available");
            int _cursorIndexOfEpisodeInfosNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_infos_number");
            int _cursorIndexOfDramaStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_status");
            int _cursorIndexOfRatingAverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating_average");
            int _cursorIndexOfRatingCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating_count");
            int _cursorIndexOfViewCountString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count_string");
            int _cursorIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
            int _cursorIndexOfViewCountWeekly = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count_weekly");
            int _cursorIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
            int _cursorIndexOfLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "label");
            DramaEntity _found;
            // Only the first row is read; any further row is ignored.
            if (_stmt.step()) {
                DramaEntity _result_1 = new DramaEntity();
                String _tmpDramaId;
                if (_stmt.isNull(_cursorIndexOfDramaId)) {
                    _tmpDramaId = null;
                } else {
                    _tmpDramaId = _stmt.getText(_cursorIndexOfDramaId);
                }

                // Copying mirrors the search reader field by field, so a new column must be added
                // to both readers.
                _result_1.setDramaId(_tmpDramaId);
                String _tmpDramaName;
                if (_stmt.isNull(_cursorIndexOfDramaName)) {
                    _tmpDramaName = null;
                } else {
                    _tmpDramaName = _stmt.getText(_cursorIndexOfDramaName);
                }

                _result_1.setDramaName(_tmpDramaName);
                String _tmpIntroduction;
                if (_stmt.isNull(_cursorIndexOfIntroduction)) {
                    _tmpIntroduction = null;
                } else {
                    _tmpIntroduction = _stmt.getText(_cursorIndexOfIntroduction);
                }

                _result_1.setIntroduction(_tmpIntroduction);
                int _tmpVip = (int) _stmt.getLong(_cursorIndexOfVip);
                boolean _tmpVip1 = _tmpVip != 0;
                _result_1.setVip(_tmpVip1);
                String _tmpThumbUrl;
                if (_stmt.isNull(_cursorIndexOfThumbUrl)) {
                    _tmpThumbUrl = null;
                } else {
                    _tmpThumbUrl = _stmt.getText(_cursorIndexOfThumbUrl);
                }

                _result_1.setThumbUrl(_tmpThumbUrl);
                String _tmpThumbVerticalUrl;
                if (_stmt.isNull(_cursorIndexOfThumbVerticalUrl)) {
                    _tmpThumbVerticalUrl = null;
                } else {
                    _tmpThumbVerticalUrl = _stmt.getText(_cursorIndexOfThumbVerticalUrl);
                }

                _result_1.setThumbVerticalUrl(_tmpThumbVerticalUrl);
                int _tmpCategoryId = (int) _stmt.getLong(_cursorIndexOfCategoryId);
                _result_1.setCategoryId(_tmpCategoryId);
                int _tmpYear = (int) _stmt.getLong(_cursorIndexOfYear);
                _result_1.setYear(_tmpYear);
                int _tmpEpisodeTotal = (int) _stmt.getLong(_cursorIndexOfEpisodeTotal);
                _result_1.setEpisodeTotal(_tmpEpisodeTotal);
                int _tmpEpisodeAvailable = (int) _stmt.getLong(_cursorIndexOfEpisodeAvailable);
                _result_1.setEpisodeAvailable(_tmpEpisodeAvailable);
                String _tmpMatchValue;
                if (_stmt.isNull(_cursorIndexOfEpisodeInfosNumber)) {
                    _tmpMatchValue = null;
                } else {
                    _tmpMatchValue = _stmt.getText(_cursorIndexOfEpisodeInfosNumber);
                }

                // Uses the same deserialization as the search path, matching what the adapters
                // serialize.
                _result_1.setEpisodeInfosNumber(this.episodeInfosConverter.deserialize(_tmpMatchValue));
                String _tmpStatus;
                if (_stmt.isNull(_cursorIndexOfDramaStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _stmt.getText(_cursorIndexOfDramaStatus);
                }

                _result_1.setDramaStatus(_tmpStatus);
                // The rating is narrowed from double to float, and create_at below is read as a
                // full long.
                float _tmpAverage = (float) _stmt.getDouble(_cursorIndexOfRatingAverage);
                _result_1.setRatingAverage(_tmpAverage);
                int _tmpRatingCount = (int) _stmt.getLong(_cursorIndexOfRatingCount);
                _result_1.setRatingCount(_tmpRatingCount);
                String _tmpViewCountFormat;
                if (_stmt.isNull(_cursorIndexOfViewCountString)) {
                    _tmpViewCountFormat = null;
                } else {
                    _tmpViewCountFormat = _stmt.getText(_cursorIndexOfViewCountString);
                }

                _result_1.setViewCountString(_tmpViewCountFormat);
                int _tmpViewCount = (int) _stmt.getLong(_cursorIndexOfViewCount);
                _result_1.setViewCount(_tmpViewCount);
                int _tmpViewCountWeekly = (int) _stmt.getLong(_cursorIndexOfViewCountWeekly);
                _result_1.setViewCountWeekly(_tmpViewCountWeekly);
                long _tmpTimestamp = _stmt.getLong(_cursorIndexOfCreateAt);
                _result_1.setCreateAt(_tmpTimestamp);
                String _tmp;
                if (_stmt.isNull(_cursorIndexOfLabel)) {
                    _tmp = null;
                } else {
                    _tmp = _stmt.getText(_cursorIndexOfLabel);
                }

                _result_1.setLabel(this.labelConverter.deserialize(_tmp));
                _found = _result_1;
            } else {
                _found = null;
            }

            _result = _found;
        } finally {
            _stmt.close();
        }

        return _result;
    }

    private long[] insertAllImpl(final DramaEntity[] dramas, SQLiteConnection _connection) {
        // Returns one row id per drama, in input order.
        long[] _result = this.dramaInsertionAdapter.insertAndReturnIdsArray(_connection, dramas);
        return _result;
    }

    // Runs the base class's clear-and-insert inside the transaction.
    private Unit replaceAllImpl(final DramaEntity[] dramas, SQLiteConnection _connection) {
        // super.replaceAll calls this class's deleteAll and insertAll, and each of them calls
        // performBlocking again. Running inside this outer transaction makes the delete and the
        // insert commit together.
        super.replaceAll(dramas);
        return Unit.INSTANCE;
    }

    @Override
    public void deleteAll() {
        DramaDaoImpl _this = this;
        // The false, true arguments ask performBlocking for a writable connection inside a
        // transaction.
        DBUtil.performBlocking(_this.db, false, true, (_connection) -> deleteAllDramas("DELETE FROM dramas", _connection));
    }

    @Override
    public List<DramaEntity> searchByName(final String name) {
        DramaDaoImpl _this = this;
        // Read-only connection with no transaction; the raw List cast matches the helper's untyped
        // return.
        return (List) DBUtil.performBlocking(_this.db, true, false, (_connection) -> _this.searchByNameImpl(name, _connection));
    }

    @Override
    public DramaEntity findById(final String dramaId) {
        DramaDaoImpl _this = this;
        // Read-only lookup; a null result passes through when no row matches.
        return (DramaEntity) DBUtil.performBlocking(_this.db, true, false, (_connection) -> _this.findByIdImpl(dramaId, _connection));
    }

    @Override
    public long[] insertAll(final DramaEntity... dramas) {
        DramaDaoImpl _this = this;
        // The batch runs in one transaction, so an exception partway through rolls back the rows
        // already inserted.
        return DBUtil.performBlocking(_this.db, false, true, (_connection) -> _this.insertAllImpl(dramas, _connection));
    }

    @Override
    public void replaceAll(DramaEntity... dramas) {
        DramaDaoImpl dao = this;
        // Without this override, the base method would delete and insert in separate transactions,
        // and a failed insert would leave the table empty.
        DBUtil.performBlocking(dao.db, false, true, (__connection) -> dao.replaceAllImpl(
                dramas,
                __connection
        ));
    }
}
