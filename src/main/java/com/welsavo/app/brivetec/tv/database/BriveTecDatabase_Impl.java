/*
 * Defines the concrete Room database for the twelve app tables and how those tables are created,
 * checked and observed. When Room opens the file it asks createOpenDelegate for a delegate. On a
 * new file the delegate runs createAllTables and stamps room_master_table. On an existing file
 * onValidateSchema compares each live table with the expected columns and indexes. After either
 * path onOpen hooks the invalidation tracker to the connection. The same table list feeds
 * createInvalidationTracker and clearAllTables. The DAO getters build their implementations
 * lazily, each one at most once, and all of them lock on this database instance.
 */
package com.welsavo.app.brivetec.tv.database;

import androidx.room.InvalidationTracker;

import app.dao.ActorDao;
import app.dao.ActorDaoImpl;
import app.dao.CursorQuery;
import app.dao.DramaDao;
import app.dao.DramaDaoImpl;
import app.dao.DramaSyncDao;
import app.dao.EpisodeDao;
import app.dao.FavoriteDao;
import app.dao.FavoriteDramaDaoImpl;
import app.dao.FeatureRemindedDaoImpl;
import app.dao.KeyValueDao;
import app.dao.LandingIgnoreDaoImpl;
import app.dao.MappingDramaActorDao;
import app.dao.MappingDramaActorDaoImpl;
import app.dao.RawQueryDaoImpl;
import app.dao.RecordStore;
import app.dao.RemindedExpiredTrialDaoImpl;
import app.dao.SubtitleLanguageDaoImpl;
import app.dao.TaskDao;
import app.dao.UserCredentialDao;
import app.dao.UserCredentialDaoImpl;
import app.dao.UserProfileDao;
import app.dao.UserProfileDao2;
import app.dao.WatchNextDaoImpl;
import app.dao.WatchRecordDao;
import app.dao.WatchRecordDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room needs every table name, schema check and DAO implementation in one subclass, and this class
 * supplies them to the abstract BriveTecDatabase. The table names appear in five places: the
 * tracker list, the clear list, the create statements, the drop statements and the validation
 * blocks. Adding or renaming a table means editing all five together.
 */
