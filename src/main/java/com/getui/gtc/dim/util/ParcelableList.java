/*
 * Parcelable wrapper that carries a list of Parcelables of one class through a Parcel.
 * writeToParcel stores the first element's class name, then the typed list. The Parcel constructor
 * reads that name, fetches the class's static creator field by reflection and uses it to rebuild
 * the items.
 */
package com.getui.gtc.dim.util;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecryptor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

    public static final Creator<ParcelableList> CREATOR = new Creator<ParcelableList>() {

        @Override
        public final ParcelableList createFromParcel(Parcel source) {
            return new ParcelableList(source);
        }

        @Override
        public final ParcelableList[] newArray(int size) {
            return new ParcelableList[size];
        }
    };

    private String className;

    public List<Parcelable> items;

    public ParcelableList(Parcel parcel) {
        try {
            className = parcel.readString();
            items = new ArrayList<Parcelable>();
            if (className == null) {
                // an empty list names no class: its count of 0 needs no creator
                parcel.readTypedList(items, null);
                return;
            }
            // Failures here, such as an unknown class, are logged and leave items empty or partly
            // filled instead of failing the read.
            Field field = Class.forName(className).getDeclaredField(StringDecryptor._se_v1("").intern());
            field.setAccessible(true);

            parcel.readTypedList(items, (Creator) field.get(null));
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
    }

    public ParcelableList(List<Parcelable> items) {
        try {
            this.items = items;
            // Only the first element's class is recorded, so every item must share it for the
            // reader's creator to decode them.
            className = this.items.isEmpty() ? null : this.items.get(0).getClass().getName();
        } catch (Throwable e) {
            DimLogger.warn(e);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeString(className);
        dest.writeTypedList(items);
    }
}
