package com.cv.mobile.c.subtitle.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.shared.media.core.subtitle.data.PlaySubtitlesInfo;
import m.d.a_2;
import m.d.b_2;
import m.d.c_2;

/**
 * Wire format: int registry id, then timing, rating, videoId, language, fileCharset, timeOffset,
 * source, isPriority, filename, extra, checksum, id, feedbackUsers; read and write must keep this
 * order and these types.
 */
public class PlaySubtitlesInfo$$Parcelable implements Parcelable, b_2 {

  public PlaySubtitlesInfo subtitlesInfo;

  public PlaySubtitlesInfo$$Parcelable(PlaySubtitlesInfo subtitlesInfo) {
    this.subtitlesInfo = subtitlesInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    a_2 parcelRegistry = new a_2();
    write(subtitlesInfo, parcel, parcelRegistry);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Object a() {
    return subtitlesInfo;
  }

  public static final Parcelable.Creator<PlaySubtitlesInfo$$Parcelable> CREATOR = new Parcelable.Creator<PlaySubtitlesInfo$$Parcelable>() {


    @Override
    public PlaySubtitlesInfo$$Parcelable createFromParcel(Parcel parcel) {
      a_2 parcelRegistry = new a_2();
      return new PlaySubtitlesInfo$$Parcelable(read(parcel, parcelRegistry));
    }

    @Override
    public PlaySubtitlesInfo$$Parcelable[] newArray(int size) {
      return new PlaySubtitlesInfo$$Parcelable[size];
    }
  };

  /**
   * Public so PlaySubtitlesStatusInfo$$Parcelable can read a nested instance with the shared
   * registry, keeping ids consistent across the whole object graph.
   */
  public static PlaySubtitlesInfo read(Parcel parcel, a_2 parcelRegistry) {
    PlaySubtitlesInfo subtitlesInfo;
    int parcelId = parcel.readInt();
    // an id already in the registry refers back to an object read earlier
    if( parcelRegistry.a(parcelId) ) {
      if( parcelRegistry.d(parcelId) ) {
        throw new c_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return (PlaySubtitlesInfo) parcelRegistry.b(parcelId);
    } else {
      // The instance is registered before its fields are read so a nested reference back to it can
      // be resolved.
      int newId = parcelRegistry.g();
      subtitlesInfo = new PlaySubtitlesInfo();
      parcelRegistry.f(newId, subtitlesInfo);
      double timing = parcel.readDouble();
      subtitlesInfo.timing = timing;
      double rating = parcel.readDouble();
      subtitlesInfo.rating = rating;
      String videoId = parcel.readString();
      subtitlesInfo.videoId = videoId;
      String language = parcel.readString();
      subtitlesInfo.language = language;
      String fileCharset = parcel.readString();
      subtitlesInfo.fileCharset = fileCharset;
      double timeOffset = parcel.readDouble();
      subtitlesInfo.timeOffset = timeOffset;
      String source = parcel.readString();
      subtitlesInfo.source = source;
      int isPriority = parcel.readInt();
      // Any int other than 1 reads as false, matching the 1/0 encoding in write.
      subtitlesInfo.isPriority = isPriority == 1;
      String filename = parcel.readString();
      subtitlesInfo.filename = filename;
      String extra = parcel.readString();
      subtitlesInfo.extra = extra;
      long checksum = parcel.readLong();
      subtitlesInfo.checksum = checksum;
      String id = parcel.readString();
      subtitlesInfo.id = id;
      long feedbackUsers = parcel.readLong();
      subtitlesInfo.feedbackUsers = feedbackUsers;
      // Also registered under the parcel's id so later occurrences of that id return this same
      // instance.
      parcelRegistry.f(parcelId, subtitlesInfo);
      return subtitlesInfo;
    }
  }

  /**
   * Public for nesting; the caller's registry must be the same one used for the enclosing object
   * so repeated instances are written once.
   */
  public static void write(PlaySubtitlesInfo subtitlesInfo, Parcel parcel, a_2 parcelRegistry) {
    int parcelId = parcelRegistry.c(subtitlesInfo);
    // an object already written is stored only as its registry id
    if( parcelId != -1 ) {
      parcel.writeInt(parcelId);
    } else {
      parcelRegistry.b.add(subtitlesInfo);
      // Id equals the list index after adding, e.g. after the enclosing status object takes 0,
      // this nested object gets 1.
      parcel.writeInt(parcelRegistry.b.size() - 1);
      double timing = subtitlesInfo.timing;
      parcel.writeDouble(timing);
      double rating = subtitlesInfo.rating;
      parcel.writeDouble(rating);
      String videoId = subtitlesInfo.videoId;
      parcel.writeString(videoId);
      String language = subtitlesInfo.language;
      parcel.writeString(language);
      String fileCharset = subtitlesInfo.fileCharset;
      parcel.writeString(fileCharset);
      double timeOffset = subtitlesInfo.timeOffset;
      parcel.writeDouble(timeOffset);
      String source = subtitlesInfo.source;
      parcel.writeString(source);
      boolean isPriority = subtitlesInfo.isPriority;
      parcel.writeInt(((isPriority) ? 1 : 0));
      String filename = subtitlesInfo.filename;
      parcel.writeString(filename);
      String extra = subtitlesInfo.extra;
      parcel.writeString(extra);
      long checksum = subtitlesInfo.checksum;
      parcel.writeLong(checksum);
      String id = subtitlesInfo.id;
      parcel.writeString(id);
      long feedbackUsers = subtitlesInfo.feedbackUsers;
      parcel.writeLong(feedbackUsers);
    }
  }

}
