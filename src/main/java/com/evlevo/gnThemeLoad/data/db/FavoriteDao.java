package com.evlevo.gnThemeLoad.data.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Favorite favorite);

    /** Matches on the key (itemId, cat) only. */
    @Delete
    void delete(Favorite favorite);

    @Query("SELECT * FROM favorite")
    List<Favorite> getAll();

    /** Number of rows with this key: 0 or 1. */
    @Query("SELECT COUNT(*) FROM favorite WHERE itemId = :itemId AND cat = :cat")
    Integer get(String itemId, String cat);
}
