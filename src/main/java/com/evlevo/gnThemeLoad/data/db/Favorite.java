package com.evlevo.gnThemeLoad.data.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A favourite theme road; (itemId, cat) is the key, date is when it was added.
 */
@Entity(tableName = "favorite", primaryKeys = {"itemId", "cat"})
public class Favorite {

    @NonNull
    private String itemId;
    @NonNull
    private String cat;
    private String date;

    public Favorite(@NonNull String itemId, @NonNull String cat, String date) {
        this.itemId = itemId;
        this.cat = cat;
        this.date = date;
    }

    @NonNull
    public String getItemId() {
        return itemId;
    }

    @NonNull
    public String getCat() {
        return cat;
    }

    public String getDate() {
        return date;
    }
}
