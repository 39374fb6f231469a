/*
 * Sends a PlaySubtitlesStatusInfo through a Parcel as an int registry id, the nested
 * PlaySubtitlesInfo block, defaultTextSize, defaultTextColor, language, and subtitleOn and changed
 * as 1/0 ints. The nested block goes through PlaySubtitlesInfo$$Parcelable's static write and read
 * with the same IdentityCollection, so ids from both levels share one numbering. read follows the
 * writer's order exactly, and any field added on one side must be added at the same position on
 * the other.
 */
package com.cv.mobile.c.subtitle.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.shared.media.core.subtitle.data.PlaySubtitlesInfo;
import app.shared.media.core.subtitle.data.PlaySubtitlesStatusInfo;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlaySubtitlesStatusInfo$$Parcelable implements Parcelable, ParcelWrapper {

  public PlaySubtitlesStatusInfo statusInfo;

  public PlaySubtitlesStatusInfo$$Parcelable(PlaySubtitlesStatusInfo statusInfo) {
    this.statusInfo = statusInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    PlaySubtitlesStatusInfo statusInfo = this.statusInfo;
    // One registry per call, shared with the nested subtitle info write below.
    IdentityCollection parcelRegistry = new IdentityCollection();
    int id = parcelRegistry.getKey(statusInfo);
    // an object already written is stored only as its registry id
    if( id != -1 ) {
      parcel.writeInt(id);
    } else {
      int parcelId = parcelRegistry.put(statusInfo);
      parcel.writeInt(parcelId);
      // Writes the nested object in place, starting with its own registry id, before the plain
      // fields that follow it.
      PlaySubtitlesInfo$$Parcelable.write(statusInfo.subtitlesInfo, parcel, parcelRegistry);
      parcel.writeInt(statusInfo.defaultTextSize);
      parcel.writeInt(statusInfo.defaultTextColor);
      parcel.writeString(statusInfo.language);
      // For example subtitleOn true and changed false write 1 then 0.
      parcel.writeInt(statusInfo.subtitleOn ? 1 : 0);
      parcel.writeInt(statusInfo.changed ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Object getParcel() {
    return statusInfo;
  }

  public static final Parcelable.Creator<PlaySubtitlesStatusInfo$$Parcelable> CREATOR = new Parcelable.Creator<PlaySubtitlesStatusInfo$$Parcelable>() {


    @Override
    public PlaySubtitlesStatusInfo$$Parcelable createFromParcel(Parcel parcel) {
      IdentityCollection parcelRegistry = new IdentityCollection();
      return new PlaySubtitlesStatusInfo$$Parcelable(read(parcel, parcelRegistry));
    }

    @Override
    public PlaySubtitlesStatusInfo$$Parcelable[] newArray(int size) {
      return new PlaySubtitlesStatusInfo$$Parcelable[size];
    }
  };

  private static PlaySubtitlesStatusInfo read(Parcel parcel, IdentityCollection parcelRegistry) {
    PlaySubtitlesStatusInfo statusInfo;
    int id = parcel.readInt();
    // an id already in the registry refers back to an object read earlier
    if( parcelRegistry.containsKey(id) ) {
      if( parcelRegistry.isReserved(id) ) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return (PlaySubtitlesStatusInfo) parcelRegistry.get(id);
    } else {
      // The status object is registered before the nested subtitle info is read, so references
      // back to it can be resolved.
      int newId = parcelRegistry.reserve();
      statusInfo = new PlaySubtitlesStatusInfo();
      parcelRegistry.put(newId, statusInfo);
      // Must come right after the id, mirroring the writer, or the int and string reads that
      // follow would consume subtitle info data.
      PlaySubtitlesInfo subtitlesInfo = PlaySubtitlesInfo$$Parcelable.read(parcel, parcelRegistry);
      statusInfo.subtitlesInfo = subtitlesInfo;
      int defaultTextSize = parcel.readInt();
      statusInfo.defaultTextSize = defaultTextSize;
      int defaultTextColor = parcel.readInt();
      statusInfo.defaultTextColor = defaultTextColor;
      String language = parcel.readString();
      statusInfo.language = language;
      int isSubtitleOn = parcel.readInt();
      // Anything other than 1 reads as false.
      statusInfo.subtitleOn = isSubtitleOn == 1;
      int isChanged = parcel.readInt();
      statusInfo.changed = isChanged == 1;
      // Stored under the writer's id so later references to it return this instance.
      parcelRegistry.put(id, statusInfo);
      return statusInfo;
    }
  }

}
