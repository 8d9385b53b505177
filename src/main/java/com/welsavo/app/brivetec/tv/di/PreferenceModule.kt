/*
 * Registers two app-wide Koin singletons, a preference store and the Room database, both built
 * from the application context that androidContext() supplies.
 */
package com.welsavo.app.brivetec.tv.di

import androidx.room.Room
import com.welsavo.app.brivetec.tv.database.BriveTecDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import preference.AndroidPreferenceStore
import preference.PreferenceStore

val preferenceModule = module {
    // Bound as the PreferenceStore interface, so consumers must request that type rather than
    // AndroidPreferenceStore.
    single<PreferenceStore> { AndroidPreferenceStore(androidContext()) }

    // Renaming "brivetec.db" would open a separate, empty database file.
    single { Room.databaseBuilder(androidContext(), BriveTecDatabase::class.java, "brivetec.db").build() }
}
