/*
 * Android Parcelable wrapper that writes a SubtitleInfo into a Parcel and rebuilds it from one. It
 * uses Parceler's IdentityCollection so an instance that has already been written is sent again
 * only as its integer key. writeInfoToParcel and readFromParcel must handle the fields in the same
 * order and with the same types. PlaySubtitlesStatusInfo$$Parcelable calls both with its own
 * identity map to embed a subtitle inside a status.
 */
package com.cv.media.subtitle.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlaySubtitlesInfo$$Parcelable implements Parcelable, ParcelWrapper<SubtitleInfo> {
    private SubtitleInfo info;

    /**
     * Android looks up this static CREATOR to unparcel; each call starts a new identity map, so
     * keys only mean something within one parcelled object graph.
     */
    public static final Parcelable.Creator<PlaySubtitlesInfo$$Parcelable> CREATOR = new Parcelable.Creator<PlaySubtitlesInfo$$Parcelable>() {
        @Override
        public PlaySubtitlesInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new PlaySubtitlesInfo$$Parcelable(readFromParcel(parcel, new IdentityCollection()));
        }

        @Override
        public PlaySubtitlesInfo$$Parcelable[] newArray(int i) {
            return new PlaySubtitlesInfo$$Parcelable[i];
        }
    };

    public PlaySubtitlesInfo$$Parcelable(SubtitleInfo info) {
        this.info = info;
    }

    @Override
    public SubtitleInfo getParcel() {
        return info;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new identity map for each write matches the new map that createFromParcel starts with.
        writeInfoToParcel(info, parcel, flags, new IdentityCollection());
    }

    public static SubtitleInfo readFromParcel(Parcel parcel, IdentityCollection identityMap) {
        // Every record begins with its key; a key already in the map means this instance was read
        // earlier, and no fields follow for it.
        int key = parcel.readInt();
        // An instance seen before is referenced by its key only
        if (identityMap.containsKey(key)) {
            // A reserved key belongs to an object whose fields are still being read, so meeting it
            // means a reference back into an unfinished object.
            if (identityMap.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (SubtitleInfo) identityMap.get(key);
        } else {
            // Reserving before any field is read marks this instance as under construction, which
            // is what the isReserved check above relies on.
            int identity = identityMap.reserve();
            SubtitleInfo info = new SubtitleInfo();
            identityMap.put(identity, info);

            // Reads follow writeInfoToParcel field by field; adding or reordering a field in only
            // one method shifts every later read onto the wrong bytes.
            info.timing = (double) parcel.readDouble();
            info.rating = (double) parcel.readDouble();
            info.videoId = (String) parcel.readString();
            info.language = (String) parcel.readString();
            info.fileCharset = (String) parcel.readString();
            info.timeOffset = (double) parcel.readDouble();
            info.source = (String) parcel.readString();
            // Booleans travel as an int: 1 reads as true, and any other value reads as false.
            info.isPriority = (parcel.readInt() == 1);
            info.filename = (String) parcel.readString();
            info.extra = (String) parcel.readString();
            info.checksum = (long) parcel.readLong();
            info.id = (String) parcel.readString();
            info.feedbackUsers = (long) parcel.readLong();
            // Registers the built instance under the key taken from the stream, so later
            // references to that key resolve to this same object.
            identityMap.put(key, info);
            return info;
        }
    }

    public static void writeInfoToParcel(SubtitleInfo info, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 marks an instance that has not yet been written in this graph.
        int identity = identityMap.getKey(info);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new key and returns it; the key is written first so the reader can
            // register the instance under it.
            parcel.writeInt(identityMap.put(info));

            parcel.writeDouble(info.timing);
            parcel.writeDouble(info.rating);
            parcel.writeString(info.videoId);
            parcel.writeString(info.language);
            parcel.writeString(info.fileCharset);
            parcel.writeDouble(info.timeOffset);
            parcel.writeString(info.source);
            parcel.writeInt(info.isPriority ? 1 : 0);
            parcel.writeString(info.filename);
            parcel.writeString(info.extra);
            parcel.writeLong(info.checksum);
            parcel.writeString(info.id);
            parcel.writeLong(info.feedbackUsers);
        }
    }
}
