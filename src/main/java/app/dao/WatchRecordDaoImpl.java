/*
 * Reads and writes viewing records in the watch_records table through Room's blocking connection
 * API. Write methods take a writable connection inside a transaction, while queries use a
 * read-only connection without one. An insert adapter and an update adapter bind entity getters to
 * columns in a fixed order, and every reader maps each column back through the matching setter, so
 * the three must change together. The latest flag, set by markInserted and cleared by clearLatest,
 * decides which rows listMappings and listActors return.
 */
package app.dao;

import androidx.annotation.NonNull;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.SQLiteStatement;

import app.database.model.ContentExtras;
import app.database.model.ContentRecord;
import app.database.model.WatchJoinDramaForWatchNext;

import data.converter.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@SuppressWarnings("all")
public final class WatchRecordDaoImpl implements app.dao.WatchRecordDao {

  /**
   * Database supplied by the caller; every method borrows a connection from it through
   * DBUtil.performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert to run the INSERT OR REPLACE statement and return the new rowid.
   */
  private final EntityInsertAdapter<ContentRecord> __insertionAdapterOfContentRecord;

  /**
   * Used by update to run the UPDATE OR REPLACE statement once per record.
   */
  private final EntityDeleteOrUpdateAdapter<ContentRecord> __updateAdapterOfContentRecord;

  /**
   * Turns the joined episode_infos_number text into a list; only listMappings uses it.
   */
  private final StringListConverter __stringListConverter = new StringListConverter();

