/*
 * Stores and looks up one PlayerMetadata per drama id in the subtitle_language_config table
 * through Room's blocking connection API. putValue hands the entity to an insert adapter built
 * once in the constructor and runs it inside a write transaction. getValue reads at most one
 * matching row into a new PlayerMetadata, and clear empties the table.
 */
package app.dao;

import androidx.annotation.NonNull;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.player.meta.PlayerMetadata;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("all")
public final class SubtitleLanguageDaoImpl implements app.dao.KeyValueDao {

  /**
   * Database whose connections every method borrows through DBUtil.performBlocking; supplied by
   * the caller and never reassigned.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every putValue call; it prepares the INSERT OR
   * REPLACE statement and calls bind for each entity.
   */
  private final EntityInsertAdapter<PlayerMetadata> __insertionAdapterOfPlayerMetadata;

  public SubtitleLanguageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayerMetadata = new EntityInsertAdapter<PlayerMetadata>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE replaces a row that conflicts on a unique column instead of failing. The bind
        // order maps label to drama_id, title to primary_locale_code, and artist to
        // secondary_locale_code. getValue maps them back the same way, so both must change
        // together.
        return "INSERT OR REPLACE INTO `subtitle_language_config` (`drama_id`,`primary_locale_code`,`secondary_locale_code`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PlayerMetadata entity) {
        // A null string goes to bindNull so the column stores SQL NULL; positions 1 to 3 follow
        // the column list in createQuery.
        if (entity.label == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.label);
        }
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getArtist() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getArtist());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every value bound or read here is a plain string.
    return Collections.emptyList();
  }

  @Override
  public void clear() {
    // The arguments ask for a writable connection inside a transaction; the lambda returns null
    // because the block must yield a value even when the statement produces none.
    DBUtil.performBlocking(__db, false, true, __con -> {
      final SQLiteStatement _stmt = __con.prepare("DELETE FROM subtitle_language_config");
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Runs on the connection that performBlocking already opened, so the insert joins putValue's
   * transaction instead of starting its own.
   */
  private Object upsertInternal(final PlayerMetadata item, final SQLiteConnection __connection) {
    __insertionAdapterOfPlayerMetadata.insert(__connection, item);
    return null;
  }

  @Override
  public PlayerMetadata getValue(final String dramaId) {
    return DBUtil.performBlocking(__db, true, false, __con -> {
      final SQLiteStatement _stmt = __con.prepare("SELECT * FROM subtitle_language_config WHERE drama_id = ?");
      try {
        int _argIndex = 1;
        // A null id binds NULL, and drama_id = NULL is never true in SQL, so getValue(null) always
        // returns null.
        if (dramaId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, dramaId);
        }
        // Column positions are looked up by name, which throws if the table lacks one of them, so
        // the reads below do not depend on the order of SELECT *.
        final int _columnIndexOfDramaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drama_id");
        final int _columnIndexOfPrimaryLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "primary_locale_code");
        final int _columnIndexOfSecondaryLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secondary_locale_code");
        final PlayerMetadata _result;
        // Only the first row stepped is read; with no match the method returns null rather than an
        // empty object.
        if (_stmt.step()) {
          _result = new PlayerMetadata();
          if (_stmt.isNull(_columnIndexOfDramaId)) {
            _result.label = null;
          } else {
            _result.label = _stmt.getText(_columnIndexOfDramaId);
          }
          final String _tmpPrimaryLanguage;
          if (_stmt.isNull(_columnIndexOfPrimaryLanguage)) {
            _tmpPrimaryLanguage = null;
          } else {
            _tmpPrimaryLanguage = _stmt.getText(_columnIndexOfPrimaryLanguage);
          }
          _result.setTitle(_tmpPrimaryLanguage);
          final String _tmpSecondaryLanguage;
          if (_stmt.isNull(_columnIndexOfSecondaryLanguage)) {
            _tmpSecondaryLanguage = null;
          } else {
            _tmpSecondaryLanguage = _stmt.getText(_columnIndexOfSecondaryLanguage);
          }
          _result.setArtist(_tmpSecondaryLanguage);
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
  public void putValue(final PlayerMetadata item) {
    // The write runs inside a transaction, so the replace either commits whole or not at all.
    DBUtil.performBlocking(__db, false, true, __con -> upsertInternal(item, __con));
  }
}
