/*
 * Implements the member database on Room with four tables: AccountActivate, AccountProfile,
 * LatestLoginWay and identity_providers. Room calls createOpenDelegate for the callback that
 * creates, drops and validates those tables, and createInvalidationTracker to learn which tables
 * to watch for changes. The DAO getters build one DAO per database instance on first use. The same
 * four table names appear in the create, drop, validate, tracker and clear code, so adding or
 * renaming a table means editing all of those places together.
 */
package com.welsavo.app.brivetec.tv.databasemember;

import androidx.room.util.TableInfo;
import api.tags.AccountDao;
import api.tags.AccountDao_Impl;
import api.tags.AccountProfileDao;
import api.tags.AccountProfileDao_Impl;
import api.tags.IdentityProviderDao;
import api.tags.IdentityProviderDao_Impl;
import api.tags.LatestLoginWayDao_Impl;
import api.tags.Tagged;
import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChocoMemberDatabase_Impl extends ChocoMemberDatabase {
  // Null until getAccountDao first runs; volatile so a thread reading it outside the lock sees a
  // fully built DAO.
  private volatile AccountDao _accountDao;

  // Built lazily like _accountDao and guarded by the same lock on this database.
  private volatile IdentityProviderDao _identityProviderDao;

  // Open callback for schema version 4: creates, drops and validates the member tables.
  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // The schema version is 4, and the first hash must equal the identity_hash that
    // createAllTables writes into room_master_table, because Room compares the stored hash on open
    // to detect a schema that differs from this code; the second hash is the legacy form Room also
    // accepts.
    final RoomOpenDelegate _openCallback = new RoomOpenDelegate(4, "2b1a5c0245493d192c5c66af65c2a76d", "e27825fda50795518228adf631e0cccf") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Every CREATE uses IF NOT EXISTS, so running this against a database that already holds
        // some of the tables creates only the missing ones.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `AccountActivate` (`id` INTEGER NOT NULL, `accountId` TEXT, `access_token` TEXT, `refresh_token` TEXT, `licence` TEXT, `scope` TEXT, `fbBinding` INTEGER NOT NULL, `error` TEXT, PRIMARY KEY(`id`))");
        // Unlike AccountActivate, id here is AUTOINCREMENT, so SQLite hands out ids that are not
        // reused after deletes; every subscription column is nullable, including the two INTEGER
        // ones at the end.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `AccountProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AccountId` TEXT, `name` TEXT, `gender` INTEGER NOT NULL, `birthday` TEXT, `email` TEXT, `phone` TEXT, `profilePicture` TEXT, `isAppNoAds` INTEGER NOT NULL, `fbId` TEXT, `subscriptionname` TEXT, `subscriptiondesc` TEXT, `subscriptiondays` TEXT, `subscriptionprice` TEXT, `subscriptionspecialOffer` TEXT, `subscriptiondevices` TEXT, `subscriptionappProductId` TEXT, `subscriptionposterUrl` TEXT, `subscriptionsource` TEXT, `subscriptionexpiredAt` INTEGER, `subscriptionbuyable` INTEGER)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `LatestLoginWay` (`id` INTEGER NOT NULL, `loginWay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id is declared last but is still the primary key, and the three NOT NULL text columns
        // before it form the key of the unique index below.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `identity_providers` (`user_id` TEXT NOT NULL, `oauth_id` TEXT NOT NULL, `provider` TEXT NOT NULL, `display` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // With this unique index, a second row with the same user_id, oauth_id and provider is
        // rejected unless the insert names a conflict strategy.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_identity_providers_user_id_oauth_id_provider` ON `identity_providers` (`user_id`, `oauth_id`, `provider`)");
        // room_master_table keeps a single row under the fixed id 42, and INSERT OR REPLACE
        // overwrites that row, so it stays single when this runs again.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2b1a5c0245493d192c5c66af65c2a76d')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Only the four entity tables are dropped and room_master_table is left in place; SQLite
        // removes the identity_providers index together with its table.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `AccountActivate`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `AccountProfile`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `LatestLoginWay`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `identity_providers`");
      }

      @Override
      public void onCreate(final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(final SQLiteConnection connection) {
        // Each open passes the connection to the invalidation tracker, so changes to the tables
        // named in createInvalidationTracker can be observed.
        ChocoMemberDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection connection) {
        // Removes FTS sync triggers before any migration runs; onPostMigrate puts nothing back.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // Compares each table's expected schema with the one found in the database.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
        // The Column arguments are the name, SQL type, NOT NULL flag, position in the primary key
        // (0 means not a key column), default value and declaration origin; for example, id is
        // INTEGER, not null, key position 1, while accountId is TEXT, nullable, 0. The capacity of
        // 8 equals the column count.
        final Map<String, TableInfo.Column> _columnsAccountActivate = new HashMap<String, TableInfo.Column>(8);
        _columnsAccountActivate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAccountActivate.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, 1));
        _columnsAccountActivate.put("access_token", new TableInfo.Column("access_token", "TEXT", false, 0, null, 1));
        _columnsAccountActivate.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", false, 0, null, 1));
        _columnsAccountActivate.put("licence", new TableInfo.Column("licence", "TEXT", false, 0, null, 1));
        _columnsAccountActivate.put("scope", new TableInfo.Column("scope", "TEXT", false, 0, null, 1));
        // fbBinding is NOT NULL in the CREATE statement, so its flag is true here; changing it in
        // only one place makes validation fail on every open.
        _columnsAccountActivate.put("fbBinding", new TableInfo.Column("fbBinding", "INTEGER", true, 0, null, 1));
        _columnsAccountActivate.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysAccountActivate = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAccountActivate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountActivate = new TableInfo("AccountActivate", _columnsAccountActivate, _foreignKeysAccountActivate, _indicesAccountActivate);
        // Reads the live table's columns, foreign keys and indices from the connection so they can
        // be compared with the expected layout.
        final TableInfo _existingAccountActivate = TableInfo.read(connection, "AccountActivate");
        // Returns at the first mismatch, so later tables are not checked; the message names the
        // table and its entity class and prints both layouts.
        if (!_infoAccountActivate.equals(_existingAccountActivate)) {
          return new RoomOpenDelegate.ValidationResult(false, "AccountActivate(com.welsavo.app.brivetec.tv.databasemember.entity.AccountActivate).\n"
                  + " Expected:\n" + _infoAccountActivate + "\n"
                  + " Found:\n" + _existingAccountActivate);
        }
        // The table has 21 columns, and only id, gender and isAppNoAds are NOT NULL, matching the
        // CREATE statement.
        final Map<String, TableInfo.Column> _columnsAccountProfile = new HashMap<String, TableInfo.Column>(21);
        _columnsAccountProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAccountProfile.put("AccountId", new TableInfo.Column("AccountId", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsAccountProfile.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("profilePicture", new TableInfo.Column("profilePicture", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("isAppNoAds", new TableInfo.Column("isAppNoAds", "INTEGER", true, 0, null, 1));
        _columnsAccountProfile.put("fbId", new TableInfo.Column("fbId", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionname", new TableInfo.Column("subscriptionname", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptiondesc", new TableInfo.Column("subscriptiondesc", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptiondays", new TableInfo.Column("subscriptiondays", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionprice", new TableInfo.Column("subscriptionprice", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionspecialOffer", new TableInfo.Column("subscriptionspecialOffer", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptiondevices", new TableInfo.Column("subscriptiondevices", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionappProductId", new TableInfo.Column("subscriptionappProductId", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionposterUrl", new TableInfo.Column("subscriptionposterUrl", "TEXT", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionsource", new TableInfo.Column("subscriptionsource", "TEXT", false, 0, null, 1));
        // These two INTEGER columns are nullable, unlike gender and isAppNoAds, so their flag is
        // false.
        _columnsAccountProfile.put("subscriptionexpiredAt", new TableInfo.Column("subscriptionexpiredAt", "INTEGER", false, 0, null, 1));
        _columnsAccountProfile.put("subscriptionbuyable", new TableInfo.Column("subscriptionbuyable", "INTEGER", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysAccountProfile = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAccountProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountProfile = new TableInfo("AccountProfile", _columnsAccountProfile, _foreignKeysAccountProfile, _indicesAccountProfile);
        final TableInfo _existingAccountProfile = TableInfo.read(connection, "AccountProfile");
        if (!_infoAccountProfile.equals(_existingAccountProfile)) {
          return new RoomOpenDelegate.ValidationResult(false, "AccountProfile(com.welsavo.app.brivetec.tv.databasemember.entity.AccountProfile).\n"
                  + " Expected:\n" + _infoAccountProfile + "\n"
                  + " Found:\n" + _existingAccountProfile);
        }
        // Two columns, both NOT NULL, with id as the only key column.
        final Map<String, TableInfo.Column> _columnsLatestLoginWay = new HashMap<String, TableInfo.Column>(2);
        _columnsLatestLoginWay.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLatestLoginWay.put("loginWay", new TableInfo.Column("loginWay", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysLatestLoginWay = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLatestLoginWay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLatestLoginWay = new TableInfo("LatestLoginWay", _columnsLatestLoginWay, _foreignKeysLatestLoginWay, _indicesLatestLoginWay);
        final TableInfo _existingLatestLoginWay = TableInfo.read(connection, "LatestLoginWay");
        if (!_infoLatestLoginWay.equals(_existingLatestLoginWay)) {
          return new RoomOpenDelegate.ValidationResult(false, "LatestLoginWay(com.welsavo.app.brivetec.tv.databasemember.entity.LatestLoginWay).\n"
                  + " Expected:\n" + _infoLatestLoginWay + "\n"
                  + " Found:\n" + _existingLatestLoginWay);
        }
        final Map<String, TableInfo.Column> _columnsIdentityProviders = new HashMap<String, TableInfo.Column>(5);
        _columnsIdentityProviders.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsIdentityProviders.put("oauth_id", new TableInfo.Column("oauth_id", "TEXT", true, 0, null, 1));
        _columnsIdentityProviders.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
        _columnsIdentityProviders.put("display", new TableInfo.Column("display", "TEXT", false, 0, null, 1));
        // id gets key position 1 even though it is declared last; columns are keyed by name in the
        // map, so declaration order does not affect the comparison.
        _columnsIdentityProviders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIdentityProviders = new HashSet<TableInfo.ForeignKey>(0);
        // This is the only table that expects an index, and its name, unique flag, column order
        // and ASC orders must all match the CREATE UNIQUE INDEX statement.
        final Set<TableInfo.Index> _indicesIdentityProviders = new HashSet<TableInfo.Index>(1);
        _indicesIdentityProviders.add(new TableInfo.Index("index_identity_providers_user_id_oauth_id_provider", true, Arrays.asList("user_id", "oauth_id", "provider"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoIdentityProviders = new TableInfo("identity_providers", _columnsIdentityProviders, _foreignKeysIdentityProviders, _indicesIdentityProviders);
        final TableInfo _existingIdentityProviders = TableInfo.read(connection, "identity_providers");
        if (!_infoIdentityProviders.equals(_existingIdentityProviders)) {
          return new RoomOpenDelegate.ValidationResult(false, "identity_providers(com.welsavo.app.brivetec.tv.databasemember.entity.IdentityProvider).\n"
                  + " Expected:\n" + _infoIdentityProviders + "\n"
                  + " Found:\n" + _existingIdentityProviders);
        }
        // Reached only when all four tables matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    // A new delegate is built on each call; besides its link to this database it keeps no state.
    return _openCallback;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables and no views depend on these tables.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must be spelled exactly as in createAllTables, including the lowercase
    // identity_providers, or changes to that table go unobserved.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountActivate","AccountProfile","LatestLoginWay","identity_providers");
  }

  @Override
  public void clearAllTables() {
    // Passes false because no table declares a foreign key (every foreign key set in
    // onValidateSchema is empty); rows are deleted but the tables are kept.
    super.performClear(false, "AccountActivate", "AccountProfile", "LatestLoginWay", "identity_providers");
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty to match getRequiredAutoMigrationSpecs(), which also lists no classes.
    return new ArrayList<Migration>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns a new empty set on each call.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Type converters each DAO needs, keyed by DAO interface.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO implementation reports its own converter list, and the entry keyed by Tagged takes
    // its list from LatestLoginWayDao_Impl.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IdentityProviderDao.class, IdentityProviderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountProfileDao.class, AccountProfileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(Tagged.class, LatestLoginWayDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AccountDao getAccountDao() {
    // Lock-free fast path once the DAO exists; the volatile read sees a completed instance.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      // Locks on this database; the second null check stops two threads that both passed the first
      // check from building two DAOs.
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        // Every later caller gets this same instance for the life of this database object.
        return _accountDao;
      }
    }
  }

  @Override
  public IdentityProviderDao getIdentityProviderDao() {
    // Uses the same double-checked pattern as getAccountDao and the same monitor on this, so the
    // two getters also wait on each other while a DAO is being built.
    if (_identityProviderDao != null) {
      return _identityProviderDao;
    } else {
      synchronized(this) {
        if(_identityProviderDao == null) {
          _identityProviderDao = new IdentityProviderDao_Impl(this);
        }
        return _identityProviderDao;
      }
    }
  }
}
