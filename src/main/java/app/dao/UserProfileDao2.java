/*
 * Stores and reads UserProfile rows in the user_profile table for the UserProfileDao contract,
 * over Room's connection-based API. Each public method hands a private helper to either
 * DBUtil.performBlocking (a one-off blocking call) or RxRoom.createFlowable (a query that re-runs
 * when its listed tables change). Four readers each map the same 14 columns back into a
 * UserProfile. Three of those columns hold text produced by the shared converter fields. A
 * "current" profile is any row whose id appears as user_id in a user_credential row with
 * is_current = 1. Writes run in write transactions: a full-row upsert through the adapter, a
 * single-column timestamp update and a delete of current profiles.
 */
package app.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.model2.Ownership;
import app.model2.Subscription;
import app.model2.UserIdentityProvider;
import app.model2.UserProfile;
import data.converter.IdentityProviderListConverter;
import data.converter.JsonObjectConverter;
import data.converter.OwnershipListConverter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overrides UserProfileDao's operations with concrete SQL; the unchecked suppression covers the
 * raw List objects the two list readers build and return as List<UserProfile>.
 */
@SuppressWarnings("unchecked")
public final class UserProfileDao2 extends UserProfileDao {
  /**
   * Passed to DBUtil or RxRoom by every public method; those calls lend a SQLiteConnection to a
   * private helper, and the helper uses it only for the length of that call.
   */
  private final RoomDatabase database;

  /**
   * Pairs an INSERT with a full-row UPDATE keyed by id, and is used only by upsertInTransaction.
   * Both bind callbacks must keep the same field-to-position order as their SQL column lists, or
   * values land in the wrong columns.
   */
  private final EntityUpsertAdapter<UserProfile> upsertionAdapter;

  /**
   * One converter per structured column, shared by both bind callbacks and all four readers. Text
   * written by serialize has to be readable by the matching deserialize, since rows written here
   * are read back by the same instances.
   */
  private final JsonObjectConverter subscriptionConverter = new JsonObjectConverter();

  /**
   * Turns the ownership list to and from the text stored in the ownerships column.
   */
  private final OwnershipListConverter ownershipConverter = new OwnershipListConverter();

  /**
   * Turns the identity-provider list to and from the text stored in the identity_providers column.
   */
  private final IdentityProviderListConverter identityProviderConverter = new IdentityProviderListConverter();

