/*
 * Parcelable wrapper for PlaySubtitlesStatus that follows the same key-then-fields scheme as
 * PlaySubtitlesInfo$$Parcelable and hands the nested SubtitleInfo to it with the same identity
 * map. Keys for the status and its subtitle come from one map, so the reader assigns them in the
 * same sequence as the writer. writeStatusToParcel and readFromParcel must keep the same field
 * order.
 */
package com.cv.media.subtitle.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlaySubtitlesStatusInfo$$Parcelable implements Parcelable, ParcelWrapper<PlaySubtitlesStatus> {
    private PlaySubtitlesStatus status;

    public static final Parcelable.Creator<PlaySubtitlesStatusInfo$$Parcelable> CREATOR = new Parcelable.Creator<PlaySubtitlesStatusInfo$$Parcelable>() {
        @Override
        public PlaySubtitlesStatusInfo$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel gets its own identity map, matching the new map that writeToParcel
            // creates.
            return new PlaySubtitlesStatusInfo$$Parcelable(readFromParcel(parcel, new IdentityCollection()));
        }

        @Override
        public PlaySubtitlesStatusInfo$$Parcelable[] newArray(int i) {
            return new PlaySubtitlesStatusInfo$$Parcelable[i];
        }
    };

    public PlaySubtitlesStatusInfo$$Parcelable(PlaySubtitlesStatus status) {
        this.status = status;
    }

    @Override
    public PlaySubtitlesStatus getParcel() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        writeStatusToParcel(status, parcel, flags, new IdentityCollection());
    }

    public static PlaySubtitlesStatus readFromParcel(Parcel parcel, IdentityCollection identityMap) {
        // Leading key: if it is already known, the stream holds no fields for this instance.
        int key = parcel.readInt();
        // An instance seen before is referenced by its key only
        if (identityMap.containsKey(key)) {
            // A reserved key belongs to an object whose fields are still being read, so meeting it
            // means a cycle back into that object.
            if (identityMap.isReserved(key)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (PlaySubtitlesStatus) identityMap.get(key);
        } else {
            // The status is reserved and stored before its nested subtitle is read, so the nested
            // read sees it as an object under construction.
            int identity = identityMap.reserve();
            PlaySubtitlesStatus status = new PlaySubtitlesStatus();
            identityMap.put(identity, status);
            // The subtitle is read first because writeStatusToParcel writes it first; it takes its
            // own key and fields from the same parcel before the ints below.
            status.subtitlesInfo = PlaySubtitlesInfo$$Parcelable.readFromParcel(parcel, identityMap);
            status.defaultTextSize = parcel.readInt();
            status.defaultTextColor = parcel.readInt();
            status.language = (String) parcel.readString();
            // Flags are ints: 1 reads as true, and anything else reads as false.
            status.subtitleOn = (parcel.readInt() == 1);
            status.changed = (parcel.readInt() == 1);
            // Registers the finished status under the stream key so later references to that key
            // resolve to it.
            identityMap.put(key, status);
            return status;
        }
    }

    public static void writeStatusToParcel(PlaySubtitlesStatus status, Parcel parcel, int flags,
            IdentityCollection identityMap) {
        // -1 means this status has not yet been written in the current graph.
        int identity = identityMap.getKey(status);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new key and records the status before its fields are written.
            parcel.writeInt(identityMap.put(status));

            // Passing the same identityMap keeps subtitle and status keys in one numbering, which
            // readFromParcel mirrors with its shared map.
            PlaySubtitlesInfo$$Parcelable.writeInfoToParcel(status.subtitlesInfo, parcel, flags, identityMap);
            parcel.writeInt(status.defaultTextSize);
            parcel.writeInt(status.defaultTextColor);
            parcel.writeString(status.language);
            parcel.writeInt(status.subtitleOn ? 1 : 0);
            parcel.writeInt(status.changed ? 1 : 0);
        }
    }
}
