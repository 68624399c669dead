/*
 * Declares a Room database with one entity, SmallVideoLike, at schema version 1, and builds one
 * process-wide instance when the class is first loaded. Callers reach it through getInstance and
 * read or write likes through the VideoLikeDao from getDao. Room.databaseBuilder finds the
 * StorageDatabase_Impl subclass by name and builds that.
 */
package com.sytelor.db;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.VideoLikeDao;
import app.db.SmallVideoLike;
import app.util.AppContextProvider;

@Database(entities = {SmallVideoLike.class}, version = 1, exportSchema = false)
public abstract class StorageDatabase extends RoomDatabase {

    // Built eagerly in the static initializer, so AppContextProvider must already return a context
    // the first time this class is touched. allowMainThreadQueries lets DAO calls run on the UI
    // thread.
    public static StorageDatabase instance = Room.databaseBuilder(AppContextProvider.getContext(), StorageDatabase.class, "bcb.db")
            .allowMainThreadQueries()
            .addCallback(new Callback() {
                // onCreate fires only when the database file is first created and onOpen fires on
                // every open, so a fresh install logs both lines.
                @Override
                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                    super.onCreate(db);
                    Log.i("TAG,DBManager", "create db success :: path = " + db.getPath());
                }

                @Override
                public void onOpen(@NonNull SupportSQLiteDatabase db) {
                    super.onOpen(db);
                    Log.i("TAG,DBManager", "open db success :: path = " + db.getPath());
                }
            })
            .build();

    public static StorageDatabase getInstance() {
        return instance;
    }

    public abstract VideoLikeDao getDao();

    @Override
    public void clearAllTables() {}

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return null;
    }
}