  /**
   * Only stores the database and builds the adapter; no SQL runs until a DAO method is called.
   */
  public UserProfileDao2(final RoomDatabase database) {
    this.database = database;
    this.upsertionAdapter = new EntityUpsertAdapter<UserProfile>(new EntityInsertAdapter<UserProfile>() {
      @Override
      protected String createQuery() {
        // Fourteen placeholders in the same order as the column list; bind below fills them 1 to
        // 14 in that order, starting with id at position 1.
        return "INSERT INTO `user_profile` (`id`,`name`,`gender`,`birthday`,`picture`,`phone`,`email`,`email_verified`,`vip`,`subscription`,`ownerships`,`identity_providers`,`create_at`,`update_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SQLiteStatement stmt, UserProfile entity) {
        // Nullable text fields are bound as SQL NULL explicitly, because bindText takes a non-null
        // String and a null getter result must not reach it.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, entity.getName());
        }
        // Gender is a primitive, so it is always bound as an integer and never as NULL.
        stmt.bindLong(3, entity.getGender());
        if (entity.getBirthday() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, entity.getBirthday());
        }
        if (entity.getPicture() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, entity.getPicture());
        }
        if (entity.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, entity.getEmail());
        }
        // Booleans are stored as integers, for example emailVerified true becomes 1 and false
        // becomes 0; the readers turn them back with a nonzero test.
        final int _tmp = entity.getEmailVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1 = entity.isVip() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // The converter's output decides between NULL and text, so a null result from serialize
        // stores NULL in the subscription column.
        final String _tmp_2 = subscriptionConverter.serialize(entity.getSubscription());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindText(10, _tmp_2);
        }
        final String _tmp_3 = ownershipConverter.serialize(entity.getOwnerships());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, _tmp_3);
        }
        final String _tmp_4 = identityProviderConverter.serialize(entity.getIdentityProviders());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, _tmp_4);
        }
        // Both timestamps are primitive longs and are bound as they are, with no NULL case.
        stmt.bindLong(13, entity.getCreateAt());
        stmt.bindLong(14, entity.getUpdateAt());
      }
    }, new EntityDeleteOrUpdateAdapter<UserProfile>() {
      @Override
      protected String createQuery() {
        // Fifteen placeholders: the first 14 repeat the insert columns and the 15th selects the
        // row. Both come from the same entity, so the id column is set to the value it is matched
        // on and stays unchanged.
        return "UPDATE `user_profile` SET `id` = ?,`name` = ?,`gender` = ?,`birthday` = ?,`picture` = ?,`phone` = ?,`email` = ?,`email_verified` = ?,`vip` = ?,`subscription` = ?,`ownerships` = ?,`identity_providers` = ?,`create_at` = ?,`update_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SQLiteStatement stmt, UserProfile entity) {
        // Positions 1 to 14 repeat the insert binding exactly; a change to one callback has to be
        // made in the other as well.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindText(2, entity.getName());
        }
        stmt.bindLong(3, entity.getGender());
        if (entity.getBirthday() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindText(4, entity.getBirthday());
        }
        if (entity.getPicture() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindText(5, entity.getPicture());
        }
        if (entity.getPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindText(6, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindText(7, entity.getEmail());
        }
        final int _tmp = entity.getEmailVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1 = entity.isVip() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final String _tmp_2 = subscriptionConverter.serialize(entity.getSubscription());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindText(10, _tmp_2);
        }
        final String _tmp_3 = ownershipConverter.serialize(entity.getOwnerships());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindText(11, _tmp_3);
        }
        final String _tmp_4 = identityProviderConverter.serialize(entity.getIdentityProviders());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindText(12, _tmp_4);
        }
        stmt.bindLong(13, entity.getCreateAt());
        stmt.bindLong(14, entity.getUpdateAt());
        // Binds the id for the WHERE clause
        if (entity.getId() == null) {
          // A null id binds NULL here, and `id = NULL` is never true in SQL, so the update then
          // touches no row.
          stmt.bindNull(15);
        } else {
          stmt.bindText(15, entity.getId());
        }
      }
    });
  }

  /**
   * Deletes every profile whose id is the user_id of a credential marked is_current = 1, whether
   * that matches zero, one or several rows; the credential rows themselves are left in place. It
   * returns null because the performBlocking block must produce a value.
   */
  private static Object deleteCurrentProfiles(final SQLiteConnection _connection) {
    final String _sql = "DELETE FROM user_profile WHERE id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // One step runs the whole DELETE; the finally block closes the statement even if step
      // throws.
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }

  /**
   * Reads every profile linked to a current credential into a new list. The list is empty, not
   * null, when nothing matches, and its order is whatever SQLite returns because the query has no
   * ORDER BY.
   */
  private List queryCurrentProfiles(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM user_profile WHERE id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Column positions are looked up once before any row is read; getColumnIndexOrThrow fails
      // here if SELECT * lacks one of the 14 names, so a schema mismatch surfaces before any row
      // is read.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
      final int _columnIndexOfBirthday = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday");
      final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
      final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
      final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
      final int _columnIndexOfEmailVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email_verified");
      final int _columnIndexOfVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
      final int _columnIndexOfSubscription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription");
      final int _columnIndexOfOwnerships = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerships");
      final int _columnIndexOfIdentityProviders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identity_providers");
      final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
      final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
      final List _result = new ArrayList();
      // Each step moves to the next row and returns false after the last one, which ends the loop.
      while (_stmt.step()) {
        final String _tmpId;
        // Nullable text columns are checked with isNull first, so a NULL becomes a Java null
        // rather than being read as text.
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getText(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        final int _tmpGender;
        // Gender is read as a 64-bit integer and narrowed to int; a NULL in this column reads as
        // 0.
        _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
        final String _tmpBirthday;
        if (_stmt.isNull(_columnIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _stmt.getText(_columnIndexOfBirthday);
        }
        final String _tmpPicture;
        if (_stmt.isNull(_columnIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _stmt.getText(_columnIndexOfPicture);
        }
        final String _tmpPhone;
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone);
        }
        final String _tmpEmail;
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail);
        }
        final boolean _tmpEmailVerified;
        final int _tmp;
        _tmp = (int) (_stmt.getLong(_columnIndexOfEmailVerified));
        // Any nonzero value counts as true: a stored 1 or 2 gives true and only 0 gives false.
        _tmpEmailVerified = _tmp != 0;
        final boolean _tmpVip;
        final int _tmp_1;
        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfVip));
        _tmpVip = _tmp_1 != 0;
        final String _tmpSubscription;
        if (_stmt.isNull(_columnIndexOfSubscription)) {
          _tmpSubscription = null;
        } else {
          _tmpSubscription = _stmt.getText(_columnIndexOfSubscription);
        }
        // deserialize receives null whenever the column is NULL, so the converter's handling of
        // null decides what the profile holds for an empty subscription.
        final Subscription _tmpSubscription_1 = subscriptionConverter.deserialize(_tmpSubscription);
        final String _tmpOwnerships;
        if (_stmt.isNull(_columnIndexOfOwnerships)) {
          _tmpOwnerships = null;
        } else {
          _tmpOwnerships = _stmt.getText(_columnIndexOfOwnerships);
        }
        final List<Ownership> _tmpOwnerships_1 = ownershipConverter.deserialize(_tmpOwnerships);
        final String _tmpIdentityProviders;
        if (_stmt.isNull(_columnIndexOfIdentityProviders)) {
          _tmpIdentityProviders = null;
        } else {
          _tmpIdentityProviders = _stmt.getText(_columnIndexOfIdentityProviders);
        }
        final List<UserIdentityProvider> _tmpIdentityProviders_1 = identityProviderConverter.deserialize(_tmpIdentityProviders);
        final long _tmpCreateAt;
        _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
        // Arguments follow the constructor's parameter order, which matches the column order used
        // by the insert and update statements.
        final UserProfile _item = new UserProfile(_tmpId,_tmpName,_tmpGender,_tmpBirthday,_tmpPicture,_tmpPhone,_tmpEmail,_tmpEmailVerified,_tmpVip,_tmpSubscription_1,_tmpOwnerships_1,_tmpIdentityProviders_1,_tmpCreateAt,_tmpUpdateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally releases the prepared statement whether the loop finishes, a converter
      // throws or a column lookup fails.
      _stmt.close();
    }
  }

  /**
   * Runs the same query as queryCurrentProfiles but steps only once. If several credentials are
   * current, only the first row SQLite yields is returned and the rest are not read; with no match
   * the result is null.
   */
  private UserProfile queryCurrentProfile(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM user_profile WHERE id IN (SELECT user_id FROM user_credential WHERE is_current = 1)";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
      final int _columnIndexOfBirthday = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday");
      final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
      final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
      final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
      final int _columnIndexOfEmailVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email_verified");
      final int _columnIndexOfVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
      final int _columnIndexOfSubscription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription");
      final int _columnIndexOfOwnerships = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerships");
      final int _columnIndexOfIdentityProviders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identity_providers");
      final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
      final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
      final UserProfile _result;
      // A single step: true means one row is available to map, false means the query matched
      // nothing.
      if (_stmt.step()) {
        final String _tmpId;
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getText(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        final int _tmpGender;
        _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
        final String _tmpBirthday;
        if (_stmt.isNull(_columnIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _stmt.getText(_columnIndexOfBirthday);
        }
        final String _tmpPicture;
        if (_stmt.isNull(_columnIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _stmt.getText(_columnIndexOfPicture);
        }
        final String _tmpPhone;
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone);
        }
        final String _tmpEmail;
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail);
        }
        final boolean _tmpEmailVerified;
        final int _tmp;
        _tmp = (int) (_stmt.getLong(_columnIndexOfEmailVerified));
        _tmpEmailVerified = _tmp != 0;
        final boolean _tmpVip;
        final int _tmp_1;
        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfVip));
        _tmpVip = _tmp_1 != 0;
        final String _tmpSubscription;
        if (_stmt.isNull(_columnIndexOfSubscription)) {
          _tmpSubscription = null;
        } else {
          _tmpSubscription = _stmt.getText(_columnIndexOfSubscription);
        }
        final Subscription _tmpSubscription_1 = subscriptionConverter.deserialize(_tmpSubscription);
        final String _tmpOwnerships;
        if (_stmt.isNull(_columnIndexOfOwnerships)) {
          _tmpOwnerships = null;
        } else {
          _tmpOwnerships = _stmt.getText(_columnIndexOfOwnerships);
        }
        final List<Ownership> _tmpOwnerships_1 = ownershipConverter.deserialize(_tmpOwnerships);
        final String _tmpIdentityProviders;
        if (_stmt.isNull(_columnIndexOfIdentityProviders)) {
          _tmpIdentityProviders = null;
        } else {
          _tmpIdentityProviders = _stmt.getText(_columnIndexOfIdentityProviders);
        }
        final List<UserIdentityProvider> _tmpIdentityProviders_1 = identityProviderConverter.deserialize(_tmpIdentityProviders);
        final long _tmpCreateAt;
        _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
        _result = new UserProfile(_tmpId,_tmpName,_tmpGender,_tmpBirthday,_tmpPicture,_tmpPhone,_tmpEmail,_tmpEmailVerified,_tmpVip,_tmpSubscription_1,_tmpOwnerships_1,_tmpIdentityProviders_1,_tmpCreateAt,_tmpUpdateAt);
      } else {
        // No current profile gives null, not an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Looks up one profile by id with a bound parameter and returns null when no row matches.
   */
  private UserProfile queryProfileById(final String userId, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM user_profile WHERE id = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // A null userId binds NULL, and since `id = NULL` is never true the query yields no row and
      // the method returns null.
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, userId);
      }
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
      final int _columnIndexOfBirthday = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday");
      final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
      final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
      final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
      final int _columnIndexOfEmailVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email_verified");
      final int _columnIndexOfVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
      final int _columnIndexOfSubscription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription");
      final int _columnIndexOfOwnerships = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerships");
      final int _columnIndexOfIdentityProviders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identity_providers");
      final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
      final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
      final UserProfile _result;
      // Only the first matching row is read; any further rows with the same id would be ignored.
      if (_stmt.step()) {
        final String _tmpId;
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getText(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        final int _tmpGender;
        _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
        final String _tmpBirthday;
        if (_stmt.isNull(_columnIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _stmt.getText(_columnIndexOfBirthday);
        }
        final String _tmpPicture;
        if (_stmt.isNull(_columnIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _stmt.getText(_columnIndexOfPicture);
        }
        final String _tmpPhone;
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone);
        }
        final String _tmpEmail;
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail);
        }
        final boolean _tmpEmailVerified;
        final int _tmp;
        _tmp = (int) (_stmt.getLong(_columnIndexOfEmailVerified));
        _tmpEmailVerified = _tmp != 0;
        final boolean _tmpVip;
        final int _tmp_1;
        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfVip));
        _tmpVip = _tmp_1 != 0;
        final String _tmpSubscription;
        if (_stmt.isNull(_columnIndexOfSubscription)) {
          _tmpSubscription = null;
        } else {
          _tmpSubscription = _stmt.getText(_columnIndexOfSubscription);
        }
        final Subscription _tmpSubscription_1 = subscriptionConverter.deserialize(_tmpSubscription);
        final String _tmpOwnerships;
        if (_stmt.isNull(_columnIndexOfOwnerships)) {
          _tmpOwnerships = null;
        } else {
          _tmpOwnerships = _stmt.getText(_columnIndexOfOwnerships);
        }
        final List<Ownership> _tmpOwnerships_1 = ownershipConverter.deserialize(_tmpOwnerships);
        final String _tmpIdentityProviders;
        if (_stmt.isNull(_columnIndexOfIdentityProviders)) {
          _tmpIdentityProviders = null;
        } else {
          _tmpIdentityProviders = _stmt.getText(_columnIndexOfIdentityProviders);
        }
        final List<UserIdentityProvider> _tmpIdentityProviders_1 = identityProviderConverter.deserialize(_tmpIdentityProviders);
        final long _tmpCreateAt;
        _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
        _result = new UserProfile(_tmpId,_tmpName,_tmpGender,_tmpBirthday,_tmpPicture,_tmpPhone,_tmpEmail,_tmpEmailVerified,_tmpVip,_tmpSubscription_1,_tmpOwnerships_1,_tmpIdentityProviders_1,_tmpCreateAt,_tmpUpdateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public void clearProfiles() {
    // The arguments false, true ask for a writable connection inside a transaction, and the call
    // blocks the calling thread until the delete finishes.
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      return deleteCurrentProfiles(_connection);
    });
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserProfile>> observeProfiles() {
    // user_credential is listed with user_profile because the subquery reads it. For example,
    // switching which credential has is_current = 1 re-runs the query and emits a new list even
    // though no profile row changed.
    return RxRoom.createFlowable(database, false, new String[] {"user_profile",
        "user_credential"}, (_connection) -> {
      return queryCurrentProfiles(_connection);
    });
  }

  @Override
  public UserProfile getCurrentProfile() {
    // The arguments true, false ask for a read-only connection with no transaction; the result is
    // null when no credential is current.
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      return queryCurrentProfile(_connection);
    });
  }

  @Override
  public UserProfile findProfile(final String userId) {
    // Blocking, read-only lookup; the userId is captured by the lambda and bound inside
    // queryProfileById.
    return DBUtil.performBlocking(database, true, false, (_connection) -> {
      return queryProfileById(userId, _connection);
    });
  }

  @Override
  public io.reactivex.rxjava3.core.Flowable<List<UserProfile>> observeAllProfiles() {
    // Watches only user_profile, so credential changes do not re-emit here; each emission is every
    // profile, newest update_at first.
    return RxRoom.createFlowable(database, false, new String[] {"user_profile"}, (_connection) -> {
      return queryAllByUpdateDesc(_connection);
    });
  }

  @Override
  public long insertProfile(final UserProfile profile) {
    // Runs the superclass's insertProfile inside a write transaction opened here; the returned
    // Long is unboxed to the primitive result.
    return DBUtil.performBlocking(database, false, true, (_connection) -> {
      return insertInTransaction(profile, _connection);
    });
  }

  @Override
  public void updateLastUsed(final String userId, final long updatedAt) {
    // A write transaction around a single UPDATE; the method returns nothing and gives no sign
    // whether a row matched.
    DBUtil.performBlocking(database, false, true, (_connection) -> {
      return updateTimeInTransaction(updatedAt, userId, _connection);
    });
  }

  /**
   * The connection argument is not used: the work is the superclass's insertProfile, which runs
   * while the transaction opened by insertProfile is active.
   */
  private Long insertInTransaction(final UserProfile profile, final SQLiteConnection _connection) {
    return super.insertProfile(profile);
  }

  /**
   * Returns all profiles sorted by update_at, largest first. For example, rows with 100, 300 and
   * 200 come back as 300, 200, 100. Rows with equal update_at have no defined order.
   */
  private List queryAllByUpdateDesc(final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM user_profile ORDER BY update_at DESC";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
      final int _columnIndexOfBirthday = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthday");
      final int _columnIndexOfPicture = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "picture");
      final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
      final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
      final int _columnIndexOfEmailVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email_verified");
      final int _columnIndexOfVip = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vip");
      final int _columnIndexOfSubscription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subscription");
      final int _columnIndexOfOwnerships = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ownerships");
      final int _columnIndexOfIdentityProviders = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "identity_providers");
      final int _columnIndexOfCreateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "create_at");
      final int _columnIndexOfUpdateAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "update_at");
      final List _result = new ArrayList();
      while (_stmt.step()) {
        final String _tmpId;
        if (_stmt.isNull(_columnIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _stmt.getText(_columnIndexOfId);
        }
        final String _tmpName;
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName);
        }
        final int _tmpGender;
        _tmpGender = (int) (_stmt.getLong(_columnIndexOfGender));
        final String _tmpBirthday;
        if (_stmt.isNull(_columnIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _stmt.getText(_columnIndexOfBirthday);
        }
        final String _tmpPicture;
        if (_stmt.isNull(_columnIndexOfPicture)) {
          _tmpPicture = null;
        } else {
          _tmpPicture = _stmt.getText(_columnIndexOfPicture);
        }
        final String _tmpPhone;
        if (_stmt.isNull(_columnIndexOfPhone)) {
          _tmpPhone = null;
        } else {
          _tmpPhone = _stmt.getText(_columnIndexOfPhone);
        }
        final String _tmpEmail;
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail);
        }
        final boolean _tmpEmailVerified;
        final int _tmp;
        _tmp = (int) (_stmt.getLong(_columnIndexOfEmailVerified));
        _tmpEmailVerified = _tmp != 0;
        final boolean _tmpVip;
        final int _tmp_1;
        _tmp_1 = (int) (_stmt.getLong(_columnIndexOfVip));
        _tmpVip = _tmp_1 != 0;
        final String _tmpSubscription;
        if (_stmt.isNull(_columnIndexOfSubscription)) {
          _tmpSubscription = null;
        } else {
          _tmpSubscription = _stmt.getText(_columnIndexOfSubscription);
        }
        final Subscription _tmpSubscription_1 = subscriptionConverter.deserialize(_tmpSubscription);
        final String _tmpOwnerships;
        if (_stmt.isNull(_columnIndexOfOwnerships)) {
          _tmpOwnerships = null;
        } else {
          _tmpOwnerships = _stmt.getText(_columnIndexOfOwnerships);
        }
        final List<Ownership> _tmpOwnerships_1 = ownershipConverter.deserialize(_tmpOwnerships);
        final String _tmpIdentityProviders;
        if (_stmt.isNull(_columnIndexOfIdentityProviders)) {
          _tmpIdentityProviders = null;
        } else {
          _tmpIdentityProviders = _stmt.getText(_columnIndexOfIdentityProviders);
        }
        final List<UserIdentityProvider> _tmpIdentityProviders_1 = identityProviderConverter.deserialize(_tmpIdentityProviders);
        final long _tmpCreateAt;
        _tmpCreateAt = _stmt.getLong(_columnIndexOfCreateAt);
        final long _tmpUpdateAt;
        _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt);
        final UserProfile _item = new UserProfile(_tmpId,_tmpName,_tmpGender,_tmpBirthday,_tmpPicture,_tmpPhone,_tmpEmail,_tmpEmailVerified,_tmpVip,_tmpSubscription_1,_tmpOwnerships_1,_tmpIdentityProviders_1,_tmpCreateAt,_tmpUpdateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  /**
   * Changes only update_at for one id and leaves every other column as it is. An id with no row,
   * or a null id, updates nothing and raises no error.
   */
  private static Object updateTimeInTransaction(final long updatedAt, final String userId,
      final SQLiteConnection _connection) {
    final String _sql = "UPDATE user_profile SET update_at = ? WHERE id = ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      // Position 1 is the new update_at in SET and position 2 is the id in WHERE, the order of the
      // placeholders in the SQL.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, updatedAt);
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, userId);
      }
      // One step runs the UPDATE; the finally block closes the statement even if it throws.
      _stmt.step();
    } finally {
      _stmt.close();
    }
    // Null is returned only so the performBlocking block has a value.
    return null;
  }

  @Override
  protected long insertOneProfile(final UserProfile profile) {
    return DBUtil.performBlocking(database, false, true, (_connection) -> {
      return upsertInTransaction(profile, _connection);
    });
  }

  private Long upsertInTransaction(final UserProfile profile, final SQLiteConnection _connection) {
    // The adapter first tries the INSERT and, if that fails on a uniqueness conflict, runs the
    // UPDATE keyed by id instead.
    return upsertionAdapter.upsertAndReturnId(_connection, profile);
  }

  /**
   * Returns an empty list; the three converters this class uses are built in its own fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