public final class BriveTecDatabase_Impl extends BriveTecDatabase {
    /**
     * The DAO fields are volatile because the getters read them outside any lock. Without
     * volatile, a thread could see a non-null reference before the DAO constructor has finished.
     * Each field starts null and is written once, inside synchronized (this).
     */
    private volatile CursorQuery _cursorQuery;
    private volatile ActorDao actorDao;
    private volatile DramaDao dramaDao;
    private volatile FavoriteDao favoriteDao;
    private volatile MappingDramaActorDao mappingDramaActorDao;
    private volatile RecordStore recordStore;
    private volatile KeyValueDao keyValueDao;
    private volatile UserProfileDao userProfileDao;
    private volatile UserCredentialDao userCredentialDao;
    private volatile EpisodeDao episodeDao;
    private volatile DramaSyncDao dramaSyncDao;
    private volatile WatchRecordDao watchRecordDao;
    private volatile TaskDao taskDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The first empty map means no table maps to shadow tables. The second empty map means no
        // views are tracked. Only the twelve names passed next are observed.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // Observers are told about writes only for tables named here. A table created in
        // createAllTables but left out of this list would change without notifying anyone. The
        // names must match the CREATE statements exactly.
        return new InvalidationTracker(this, hashMap, hashMap2, "actors", "dramas", "favorite_dramas", "feature_reminded_log", "landing_ignore", "mapping_drama_actor", "reminded_expired_trial", "subtitle_language_config", "user_profile", "user_credential", "watch_next", "watch_records");
    }

    @Override
    public void clearAllTables() {
        // The false flag tells Room that no foreign keys have to be handled during the clear. That
        // fits the schema, because every foreign-key set in onValidateSchema is empty. Only the
        // listed tables are emptied, so room_master_table and its identity hash stay in place.
        super.performClear(false, "actors", "dramas", "favorite_dramas", "feature_reminded_log", "landing_ignore", "mapping_drama_actor", "reminded_expired_trial", "subtitle_language_config", "user_profile", "user_credential", "watch_next", "watch_records");
    }

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        return new RoomOpenDelegate(10, "7f3ec39f414c931dfc050824420264e5", "64db4bd28372e397b12cecd52d65c989") {
            @Override
            public void createAllTables(SQLiteConnection sqliteConnection) {
                // Every create statement uses IF NOT EXISTS, so running them again on a file that
                // already has the table does nothing. Each column's name, type, NOT NULL flag and
                // key position must match the matching block in onValidateSchema. Otherwise a file
                // that was just created would fail its own validation.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `actors` (`actor_id` INTEGER NOT NULL, `actor_name` TEXT, `thumb_url` TEXT, PRIMARY KEY(`actor_id`))");
                // The dramas table is keyed by the text drama_id, so a second row with the same id
                // conflicts with the first. rating_average is the only REAL column in the whole
                // schema.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `dramas` (`drama_id` TEXT NOT NULL, `drama_name` TEXT, `introduction` TEXT, `vip` INTEGER NOT NULL, `thumb_url` TEXT, `thumb_vertical_url` TEXT, `category_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `episode_total` INTEGER NOT NULL, `episode_available` INTEGER NOT NULL, `episode_infos_number` TEXT, `drama_status` TEXT, `rating_average` REAL NOT NULL, `rating_count` INTEGER NOT NULL, `view_count_string` TEXT, `view_count` INTEGER NOT NULL, `view_count_weekly` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `label` TEXT, PRIMARY KEY(`drama_id`))");
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `favorite_dramas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `thumb_url` TEXT, `thumb_vertical_url` TEXT, `episode_total` INTEGER NOT NULL, `episode_available` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
                // This unique index rejects a second favorite for the same user_id and drama_id
                // pair. user_id may be NULL, and SQLite treats NULLs in a unique index as
                // distinct. So two rows with a NULL user_id and the same drama_id both fit.
                SQLite.execSQL(sqliteConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_dramas_user_id_drama_id` ON `favorite_dramas` (`user_id`, `drama_id`)");
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `feature_reminded_log` (`feature_key` TEXT NOT NULL, `reminded_at` INTEGER NOT NULL, PRIMARY KEY(`feature_key`))");
                // The composite key orders landing_page_id before user_id, which is why validation
                // gives them key positions 1 and 2. The same page can have one row per user, and
                // neither key column may be NULL.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `landing_ignore` (`effective_timestamp` INTEGER NOT NULL, `expiry_timestamp` INTEGER NOT NULL, `landing_page_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, PRIMARY KEY(`landing_page_id`, `user_id`))");
                // id is an AUTOINCREMENT surrogate key. Uniqueness of the drama and actor pair
                // comes from the index on the next line, not from the key.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `mapping_drama_actor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `drama_id` TEXT, `actor_id` INTEGER NOT NULL)");
                // A duplicate (drama_id, actor_id) pair conflicts on insert. As with
                // favorite_dramas, a NULL drama_id does not collide with another NULL.
                SQLite.execSQL(sqliteConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_mapping_drama_actor_drama_id_actor_id` ON `mapping_drama_actor` (`drama_id`, `actor_id`)");
                // The key is user_id alone, so there is at most one order_id per user. Storing a
                // second order for the same user conflicts with the existing row.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `reminded_expired_trial` (`user_id` TEXT NOT NULL, `order_id` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `subtitle_language_config` (`drama_id` TEXT NOT NULL, `primary_locale_code` TEXT, `secondary_locale_code` TEXT, PRIMARY KEY(`drama_id`))");
                // Every user_profile column is NOT NULL except subscription. An insert that
                // carries a null in any of the others fails the constraint.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `user_profile` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `gender` INTEGER NOT NULL, `birthday` TEXT NOT NULL, `picture` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `email_verified` INTEGER NOT NULL, `vip` INTEGER NOT NULL, `subscription` TEXT, `ownerships` TEXT NOT NULL, `identity_providers` TEXT NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The key is user_id, so each user has one credential row holding both tokens and
                // their expiry times. is_current is stored as an INTEGER flag.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `user_credential` (`user_id` TEXT NOT NULL, `access_token` TEXT NOT NULL, `access_token_expires_at` INTEGER NOT NULL, `bearer_token` TEXT NOT NULL, `bearer_token_expires_at` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, `is_current` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                // watch_next is keyed only by content_id. It holds one progress row per content
                // item, whatever the episode.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `watch_next` (`content_id` TEXT NOT NULL, `episode_id` INTEGER NOT NULL, `episode_name` TEXT, `position_millis` INTEGER NOT NULL, `duration_millis` INTEGER NOT NULL, `engage_at` INTEGER NOT NULL, `hidden_at` INTEGER NOT NULL, `create_at` INTEGER NOT NULL, `update_at` INTEGER NOT NULL, PRIMARY KEY(`content_id`))");
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS `watch_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `drama_id` TEXT NOT NULL, `drama_name` TEXT, `vip` INTEGER NOT NULL, `thumb_url` TEXT, `view_count` INTEGER NOT NULL, `episode_total` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `episode_name` TEXT, `part` INTEGER NOT NULL, `position_millis` INTEGER NOT NULL, `duration_millis` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `layout_type` TEXT, `latest` INTEGER NOT NULL)");
                // This unique index allows one watch record per user, drama and episode. With a
                // NULL user_id, rows for the same drama and episode do not conflict with each
                // other.
                SQLite.execSQL(sqliteConnection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_watch_records_user_id_drama_id_episode_id` ON `watch_records` (`user_id`, `drama_id`, `episode_id`)");
                // room_master_table is created here but is not on the tracker, clear or drop
                // lists. It therefore survives clearAllTables and dropAllTables.
                SQLite.execSQL(sqliteConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 keeps this a single row. INSERT OR REPLACE overwrites that row
                // instead of adding another when tables are created again.
                SQLite.execSQL(sqliteConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f3ec39f414c931dfc050824420264e5')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Only the twelve app tables are dropped, and none declares a foreign key, so the
                // order of the statements does not matter. IF EXISTS lets this run on a file where
                // some tables were never created.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `actors`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `dramas`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `favorite_dramas`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `feature_reminded_log`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `landing_ignore`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `mapping_drama_actor`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reminded_expired_trial`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `subtitle_language_config`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_profile`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `user_credential`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `watch_next`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `watch_records`");
            }

            // Nothing runs after the first creation beyond createAllTables, so no seed rows are
            // inserted.
            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection sqliteConnection) {
                // The tracker is connected at every open, after creation or validation has
                // finished. Writes made on this connection to the listed tables can then reach
                // observers.
                BriveTecDatabase_Impl.this.internalInitInvalidationTracker(sqliteConnection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection sqliteConnection) {
                // This runs before any migration step and removes Room's FTS content-sync
                // triggers. None of the twelve tables is an FTS table.
                DBUtil.dropFtsSyncTriggers(sqliteConnection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public ValidationResult onValidateSchema(SQLiteConnection sqliteConnection) {
                // Each check builds the expected TableInfo and reads the live one from the
                // connection. The first table that differs ends validation with false. The Column
                // arguments are the name, the declared type, the NOT NULL flag, the 1-based
                // position in the primary key (0 means not part of the key), the default value
                // (none here) and a final marker that is the same for every column. For example,
                // actor_id is INTEGER, NOT NULL and key position 1.
                HashMap hashMap = new HashMap(3);
                hashMap.put("actor_id", new TableInfo.Column("actor_id", "INTEGER", true, 1, null, 1));
                hashMap.put("actor_name", new TableInfo.Column("actor_name", "TEXT", false, 0, null, 1));
                hashMap.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
                // The first set holds expected foreign keys and the second holds expected indexes.
                // Both are empty for actors, so any index or foreign key added to the live table
                // makes the comparison fail.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("actors", hashMap, hashSet, hashSet2);
                TableInfo tableInfoRead = TableInfo.read(sqliteConnection, "actors");
                // equals compares columns, foreign keys and indexes. A table that has gained or
                // lost a column, or changed its nullability, fails here even if the rows are
                // intact.
                if (!tableInfo.equals(tableInfoRead)) {
                    // The message names the table and its entity class and prints both
                    // descriptions. Comparing the Expected and Found parts shows which column or
                    // index differs.
                    return new ValidationResult(false, "actors(com.welsavo.app.brivetec.tv.database.entity.Actor).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // The dramas check lists 19 columns, matching the 19 in the CREATE statement. Only
                // drama_id has a key position.
                HashMap hashMap2 = new HashMap(19);
                hashMap2.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 1, null, 1));
                hashMap2.put("drama_name", new TableInfo.Column("drama_name", "TEXT", false, 0, null, 1));
                hashMap2.put("introduction", new TableInfo.Column("introduction", "TEXT", false, 0, null, 1));
                hashMap2.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
                hashMap2.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
                hashMap2.put("thumb_vertical_url", new TableInfo.Column("thumb_vertical_url", "TEXT", false, 0, null, 1));
                hashMap2.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
                hashMap2.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                hashMap2.put("episode_total", new TableInfo.Column("episode_total", "INTEGER", true, 0, null, 1));
                hashMap2.put("episode_available", new TableInfo.Column("episode_available", "INTEGER", true, 0, null, 1));
                hashMap2.put("episode_infos_number", new TableInfo.Column("episode_infos_number", "TEXT", false, 0, null, 1));
                hashMap2.put("drama_status", new TableInfo.Column("drama_status", "TEXT", false, 0, null, 1));
                // rating_average is checked as REAL and NOT NULL. Storing it under any other
                // declared type would fail validation.
                hashMap2.put("rating_average", new TableInfo.Column("rating_average", "REAL", true, 0, null, 1));
                hashMap2.put("rating_count", new TableInfo.Column("rating_count", "INTEGER", true, 0, null, 1));
                hashMap2.put("view_count_string", new TableInfo.Column("view_count_string", "TEXT", false, 0, null, 1));
                hashMap2.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, 1));
                hashMap2.put("view_count_weekly", new TableInfo.Column("view_count_weekly", "INTEGER", true, 0, null, 1));
                hashMap2.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("dramas", hashMap2, hashSet3, hashSet4);
                TableInfo tableInfoRead2 = TableInfo.read(sqliteConnection, "dramas");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new ValidationResult(false, "dramas(com.welsavo.app.brivetec.tv.database.entity.Drama).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                // The favorite_dramas check expects id as the only key column, with key position
                // 1.
                HashMap hashMap3 = new HashMap(11);
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                hashMap3.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 0, null, 1));
                hashMap3.put("drama_name", new TableInfo.Column("drama_name", "TEXT", false, 0, null, 1));
                hashMap3.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
                hashMap3.put("thumb_vertical_url", new TableInfo.Column("thumb_vertical_url", "TEXT", false, 0, null, 1));
                hashMap3.put("episode_total", new TableInfo.Column("episode_total", "INTEGER", true, 0, null, 1));
                hashMap3.put("episode_available", new TableInfo.Column("episode_available", "INTEGER", true, 0, null, 1));
                hashMap3.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, 1));
                hashMap3.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
                hashMap3.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(1);
                hashSet6.add(new TableInfo.Index("index_favorite_dramas_user_id_drama_id", true, Arrays.asList("user_id", "drama_id"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo3 = new TableInfo("favorite_dramas", hashMap3, hashSet5, hashSet6);
                TableInfo tableInfoRead3 = TableInfo.read(sqliteConnection, "favorite_dramas");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new ValidationResult(false, "favorite_dramas(com.welsavo.app.brivetec.tv.database.entity.FavoriteDrama).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap hashMap4 = new HashMap(2);
                hashMap4.put("feature_key", new TableInfo.Column("feature_key", "TEXT", true, 1, null, 1));
                hashMap4.put("reminded_at", new TableInfo.Column("reminded_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("feature_reminded_log", hashMap4, hashSet7, hashSet8);
                TableInfo tableInfoRead4 = TableInfo.read(sqliteConnection, "feature_reminded_log");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new ValidationResult(false, "feature_reminded_log(com.welsavo.app.brivetec.tv.database.entity.feature.FeatureRemindedLog).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                // landing_ignore is the only table here with a two-column primary key.
                HashMap hashMap5 = new HashMap(4);
                hashMap5.put("effective_timestamp", new TableInfo.Column("effective_timestamp", "INTEGER", true, 0, null, 1));
                hashMap5.put("expiry_timestamp", new TableInfo.Column("expiry_timestamp", "INTEGER", true, 0, null, 1));
                hashMap5.put("landing_page_id", new TableInfo.Column("landing_page_id", "TEXT", true, 1, null, 1));
                hashMap5.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo tableInfo5 = new TableInfo("landing_ignore", hashMap5, hashSet9, hashSet10);
                TableInfo tableInfoRead5 = TableInfo.read(sqliteConnection, "landing_ignore");
                if (!tableInfo5.equals(tableInfoRead5)) {
                    return new ValidationResult(false, "landing_ignore(com.welsavo.app.brivetec.tv.database.entity.LandingIgnore).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
                }
                HashMap hashMap6 = new HashMap(3);
                hashMap6.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap6.put("drama_id", new TableInfo.Column("drama_id", "TEXT", false, 0, null, 1));
                hashMap6.put("actor_id", new TableInfo.Column("actor_id", "INTEGER", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(1);
                hashSet12.add(new TableInfo.Index("index_mapping_drama_actor_drama_id_actor_id", true, Arrays.asList("drama_id", "actor_id"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo6 = new TableInfo("mapping_drama_actor", hashMap6, hashSet11, hashSet12);
                TableInfo tableInfoRead6 = TableInfo.read(sqliteConnection, "mapping_drama_actor");
                if (!tableInfo6.equals(tableInfoRead6)) {
                    return new ValidationResult(false, "mapping_drama_actor(com.welsavo.app.brivetec.tv.database.entity.MappingDramaActor).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoRead6);
                }
                // Only user_id is the key here. order_id is NOT NULL but not part of the key.
                HashMap hashMap7 = new HashMap(2);
                hashMap7.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                hashMap7.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 0, null, 1));
                HashSet hashSet13 = new HashSet(0);
                HashSet hashSet14 = new HashSet(0);
                TableInfo tableInfo7 = new TableInfo("reminded_expired_trial", hashMap7, hashSet13, hashSet14);
                TableInfo tableInfoRead7 = TableInfo.read(sqliteConnection, "reminded_expired_trial");
                if (!tableInfo7.equals(tableInfoRead7)) {
                    return new ValidationResult(false, "reminded_expired_trial(com.welsavo.app.brivetec.tv.database.entity.RemindedExpiredTrial).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoRead7);
                }
                HashMap hashMap8 = new HashMap(3);
                hashMap8.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 1, null, 1));
                hashMap8.put("primary_locale_code", new TableInfo.Column("primary_locale_code", "TEXT", false, 0, null, 1));
                hashMap8.put("secondary_locale_code", new TableInfo.Column("secondary_locale_code", "TEXT", false, 0, null, 1));
                HashSet hashSet15 = new HashSet(0);
                HashSet hashSet16 = new HashSet(0);
                TableInfo tableInfo8 = new TableInfo("subtitle_language_config", hashMap8, hashSet15, hashSet16);
                TableInfo tableInfoRead8 = TableInfo.read(sqliteConnection, "subtitle_language_config");
                if (!tableInfo8.equals(tableInfoRead8)) {
                    return new ValidationResult(false, "subtitle_language_config(com.welsavo.app.brivetec.tv.database.entity.subtitle.SubtitleLanguageConfig).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfoRead8);
                }
                // Fourteen columns are expected. subscription is the only one with notNull set to
                // false.
                HashMap hashMap9 = new HashMap(14);
                hashMap9.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap9.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap9.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
                hashMap9.put("birthday", new TableInfo.Column("birthday", "TEXT", true, 0, null, 1));
                hashMap9.put("picture", new TableInfo.Column("picture", "TEXT", true, 0, null, 1));
                hashMap9.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                hashMap9.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                hashMap9.put("email_verified", new TableInfo.Column("email_verified", "INTEGER", true, 0, null, 1));
                hashMap9.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
                hashMap9.put("subscription", new TableInfo.Column("subscription", "TEXT", false, 0, null, 1));
                hashMap9.put("ownerships", new TableInfo.Column("ownerships", "TEXT", true, 0, null, 1));
                hashMap9.put("identity_providers", new TableInfo.Column("identity_providers", "TEXT", true, 0, null, 1));
                hashMap9.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
                hashMap9.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet17 = new HashSet(0);
                HashSet hashSet18 = new HashSet(0);
                TableInfo tableInfo9 = new TableInfo("user_profile", hashMap9, hashSet17, hashSet18);
                TableInfo tableInfoRead9 = TableInfo.read(sqliteConnection, "user_profile");
                if (!tableInfo9.equals(tableInfoRead9)) {
                    return new ValidationResult(false, "user_profile(com.welsavo.app.brivetec.tv.database.entity.user.UserProfile).\n Expected:\n" + tableInfo9 + "\n Found:\n" + tableInfoRead9);
                }
                // The eight credential columns all carry notNull set to true, and user_id is the
                // only key column.
                HashMap hashMap10 = new HashMap(8);
                hashMap10.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                hashMap10.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0, null, 1));
                hashMap10.put("access_token_expires_at", new TableInfo.Column("access_token_expires_at", "INTEGER", true, 0, null, 1));
                hashMap10.put("bearer_token", new TableInfo.Column("bearer_token", "TEXT", true, 0, null, 1));
                hashMap10.put("bearer_token_expires_at", new TableInfo.Column("bearer_token_expires_at", "INTEGER", true, 0, null, 1));
                hashMap10.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
                hashMap10.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, 1));
                hashMap10.put("is_current", new TableInfo.Column("is_current", "INTEGER", true, 0, null, 1));
                HashSet hashSet19 = new HashSet(0);
                HashSet hashSet20 = new HashSet(0);
                TableInfo tableInfo10 = new TableInfo("user_credential", hashMap10, hashSet19, hashSet20);
                TableInfo tableInfoRead10 = TableInfo.read(sqliteConnection, "user_credential");
                if (!tableInfo10.equals(tableInfoRead10)) {
                    return new ValidationResult(false, "user_credential(com.welsavo.app.brivetec.tv.database.entity.user.UserCredential).\n Expected:\n" + tableInfo10 + "\n Found:\n" + tableInfoRead10);
                }
                // watch_next expects no indexes, so its only uniqueness is the content_id key.
                HashMap hashMap11 = new HashMap(9);
                hashMap11.put("content_id", new TableInfo.Column("content_id", "TEXT", true, 1, null, 1));
                hashMap11.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
                hashMap11.put("episode_name", new TableInfo.Column("episode_name", "TEXT", false, 0, null, 1));
                hashMap11.put("position_millis", new TableInfo.Column("position_millis", "INTEGER", true, 0, null, 1));
                hashMap11.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, 1));
                hashMap11.put("engage_at", new TableInfo.Column("engage_at", "INTEGER", true, 0, null, 1));
                hashMap11.put("hidden_at", new TableInfo.Column("hidden_at", "INTEGER", true, 0, null, 1));
                hashMap11.put("create_at", new TableInfo.Column("create_at", "INTEGER", true, 0, null, 1));
                hashMap11.put("update_at", new TableInfo.Column("update_at", "INTEGER", true, 0, null, 1));
                HashSet hashSet21 = new HashSet(0);
                HashSet hashSet22 = new HashSet(0);
                TableInfo tableInfo11 = new TableInfo("watch_next", hashMap11, hashSet21, hashSet22);
                TableInfo tableInfoRead11 = TableInfo.read(sqliteConnection, "watch_next");
                if (!tableInfo11.equals(tableInfoRead11)) {
                    return new ValidationResult(false, "watch_next(com.welsavo.app.brivetec.tv.database.entity.WatchNext).\n Expected:\n" + tableInfo11 + "\n Found:\n" + tableInfoRead11);
                }
                // The watch_records check expects 16 columns, with the AUTOINCREMENT id as the
                // only key column.
                HashMap hashMap12 = new HashMap(16);
                hashMap12.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap12.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                hashMap12.put("drama_id", new TableInfo.Column("drama_id", "TEXT", true, 0, null, 1));
                hashMap12.put("drama_name", new TableInfo.Column("drama_name", "TEXT", false, 0, null, 1));
                hashMap12.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, 1));
                hashMap12.put("thumb_url", new TableInfo.Column("thumb_url", "TEXT", false, 0, null, 1));
                hashMap12.put("view_count", new TableInfo.Column("view_count", "INTEGER", true, 0, null, 1));
                hashMap12.put("episode_total", new TableInfo.Column("episode_total", "INTEGER", true, 0, null, 1));
                hashMap12.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
                hashMap12.put("episode_name", new TableInfo.Column("episode_name", "TEXT", false, 0, null, 1));
                hashMap12.put("part", new TableInfo.Column("part", "INTEGER", true, 0, null, 1));
                hashMap12.put("position_millis", new TableInfo.Column("position_millis", "INTEGER", true, 0, null, 1));
                hashMap12.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, 1));
                hashMap12.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, 1));
                hashMap12.put("layout_type", new TableInfo.Column("layout_type", "TEXT", false, 0, null, 1));
                hashMap12.put("latest", new TableInfo.Column("latest", "INTEGER", true, 0, null, 1));
                HashSet hashSet23 = new HashSet(0);
                HashSet hashSet24 = new HashSet(1);
                hashSet24.add(new TableInfo.Index("index_watch_records_user_id_drama_id_episode_id", true, Arrays.asList("user_id", "drama_id", "episode_id"), Arrays.asList("ASC", "ASC", "ASC")));
                TableInfo tableInfo12 = new TableInfo("watch_records", hashMap12, hashSet23, hashSet24);
                TableInfo tableInfoRead12 = TableInfo.read(sqliteConnection, "watch_records");
                if (!tableInfo12.equals(tableInfoRead12)) {
                    return new ValidationResult(false, "watch_records(com.welsavo.app.brivetec.tv.database.entity.WatchRecord).\n Expected:\n" + tableInfo12 + "\n Found:\n" + tableInfoRead12);
                }
                // This line is reached only when all twelve tables matched their expected
                // descriptions.
                return new ValidationResult(true, null);
            }
        };
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration spec classes are required, so a caller does not have to register any.
        return new HashSet();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The list is empty, so this class adds no automatic schema steps when moving between
        // versions.
        return new ArrayList();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The map has one entry per DAO interface that a getter returns, 13 in all. Each key is
        // paired with the implementation that getter builds, such as TaskDao with
        // FeatureRemindedDaoImpl. The converter lists come from each implementation, so a key
        // paired with the wrong implementation would check the wrong converter list.
        HashMap map = new HashMap();
        map.put(ActorDao.class, ActorDaoImpl.getRequiredConverters());
        map.put(DramaDao.class, DramaDaoImpl.getRequiredConverters());
        map.put(FavoriteDao.class, FavoriteDramaDaoImpl.getRequiredConverters());
        map.put(TaskDao.class, FeatureRemindedDaoImpl.getRequiredConverters());
        map.put(EpisodeDao.class, LandingIgnoreDaoImpl.getRequiredConverters());
        map.put(MappingDramaActorDao.class, MappingDramaActorDaoImpl.getRequiredConverters());
        map.put(RecordStore.class, RemindedExpiredTrialDaoImpl.getRequiredConverters());
        map.put(KeyValueDao.class, SubtitleLanguageDaoImpl.getRequiredConverters());
        map.put(UserCredentialDao.class, UserCredentialDaoImpl.getRequiredConverters());
        map.put(UserProfileDao.class, UserProfileDao2.getRequiredConverters());
        map.put(DramaSyncDao.class, WatchNextDaoImpl.getRequiredConverters());
        map.put(WatchRecordDao.class, WatchRecordDaoImpl.getRequiredConverters());
        map.put(CursorQuery.class, RawQueryDaoImpl.getRequiredConverters());
        return map;
    }

    @Override
    public ActorDao getCacheDao() {
        // The first check reads the volatile field without locking, so calls after creation do not
        // contend. On the first call a thread locks this database instance and checks again. If
        // two threads race, only the first builds ActorDaoImpl and the second reuses it. The local
        // copy is returned so that the field is read only once after the lock.
        ActorDao actorDao;
        if (this.actorDao != null) {
            return this.actorDao;
        }
        synchronized (this) {
            if (this.actorDao == null) {
                this.actorDao = new ActorDaoImpl(this);
            }
            actorDao = this.actorDao;
        }
        return actorDao;
    }

    @Override
    public DramaDao getHistoryDao() {
        // The getter uses the same locked lazy build, this time producing DramaDaoImpl for the
        // DramaDao type. Because every getter locks this same object, a first call here can
        // briefly wait on a first call to another getter.
        DramaDao dramaDao;
        if (this.dramaDao != null) {
            return this.dramaDao;
        }
        synchronized (this) {
            if (this.dramaDao == null) {
                this.dramaDao = new DramaDaoImpl(this);
            }
            dramaDao = this.dramaDao;
        }
        return dramaDao;
    }

    @Override
    public FavoriteDao getFavoriteDao() {
        // The FavoriteDao is created once as FavoriteDramaDaoImpl, and the same instance is
        // returned to every caller.
        FavoriteDao favoriteDao;
        if (this.favoriteDao != null) {
            return this.favoriteDao;
        }
        synchronized (this) {
            if (this.favoriteDao == null) {
                this.favoriteDao = new FavoriteDramaDaoImpl(this);
            }
            favoriteDao = this.favoriteDao;
        }
        return favoriteDao;
    }

    @Override
    public TaskDao getWatchDao() {
        // The getter returns the TaskDao type, backed by FeatureRemindedDaoImpl. That is the
        // pairing listed under TaskDao in getRequiredTypeConverters.
        TaskDao taskDao;
        if (this.taskDao != null) {
            return this.taskDao;
        }
        synchronized (this) {
            if (this.taskDao == null) {
                this.taskDao = new FeatureRemindedDaoImpl(this);
            }
            taskDao = this.taskDao;
        }
        return taskDao;
    }

    @Override
    public EpisodeDao getChannelDao() {
        // The getter returns the EpisodeDao type, backed by LandingIgnoreDaoImpl, matching the
        // EpisodeDao entry in the converter map.
        EpisodeDao episodeDao;
        if (this.episodeDao != null) {
            return this.episodeDao;
        }
        synchronized (this) {
            if (this.episodeDao == null) {
                this.episodeDao = new LandingIgnoreDaoImpl(this);
            }
            episodeDao = this.episodeDao;
        }
        return episodeDao;
    }

    @Override
    public MappingDramaActorDao getProgramDao() {
        // MappingDramaActorDaoImpl is built at most once and given this database as its only
        // argument.
        MappingDramaActorDao mappingDramaActorDao;
        if (this.mappingDramaActorDao != null) {
            return this.mappingDramaActorDao;
        }
        synchronized (this) {
            if (this.mappingDramaActorDao == null) {
                this.mappingDramaActorDao = new MappingDramaActorDaoImpl(this);
            }
            mappingDramaActorDao = this.mappingDramaActorDao;
        }
        return mappingDramaActorDao;
    }

    @Override
    public CursorQuery getSearchDao() {
        // The local variable shadows the field of the same name. The unlocked check reads
        // this._cursorQuery, while the later assignment sets the local copy that is returned. The
        // implementation is RawQueryDaoImpl.
        CursorQuery _cursorQuery;
        if (this._cursorQuery != null) {
            return this._cursorQuery;
        }
        synchronized (this) {
            if (this._cursorQuery == null) {
                this._cursorQuery = new RawQueryDaoImpl(this);
            }
            _cursorQuery = this._cursorQuery;
        }
        return _cursorQuery;
    }

    @Override
    public RecordStore getSettingDao() {
        // The getter returns the RecordStore type, backed by RemindedExpiredTrialDaoImpl, the
        // implementation paired with RecordStore in the converter map.
        RecordStore recordStore;
        if (this.recordStore != null) {
            return this.recordStore;
        }
        synchronized (this) {
            if (this.recordStore == null) {
                this.recordStore = new RemindedExpiredTrialDaoImpl(this);
            }
            recordStore = this.recordStore;
        }
        return recordStore;
    }

    @Override
    public KeyValueDao getDownloadDao() {
        // The getter returns the KeyValueDao type, backed by SubtitleLanguageDaoImpl. Callers
        // share one instance for the life of this database object.
        KeyValueDao keyValueDao;
        if (this.keyValueDao != null) {
            return this.keyValueDao;
        }
        synchronized (this) {
            if (this.keyValueDao == null) {
                this.keyValueDao = new SubtitleLanguageDaoImpl(this);
            }
            keyValueDao = this.keyValueDao;
        }
        return keyValueDao;
    }

    @Override
    public UserCredentialDao getPlaylistDao() {
        // The getter returns the UserCredentialDao type, backed by UserCredentialDaoImpl, using
        // the same double-checked build on this database's monitor.
        UserCredentialDao userCredentialDao;
        if (this.userCredentialDao != null) {
            return this.userCredentialDao;
        }
        synchronized (this) {
            if (this.userCredentialDao == null) {
                this.userCredentialDao = new UserCredentialDaoImpl(this);
            }
            userCredentialDao = this.userCredentialDao;
        }
        return userCredentialDao;
    }

    @Override
    public UserProfileDao getProfileDao() {
        // The getter returns the UserProfileDao type, backed by UserProfileDao2, the class whose
        // converters are listed under UserProfileDao.
        UserProfileDao userProfileDao;
        if (this.userProfileDao != null) {
            return this.userProfileDao;
        }
        synchronized (this) {
            if (this.userProfileDao == null) {
                this.userProfileDao = new UserProfileDao2(this);
            }
            userProfileDao = this.userProfileDao;
        }
        return userProfileDao;
    }

    @Override
    public WatchRecordDao getUserDao() {
        // The getter returns the WatchRecordDao type, backed by WatchRecordDaoImpl. The instance
        // is created on first use and cached in the volatile field.
        WatchRecordDao watchRecordDao;
        if (this.watchRecordDao != null) {
            return this.watchRecordDao;
        }
        synchronized (this) {
            if (this.watchRecordDao == null) {
                this.watchRecordDao = new WatchRecordDaoImpl(this);
            }
            watchRecordDao = this.watchRecordDao;
        }
        return watchRecordDao;
    }

    @Override
    public DramaSyncDao getTokenDao() {
        // The getter returns the DramaSyncDao type, backed by WatchNextDaoImpl, matching the
        // DramaSyncDao entry in getRequiredTypeConverters.
        DramaSyncDao dramaSyncDao;
        if (this.dramaSyncDao != null) {
            return this.dramaSyncDao;
        }
        synchronized (this) {
            if (this.dramaSyncDao == null) {
                this.dramaSyncDao = new WatchNextDaoImpl(this);
            }
            dramaSyncDao = this.dramaSyncDao;
        }
        return dramaSyncDao;
    }
}
