/*
 * Declares, as abstract getters that Room implements, the DAOs the app reads and writes its
 * database through. An instance comes from Room's database builder rather than from a constructor.
 */
package com.welsavo.app.brivetec.tv.database;

import androidx.room.RoomDatabase;

import app.dao.ActorDao;
import app.dao.CursorQuery;
import app.dao.DramaDao;
import app.dao.DramaSyncDao;
import app.dao.EpisodeDao;
import app.dao.FavoriteDao;
import app.dao.KeyValueDao;
import app.dao.MappingDramaActorDao;
import app.dao.RecordStore;
import app.dao.TaskDao;
import app.dao.UserCredentialDao;
import app.dao.UserProfileDao;
import app.dao.WatchRecordDao;

/**
 * The app's Room database (schema version 10). BriveTecDatabase_Impl creates and validates its
 * twelve tables and hands out one DAO per getter below.
 */
public abstract class BriveTecDatabase extends RoomDatabase {

    /**
     * The getter names differ from the DAO types they return (this one gives an ActorDao,
     * getUserDao a WatchRecordDao), so find a DAO by its return type.
     */
    public abstract ActorDao getCacheDao();

    public abstract DramaDao getHistoryDao();

    public abstract FavoriteDao getFavoriteDao();

    public abstract TaskDao getWatchDao();

    public abstract EpisodeDao getChannelDao();

    public abstract MappingDramaActorDao getProgramDao();

    public abstract CursorQuery getSearchDao();

    public abstract RecordStore getSettingDao();

    public abstract KeyValueDao getDownloadDao();

    public abstract UserCredentialDao getPlaylistDao();

    public abstract UserProfileDao getProfileDao();

    public abstract WatchRecordDao getUserDao();

    public abstract DramaSyncDao getTokenDao();
}
