package com.cv.mobile.c.subtitle.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.shared.media.core.subtitle.data.PlaySubtitlesInfo;
import app.shared.media.core.subtitle.data.PlaySubtitlesStatusInfo;
import m.d.a_2;
import m.d.b_2;
import m.d.c_2;

/**
 * Wire format: int registry id, nested PlaySubtitlesInfo record, defaultTextSize,
 * defaultTextColor, language, subtitleOn and changed as 1/0 ints.
 */
public class PlaySubtitlesStatusInfo$$Parcelable implements Parcelable, b_2 {

  public PlaySubtitlesStatusInfo statusInfo;

  public PlaySubtitlesStatusInfo$$Parcelable(PlaySubtitlesStatusInfo statusInfo) {
    this.statusInfo = statusInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    PlaySubtitlesStatusInfo statusInfo = this.statusInfo;
    a_2 parcelRegistry = new a_2();
    int id = parcelRegistry.c(statusInfo);
    // an object already written is stored only as its registry id
    if( id != -1 ) {
      parcel.writeInt(id);
    } else {
      parcelRegistry.b.add(statusInfo);
      parcel.writeInt(parcelRegistry.b.size() - 1);
      // Written through the shared registry so the nested object's id follows this one's in the
      // same numbering the reader rebuilds.
      PlaySubtitlesInfo$$Parcelable.write(statusInfo.subtitlesInfo, parcel, parcelRegistry);
      parcel.writeInt(statusInfo.defaultTextSize);
      parcel.writeInt(statusInfo.defaultTextColor);
      parcel.writeString(statusInfo.language);
      parcel.writeInt(statusInfo.subtitleOn ? 1 : 0);
      parcel.writeInt(statusInfo.changed ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Object a() {
    return statusInfo;
  }

  public static final Parcelable.Creator<PlaySubtitlesStatusInfo$$Parcelable> CREATOR = new Parcelable.Creator<PlaySubtitlesStatusInfo$$Parcelable>() {


    @Override
    public PlaySubtitlesStatusInfo$$Parcelable createFromParcel(Parcel parcel) {
      a_2 parcelRegistry = new a_2();
      return new PlaySubtitlesStatusInfo$$Parcelable(read(parcel, parcelRegistry));
    }

    @Override
    public PlaySubtitlesStatusInfo$$Parcelable[] newArray(int size) {
      return new PlaySubtitlesStatusInfo$$Parcelable[size];
    }
  };

  private static PlaySubtitlesStatusInfo read(Parcel parcel, a_2 parcelRegistry) {
    PlaySubtitlesStatusInfo statusInfo;
    int id = parcel.readInt();
    // an id already in the registry refers back to an object read earlier
    if( parcelRegistry.a(id) ) {
      if( parcelRegistry.d(id) ) {
        throw new c_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return (PlaySubtitlesStatusInfo) parcelRegistry.b(id);
    } else {
      // Registered before reading the nested object so a reference back to this status object
      // resolves instead of recursing.
      int newId = parcelRegistry.g();
      statusInfo = new PlaySubtitlesStatusInfo();
      parcelRegistry.f(newId, statusInfo);
      // Reads from the same parcel position and registry that write used; swapping this with the
      // int fields below would misalign every later read.
      PlaySubtitlesInfo subtitlesInfo = PlaySubtitlesInfo$$Parcelable.read(parcel, parcelRegistry);
      statusInfo.subtitlesInfo = subtitlesInfo;
      int defaultTextSize = parcel.readInt();
      statusInfo.defaultTextSize = defaultTextSize;
      int defaultTextColor = parcel.readInt();
      statusInfo.defaultTextColor = defaultTextColor;
      String language = parcel.readString();
      statusInfo.language = language;
      int isSubtitleOn = parcel.readInt();
      // Only the value 1 decodes as true.
      statusInfo.subtitleOn = isSubtitleOn == 1;
      int isChanged = parcel.readInt();
      statusInfo.changed = isChanged == 1;
      // Mapping the parcel's id to this instance lets later references to that id reuse it.
      parcelRegistry.f(id, statusInfo);
      return statusInfo;
    }
  }

}
