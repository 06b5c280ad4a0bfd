/*
 * A single Room database, favorite.db, holding only the favourites table and built lazily once per
 * process.
 */
package com.evlevo.gnThemeLoad.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Main-thread queries are allowed because AppUtil.moveToDetailIntent reads a favourite there.
 */
@Database(entities = {Favorite.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // This is volatile so that the double-checked locking in getDatabase hands other threads a
    // fully built instance.
    private static volatile AppDatabase INSTANCE;

    public abstract FavoriteDao favoriteDao();

    public static AppDatabase getDatabase(Context ctx) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used, so passing an activity here does not keep
                    // that activity alive.
                    INSTANCE = Room.databaseBuilder(ctx.getApplicationContext(), AppDatabase.class, "favorite.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