  /**
   * Builds both adapters once; their SQL text and bind code are reused for every insert and update
   * call.
   */
  public WatchRecordDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentRecord = new EntityInsertAdapter<ContentRecord>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound 0 into NULL, so a record whose first bound value is 0 is inserted
        // without an explicit id; OR REPLACE deletes any row that clashes on a unique column
        // before inserting.
        return "INSERT OR REPLACE INTO `watch_records` (`id`,`user_id`,`drama_id`,`drama_name`,`vip`,`thumb_url`,`view_count`,`episode_total`,`episode_id`,`episode_name`,`part`,`position_millis`,`duration_millis`,`updated_at`,`layout_type`,`latest`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ContentRecord entity) {
        // Positions follow the column list: 1 id from getUpdatedAt, 2 user_id from getTitle, 3
        // drama_id from dramaId, 4 drama_name from getThumbUrl, 6 thumb_url from getSubtitle, 10
        // episode_name from getLabel and 15 layout_type from getDescription; nullable strings go
        // to bindNull.
        statement.bindLong(1, entity.getUpdatedAt());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.dramaId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.dramaId);
        }
        if (entity.getThumbUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getThumbUrl());
        }
        // Booleans are stored as 1 or 0; the readers treat any non-zero value as true.
        final int _tmp = entity.getFree() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getSubtitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSubtitle());
        }
        // 7 view_count from getDurationMillis, 8 episode_total, 9 episode_id from
        // getEpisodeAvailable, 11 part from getRank, 12 position_millis from getExpiresAt, 13
        // duration_millis from getPlayedAt and 14 updated_at from getCreatedAt are bound as longs,
        // so these fields have no null case.
        statement.bindLong(7, entity.getDurationMillis());
        statement.bindLong(8, entity.getEpisodeTotal());
        statement.bindLong(9, entity.getEpisodeAvailable());
        if (entity.getLabel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLabel());
        }
        statement.bindLong(11, entity.getRank());
        statement.bindLong(12, entity.getExpiresAt());
        statement.bindLong(13, entity.getPlayedAt());
        statement.bindLong(14, entity.getCreatedAt());
        if (entity.getDescription() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getDescription());
        }
        final int _tmp_1 = entity.getPremium() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
      }
    };
    this.__updateAdapterOfContentRecord = new EntityDeleteOrUpdateAdapter<ContentRecord>() {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE deletes any other row that would clash on a unique column instead of
        // failing; the seventeenth parameter picks the row by id.
        return "UPDATE OR REPLACE `watch_records` SET `id` = ?,`user_id` = ?,`drama_id` = ?,`drama_name` = ?,`vip` = ?,`thumb_url` = ?,`view_count` = ?,`episode_total` = ?,`episode_id` = ?,`episode_name` = ?,`part` = ?,`position_millis` = ?,`duration_millis` = ?,`updated_at` = ?,`layout_type` = ?,`latest` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ContentRecord entity) {
        // Positions 1 to 16 repeat the insert adapter's mapping exactly, so the two bind methods
        // must be kept in step.
        statement.bindLong(1, entity.getUpdatedAt());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.dramaId == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.dramaId);
        }
        if (entity.getThumbUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getThumbUrl());
        }
        final int _tmp = entity.getFree() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getSubtitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSubtitle());
        }
        statement.bindLong(7, entity.getDurationMillis());
        statement.bindLong(8, entity.getEpisodeTotal());
        statement.bindLong(9, entity.getEpisodeAvailable());
        if (entity.getLabel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLabel());
        }
        statement.bindLong(11, entity.getRank());
        statement.bindLong(12, entity.getExpiresAt());
        statement.bindLong(13, entity.getPlayedAt());
        statement.bindLong(14, entity.getCreatedAt());
        if (entity.getDescription() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getDescription());
        }
        final int _tmp_1 = entity.getPremium() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        // The WHERE id comes from getUpdatedAt, the same value bound to the id column at position
        // 1, so the row matched keeps its id and only the other fifteen columns change.
        statement.bindLong(17, entity.getUpdatedAt());
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final ContentRecord... records) {
    // Runs the interface's default insertAll while this write transaction is open, so the work it
    // does commits or rolls back as one unit; Unit.INSTANCE is the value the block has to return.
    DBUtil.performBlocking(__db, false, true, _connection -> {
      WatchRecordDao.super.insertAll(records);
      return Unit.INSTANCE;
    });
  }

  @Override
  public void upsertAll(final ContentRecord... records) {
    // Same wrapping as insertAll: the interface's default upsertAll runs inside one write
    // transaction.
    DBUtil.performBlocking(__db, false, true, _connection -> {
      WatchRecordDao.super.upsertAll(records);
      return Unit.INSTANCE;
    });
  }

  @Override
  public long insert(final ContentRecord entity) {
    // Returns the rowid SQLite reports for the inserted row; when the id bound is 0, nullif leaves
    // the database to choose it.
    return DBUtil.performBlocking(__db, false, true, _connection -> {
      return __insertionAdapterOfContentRecord.insertAndReturnId(_connection, entity);
    });
  }

  @Override
  public int update(final ContentRecord... records) {
    // Binds and runs the update once per record and returns the total number of rows changed; a
    // record whose id matches no row adds 0 to the total.
    return DBUtil.performBlocking(__db, false, true, _connection -> {
      return __updateAdapterOfContentRecord.handleMultiple(_connection, records);
    });
  }

  @Override
  public List<ContentRecord> listAll() {
    // Returns every row with no filter and no ORDER BY, so the order is whatever SQLite yields; an
    // empty table gives an empty list.
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM watch_records");
      try {
        // Indices are looked up by name once before the loop, and a missing column throws before
        // any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _columnIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _columnIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
        final int _columnIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final int _columnIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _columnIndexOfPart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "part");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
        final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layout_type");
        final int _columnIndexOfLatest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest");
        final List<ContentRecord> _result = new ArrayList<ContentRecord>();
        while (_stmt.step()) {
          final ContentRecord _item;
          _item = new ContentRecord();
          final long _tmpId;
          // Each column goes back through the setter that fed it on insert: id to setUpdatedAt,
          // user_id to setTitle, drama_name to setThumbUrl, thumb_url to setSubtitle, and so on
          // down to latest and setPremium.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setUpdatedAt(_tmpId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _item.setTitle(_tmpUserId);
          if (_stmt.isNull(_columnIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_columnIndexOfDramaId);
          }
          final String _tmpDramaName;
          if (_stmt.isNull(_columnIndexOfDramaName)) {
            _tmpDramaName = null;
          } else {
            _tmpDramaName = _stmt.getText(_columnIndexOfDramaName);
          }
          _item.setThumbUrl(_tmpDramaName);
          final boolean _tmpIsVip;
          final int _tmp;
          // The integer is read as long and narrowed to int before the non-zero test, so a stored
          // 2 also reads as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsVip));
          _tmpIsVip = _tmp != 0;
          _item.setFree(_tmpIsVip);
          final String _tmpThumbUrl;
          if (_stmt.isNull(_columnIndexOfThumbUrl)) {
            _tmpThumbUrl = null;
          } else {
            _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl);
          }
          _item.setSubtitle(_tmpThumbUrl);
          final long _tmpViewCount;
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount);
          _item.setDurationMillis(_tmpViewCount);
          final int _tmpEpisodeTotal;
          // The int cast keeps only the low 32 bits, so a stored 4294967297 would read back as 1;
          // values inside int range are unchanged.
          _tmpEpisodeTotal = (int) (_stmt.getLong(_columnIndexOfEpisodeTotal));
          _item.setEpisodeTotal(_tmpEpisodeTotal);
          final int _tmpEpisodeId;
          _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
          _item.setEpisodeAvailable(_tmpEpisodeId);
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          _item.setLabel(_tmpEpisodeName);
          final int _tmpPart;
          _tmpPart = (int) (_stmt.getLong(_columnIndexOfPart));
          _item.setRank(_tmpPart);
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          _item.setExpiresAt(_tmpPositionMillis);
          final long _tmpDurationMillis;
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
          _item.setPlayedAt(_tmpDurationMillis);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item.setCreatedAt(_tmpUpdatedAt);
          final String _tmpLayoutType;
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _tmpLayoutType = null;
          } else {
            _tmpLayoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          _item.setDescription(_tmpLayoutType);
          final boolean _tmpIsLatest;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfLatest));
          _tmpIsLatest = _tmp_1 != 0;
          _item.setPremium(_tmpIsLatest);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void clearLatest(final String dramaId) {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      // Clears the latest flag on every record of the drama for all users, since there is no
      // user_id filter; listMappings and listActors skip those rows until markInserted sets the
      // flag again. A null id matches no row.
      final SQLiteStatement _stmt = _connection.prepare("UPDATE watch_records SET latest = 0 WHERE drama_id = ?");
      try {
        int _argIndex = 1;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dramaId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteByUserId(final String userId) {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      // Removes all of the user's records regardless of drama; a null id matches no row, so
      // nothing is deleted.
      final SQLiteStatement _stmt = _connection.prepare("DELETE FROM watch_records WHERE user_id = ?");
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAllForUser(final String userId, final String... dramaIds) {
    // The SQL is assembled outside the database block because its shape depends only on how many
    // drama ids were passed.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM watch_records WHERE user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND drama_id IN (");
    // One placeholder per drama id.
    StringUtil.appendPlaceholders(_stringBuilder, dramaIds.length);
    // With two drama ids the statement ends in IN (?,?) and takes three parameters; with none it
    // ends in IN (), which SQLite treats as matching nothing.
    final String _sql = _stringBuilder.append(")").toString();
    DBUtil.performBlocking(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Drama ids start at position 2 because position 1 holds the user id; each pass binds one
        // id and advances, so positions 2 to n+1 line up with the n placeholders.
        _argIndex = 2;
        for (String _item : dramaIds) {
          // A null drama id binds NULL, which never equals any drama_id, so that slot deletes
          // nothing.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public ContentRecord findRecord(final String userId, final String dramaId,
      final int episodeId) {
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      // Matches one user, drama and episode; episode_id is bound as an integer, so only the two
      // text ids have a null case.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM watch_records WHERE user_id = ? AND drama_id = ? AND episode_id = ?");
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dramaId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, episodeId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _columnIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _columnIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
        final int _columnIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final int _columnIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _columnIndexOfPart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "part");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
        final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layout_type");
        final int _columnIndexOfLatest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest");
        final ContentRecord _result;
        // Only the first row stepped is read; further matches are ignored, and null is returned
        // when none exists.
        if (_stmt.step()) {
          _result = new ContentRecord();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          // Same column-to-setter mapping as listAll; a change to one reader has to be copied to
          // the other three.
          _result.setUpdatedAt(_tmpId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _result.setTitle(_tmpUserId);
          if (_stmt.isNull(_columnIndexOfDramaId)) {
            _result.dramaId = null;
          } else {
            _result.dramaId = _stmt.getText(_columnIndexOfDramaId);
          }
          final String _tmpDramaName;
          if (_stmt.isNull(_columnIndexOfDramaName)) {
            _tmpDramaName = null;
          } else {
            _tmpDramaName = _stmt.getText(_columnIndexOfDramaName);
          }
          _result.setThumbUrl(_tmpDramaName);
          final boolean _tmpIsVip;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsVip));
          _tmpIsVip = _tmp != 0;
          _result.setFree(_tmpIsVip);
          final String _tmpThumbUrl;
          if (_stmt.isNull(_columnIndexOfThumbUrl)) {
            _tmpThumbUrl = null;
          } else {
            _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl);
          }
          _result.setSubtitle(_tmpThumbUrl);
          final long _tmpViewCount;
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount);
          _result.setDurationMillis(_tmpViewCount);
          final int _tmpEpisodeTotal;
          _tmpEpisodeTotal = (int) (_stmt.getLong(_columnIndexOfEpisodeTotal));
          _result.setEpisodeTotal(_tmpEpisodeTotal);
          final int _tmpEpisodeId;
          _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
          _result.setEpisodeAvailable(_tmpEpisodeId);
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          _result.setLabel(_tmpEpisodeName);
          final int _tmpPart;
          _tmpPart = (int) (_stmt.getLong(_columnIndexOfPart));
          _result.setRank(_tmpPart);
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          _result.setExpiresAt(_tmpPositionMillis);
          final long _tmpDurationMillis;
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
          _result.setPlayedAt(_tmpDurationMillis);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _result.setCreatedAt(_tmpUpdatedAt);
          final String _tmpLayoutType;
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _tmpLayoutType = null;
          } else {
            _tmpLayoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          _result.setDescription(_tmpLayoutType);
          final boolean _tmpIsLatest;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfLatest));
          _tmpIsLatest = _tmp_1 != 0;
          _result.setPremium(_tmpIsLatest);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ContentRecord> findByUserAndDrama(final String userId, final String dramaId) {
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      // Returns the user's records for one drama with the newest updated_at first; an empty list
      // comes back when nothing matches or either id is null.
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM watch_records WHERE user_id = ? AND drama_id = ? ORDER BY updated_at DESC");
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dramaId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _columnIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _columnIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
        final int _columnIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final int _columnIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _columnIndexOfPart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "part");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
        final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layout_type");
        final int _columnIndexOfLatest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest");
        final List<ContentRecord> _result = new ArrayList<ContentRecord>();
        while (_stmt.step()) {
          final ContentRecord _item;
          _item = new ContentRecord();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setUpdatedAt(_tmpId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _item.setTitle(_tmpUserId);
          if (_stmt.isNull(_columnIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_columnIndexOfDramaId);
          }
          final String _tmpDramaName;
          if (_stmt.isNull(_columnIndexOfDramaName)) {
            _tmpDramaName = null;
          } else {
            _tmpDramaName = _stmt.getText(_columnIndexOfDramaName);
          }
          _item.setThumbUrl(_tmpDramaName);
          final boolean _tmpIsVip;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsVip));
          _tmpIsVip = _tmp != 0;
          _item.setFree(_tmpIsVip);
          final String _tmpThumbUrl;
          if (_stmt.isNull(_columnIndexOfThumbUrl)) {
            _tmpThumbUrl = null;
          } else {
            _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl);
          }
          _item.setSubtitle(_tmpThumbUrl);
          final long _tmpViewCount;
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount);
          _item.setDurationMillis(_tmpViewCount);
          final int _tmpEpisodeTotal;
          _tmpEpisodeTotal = (int) (_stmt.getLong(_columnIndexOfEpisodeTotal));
          _item.setEpisodeTotal(_tmpEpisodeTotal);
          final int _tmpEpisodeId;
          _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
          _item.setEpisodeAvailable(_tmpEpisodeId);
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          _item.setLabel(_tmpEpisodeName);
          final int _tmpPart;
          _tmpPart = (int) (_stmt.getLong(_columnIndexOfPart));
          _item.setRank(_tmpPart);
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          _item.setExpiresAt(_tmpPositionMillis);
          final long _tmpDurationMillis;
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
          _item.setPlayedAt(_tmpDurationMillis);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          // updated_at, the ORDER BY column, ends up in setCreatedAt on each item.
          _item.setCreatedAt(_tmpUpdatedAt);
          final String _tmpLayoutType;
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _tmpLayoutType = null;
          } else {
            _tmpLayoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          _item.setDescription(_tmpLayoutType);
          final boolean _tmpIsLatest;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfLatest));
          _tmpIsLatest = _tmp_1 != 0;
          _item.setPremium(_tmpIsLatest);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void markInserted(final long id) {
    DBUtil.performBlocking(__db, false, true, _connection -> {
      // Sets latest on one row by id; the id is bound as a long, so there is no null case, and an
      // id that matches no row changes nothing.
      final SQLiteStatement _stmt = _connection.prepare("UPDATE watch_records SET latest = 1 WHERE id = ?");
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<ContentExtras> listMappings(final String userId) {
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      // The LEFT JOIN keeps records that have no drama row, with the joined columns NULL;
      // dramas.drama_id is renamed original_id so it is read apart from the record's own drama_id.
      // Only rows with latest = 1 come back, newest updated_at first.
      final SQLiteStatement _stmt = _connection.prepare("SELECT watch_records.*, dramas.drama_id AS original_id, dramas.episode_infos_number AS episode_infos_number FROM watch_records LEFT JOIN dramas ON watch_records.drama_id = dramas.drama_id WHERE watch_records.user_id = ? AND latest = 1 ORDER BY updated_at DESC");
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _columnIndexOfDramaName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_name");
        final int _columnIndexOfIsVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
        final int _columnIndexOfThumbUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumb_url");
        final int _columnIndexOfViewCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "view_count");
        final int _columnIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _columnIndexOfEpisodeName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _columnIndexOfPart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "part");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
        final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        final int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layout_type");
        final int _columnIndexOfLatest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latest");
        // The two joined columns are found under their aliases; a missing alias throws here before
        // any row is read.
        final int _columnIndexOfOriginalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "original_id");
        final int _columnIndexOfCoverUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_infos_number");
        final List<ContentExtras> _result = new ArrayList<ContentExtras>();
        while (_stmt.step()) {
          final ContentExtras _item;
          _item = new ContentExtras();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setUpdatedAt(_tmpId);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          _item.setTitle(_tmpUserId);
          if (_stmt.isNull(_columnIndexOfDramaId)) {
            _item.dramaId = null;
          } else {
            _item.dramaId = _stmt.getText(_columnIndexOfDramaId);
          }
          final String _tmpDramaName;
          if (_stmt.isNull(_columnIndexOfDramaName)) {
            _tmpDramaName = null;
          } else {
            _tmpDramaName = _stmt.getText(_columnIndexOfDramaName);
          }
          _item.setThumbUrl(_tmpDramaName);
          final boolean _tmpIsVip;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsVip));
          _tmpIsVip = _tmp != 0;
          _item.setFree(_tmpIsVip);
          final String _tmpThumbUrl;
          if (_stmt.isNull(_columnIndexOfThumbUrl)) {
            _tmpThumbUrl = null;
          } else {
            _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl);
          }
          _item.setSubtitle(_tmpThumbUrl);
          final long _tmpViewCount;
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount);
          _item.setDurationMillis(_tmpViewCount);
          final int _tmpEpisodeTotal;
          _tmpEpisodeTotal = (int) (_stmt.getLong(_columnIndexOfEpisodeTotal));
          _item.setEpisodeTotal(_tmpEpisodeTotal);
          final int _tmpEpisodeId;
          _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
          _item.setEpisodeAvailable(_tmpEpisodeId);
          final String _tmpEpisodeName;
          if (_stmt.isNull(_columnIndexOfEpisodeName)) {
            _tmpEpisodeName = null;
          } else {
            _tmpEpisodeName = _stmt.getText(_columnIndexOfEpisodeName);
          }
          _item.setLabel(_tmpEpisodeName);
          final int _tmpPart;
          _tmpPart = (int) (_stmt.getLong(_columnIndexOfPart));
          _item.setRank(_tmpPart);
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          _item.setExpiresAt(_tmpPositionMillis);
          final long _tmpDurationMillis;
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
          _item.setPlayedAt(_tmpDurationMillis);
          final long _tmpUpdatedAt;
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
          _item.setCreatedAt(_tmpUpdatedAt);
          final String _tmpLayoutType;
          if (_stmt.isNull(_columnIndexOfLayoutType)) {
            _tmpLayoutType = null;
          } else {
            _tmpLayoutType = _stmt.getText(_columnIndexOfLayoutType);
          }
          _item.setDescription(_tmpLayoutType);
          final boolean _tmpIsLatest;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfLatest));
          _tmpIsLatest = _tmp_1 != 0;
          _item.setPremium(_tmpIsLatest);
          final String _tmpOriginalId;
          if (_stmt.isNull(_columnIndexOfOriginalId)) {
            _tmpOriginalId = null;
          } else {
            _tmpOriginalId = _stmt.getText(_columnIndexOfOriginalId);
          }
          // original_id is NULL for a record with no matching drama, so setCaption then receives
          // null.
          _item.setCaption(_tmpOriginalId);
          final List<String> _tmpCoverUrl;
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfCoverUrl);
          }
          // The raw text, or null for an unmatched record, is handed to
          // StringListConverter.deserialize, and the list it returns goes to setTags.
          _tmpCoverUrl = __stringListConverter.deserialize(_tmp_2);
          _item.setTags(_tmpCoverUrl);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<WatchJoinDramaForWatchNext> listActors(final String userId) {
    return DBUtil.performBlocking(__db, true, false, _connection -> {
      // Latest records of the user watched past two minutes, joined with the drama's episode counts.
      final SQLiteStatement _stmt = _connection.prepare("SELECT  watch_next_temp.*,  dramas.episode_available AS episode_available,  dramas.episode_total AS episode_total FROM (  SELECT *   FROM(    SELECT drama_id AS content_id, episode_id, episode_name, position_millis, duration_millis, duration_millis * 96 / 100  AS end_position_millis, updated_at AS user_engage_at    FROM watch_records    WHERE user_id = ?    AND latest = 1    AND position_millis > 120000   )  ) AS watch_next_temp INNER JOIN dramas ON watch_next_temp.content_id = dramas.drama_id ");
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Columns are read under the subquery's aliases: drama_id arrives as content_id and
        // updated_at as user_engage_at, while episode_available and episode_total come from
        // dramas.
        final int _columnIndexOfContentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content_id");
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_id");
        final int _columnIndexOfContentTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_name");
        final int _columnIndexOfPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position_millis");
        final int _columnIndexOfDurationMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration_millis");
        final int _columnIndexOfEndPositionMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_position_millis");
        final int _columnIndexOfEngagedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_engage_at");
        final int _columnIndexOfEpisodesAvailable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_available");
        final int _columnIndexOfEpisodeTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_total");
        final List<WatchJoinDramaForWatchNext> _result = new ArrayList<WatchJoinDramaForWatchNext>();
        // Each row becomes one immutable item built from locals; when nothing qualifies the result
        // is an empty list.
        while (_stmt.step()) {
          final String _tmpContentId;
          if (_stmt.isNull(_columnIndexOfContentId)) {
            _tmpContentId = null;
          } else {
            _tmpContentId = _stmt.getText(_columnIndexOfContentId);
          }
          final int _tmpEpisodeId;
          // Narrowed from long to int like the other integer columns, keeping only the low 32
          // bits.
          _tmpEpisodeId = (int) (_stmt.getLong(_columnIndexOfEpisodeId));
          final String _tmpContentTitle;
          if (_stmt.isNull(_columnIndexOfContentTitle)) {
            _tmpContentTitle = null;
          } else {
            _tmpContentTitle = _stmt.getText(_columnIndexOfContentTitle);
          }
          final long _tmpPositionMillis;
          _tmpPositionMillis = _stmt.getLong(_columnIndexOfPositionMillis);
          final long _tmpDurationMillis;
          _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
          final long _tmpEndPositionMillis;
          _tmpEndPositionMillis = _stmt.getLong(_columnIndexOfEndPositionMillis);
          final long _tmpEngagedAt;
          _tmpEngagedAt = _stmt.getLong(_columnIndexOfEngagedAt);
          final int _tmpEpisodesAvailable;
          _tmpEpisodesAvailable = (int) (_stmt.getLong(_columnIndexOfEpisodesAvailable));
          final int _tmpEpisodeTotal;
          _tmpEpisodeTotal = (int) (_stmt.getLong(_columnIndexOfEpisodeTotal));
          final WatchJoinDramaForWatchNext _item;
          // The constructor takes end position before position and duration, unlike the column
          // order above; swapping any of them still compiles because all three are long.
          _item = new WatchJoinDramaForWatchNext(_tmpContentId,_tmpEpisodeId,_tmpContentTitle,_tmpEndPositionMillis,_tmpPositionMillis,_tmpDurationMillis,_tmpEngagedAt,_tmpEpisodesAvailable,_tmpEpisodeTotal);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
