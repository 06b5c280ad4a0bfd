package com.evlevo.gnThemeLoad.ui.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.evlevo.gnThemeLoad.data.api.model.ListItem;

import java.util.List;

/**
 * Rows are the same item when they carry the same _itemId (ad rows only when they are the same
 * row); the rows of list 0 are shared objects, so unchanged contents are the same object.
 */
public class ListDiffCallback extends DiffUtil.Callback {

    private final List<ListItem> newList;
    private final List<ListItem> oldList;

    public ListDiffCallback(List<ListItem> newList, List<ListItem> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldItem = oldList.get(oldItemPosition);
        ListItem newItem = newList.get(newItemPosition);
        return oldItem == newItem || (oldItem._itemId != null && oldItem._itemId.equals(newItem._itemId));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition) == newList.get(newItemPosition);
    }
}
