/*
 * Describes one sticker by its file name, emoji list and byte size, and flattens to a Parcel so it
 * can travel inside a pack's typed list. The Parcel constructor reads the name, the string list
 * and the long in exactly the order writeToParcel writes them.
 */
package com.rensaza.lovegif.love3dgif2017.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a pack: its file in the pack's asset folder, its emojis and its size in bytes.
 */
public class Sticker implements Parcelable {
    public final String imageFileName;
    public final List<String> emojis;
    public final long size;

    public Sticker(String imageFileName, List<String> emojis, long size) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.size = size;
    }

    private Sticker(Parcel in) {
        imageFileName = in.readString();
        // Must stay between the name and the size, in the same place as writeStringList in
        // writeToParcel, or every later value is misread.
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}
