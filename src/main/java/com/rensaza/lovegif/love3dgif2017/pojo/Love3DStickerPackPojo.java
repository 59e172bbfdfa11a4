/*
 * Holds one sticker pack's descriptive strings, its sticker list and an added flag, and lets the
 * whole pack travel in an Intent through Parcelable. writeToParcel writes the eight strings, then
 * the typed sticker list, then a one-byte flag, and the private Parcel constructor reads them back
 * in that same order through the public constructor, so the two must change together. getSize sums
 * the stickers' byte sizes afresh on each call.
 */
package com.rensaza.lovegif.love3dgif2017.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker pack as contents.json describes it, with its stickers and whether WhatsApp has added
 * it. The pack's files are in the asset folder named by its identifier.
 */
public class Love3DStickerPackPojo implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final String publisherEmail;
    public final String publisherWebsite;
    public final String privacyPolicyWebsite;
    public final String licenseAgreementWebsite;
    /**
     * Starts as an empty list so getStickers and getSize work on a pack built by the public
     * constructor before setStickers runs. setStickers keeps the very list it is given, and a null
     * list would make getSize throw in its loop.
     */
    private List<Sticker> stickers = new ArrayList<>();
    /**
     * Not a constructor argument: it is set through setAdded after the pack is built, and it
     * crosses the parcel as a single byte.
     */
    private boolean added;

    public Love3DStickerPackPojo(String identifier, String name, String publisher, String trayImageFile,
                                 String publisherEmail, String publisherWebsite,
                                 String privacyPolicyWebsite, String licenseAgreementWebsite) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    private Love3DStickerPackPojo(Parcel in) {
        // Reads the eight strings in the order writeToParcel wrote them; the public constructor's
        // parameter order is that same order, so each value lands in its own field.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
        // Must come after the eight strings and before the flag byte, matching writeTypedList's
        // place in writeToParcel.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        added = in.readByte() != 0;
    }

    public static final Creator<Love3DStickerPackPojo> CREATOR = new Creator<Love3DStickerPackPojo>() {
        @Override
        public Love3DStickerPackPojo createFromParcel(Parcel in) {
            return new Love3DStickerPackPojo(in);
        }

        @Override
        public Love3DStickerPackPojo[] newArray(int size) {
            return new Love3DStickerPackPojo[size];
        }
    };

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    /**
     * The bytes of all the pack's stickers.
     */
    public long getSize() {
        // A long total, so many large stickers cannot overflow an int. For example, stickers of
        // 1200 and 800 bytes give 2000, and an empty list gives 0.
        long size = 0;
        for (Sticker sticker : stickers) {
            size += sticker.size;
        }
        return size;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeTypedList(stickers);
        // Written as 1 or 0; the reader treats any nonzero byte as true, so the flag survives the
        // round trip.
        dest.writeByte((byte) (added ? 1 : 0));
    }
}
