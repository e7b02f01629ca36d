/*
 * Stand-in for the expandable RecyclerView library (groups that expand to show their children):
 * one group, a title with a list of child items. Parcelable so adapters can keep groups in saved
 * state (its items are written with Parcel.writeList).
 */
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T> implements Parcelable {

    private String title;
    private List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected ExpandableGroup(Parcel in) {
        title = in.readString();
        if (in.readByte() == 1) {
            items = new ArrayList<>();
            in.readList(items, getClass().getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        if (items == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(items);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
        @Override
        public ExpandableGroup createFromParcel(Parcel in) {
            return new ExpandableGroup(in);
        }

        @Override
        public ExpandableGroup[] newArray(int size) {
            return new ExpandableGroup[size];
        }
    };
}
