/*
 * Sends a PlaySubtitlesInfo through a Parcel field by field, as an int registry id followed by
 * timing, rating, videoId, language, fileCharset, timeOffset, source, isPriority, filename, extra,
 * checksum, id and feedbackUsers. The static write and read take the IdentityCollection from the
 * caller, so another wrapper can embed this block in its own parcel and share one registry, as
 * PlaySubtitlesStatusInfo$$Parcelable does. An object already in the registry is written as its id
 * alone and read back as the same instance. The instance methods only start a new registry and
 * call these.
 */
package com.cv.mobile.c.subtitle.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.shared.media.core.subtitle.data.PlaySubtitlesInfo;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlaySubtitlesInfo$$Parcelable implements Parcelable, ParcelWrapper {

  public PlaySubtitlesInfo subtitlesInfo;

  public PlaySubtitlesInfo$$Parcelable(PlaySubtitlesInfo subtitlesInfo) {
    this.subtitlesInfo = subtitlesInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    IdentityCollection parcelRegistry = new IdentityCollection();
    // Each top-level write uses a new registry, so ids start fresh per parcel.
    write(subtitlesInfo, parcel, parcelRegistry);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Object getParcel() {
    return subtitlesInfo;
  }

  public static final Parcelable.Creator<PlaySubtitlesInfo$$Parcelable> CREATOR = new Parcelable.Creator<PlaySubtitlesInfo$$Parcelable>() {


    @Override
    public PlaySubtitlesInfo$$Parcelable createFromParcel(Parcel parcel) {
      IdentityCollection parcelRegistry = new IdentityCollection();
      return new PlaySubtitlesInfo$$Parcelable(read(parcel, parcelRegistry));
    }

    @Override
    public PlaySubtitlesInfo$$Parcelable[] newArray(int size) {
      return new PlaySubtitlesInfo$$Parcelable[size];
    }
  };

  /**
   * Precondition: the parcel is positioned at a block produced by write, and the reads below must
   * follow write's order field for field; moving one field in either method misaligns every later
   * one.
   */
  public static PlaySubtitlesInfo read(Parcel parcel, IdentityCollection parcelRegistry) {
    PlaySubtitlesInfo subtitlesInfo;
    // The writer's registry key, separate from the string id field read further down.
    int parcelId = parcel.readInt();
    // an id already in the registry refers back to an object read earlier
    if( parcelRegistry.containsKey(parcelId) ) {
      if( parcelRegistry.isReserved(parcelId) ) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return (PlaySubtitlesInfo) parcelRegistry.get(parcelId);
    } else {
      // Registering before the fields are read lets a nested reference back to this object be
      // resolved.
      int newId = parcelRegistry.reserve();
      subtitlesInfo = new PlaySubtitlesInfo();
      parcelRegistry.put(newId, subtitlesInfo);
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
      // The writer emits 1 or 0; any other value reads as false.
      int isPriority = parcel.readInt();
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
      // Stored under the writer's id so a later block holding only this id returns the same
      // object.
      parcelRegistry.put(parcelId, subtitlesInfo);
      return subtitlesInfo;
    }
  }

  public static void write(PlaySubtitlesInfo subtitlesInfo, Parcel parcel, IdentityCollection parcelRegistry) {
    // getKey returns -1 for an object not yet written in this registry.
    int parcelId = parcelRegistry.getKey(subtitlesInfo);
    // an object already written is stored only as its registry id
    if( parcelId != -1 ) {
      parcel.writeInt(parcelId);
    } else {
      // put assigns the next key; the reader stores the object under the same key, which lines up
      // only if both sides visit objects in the same order.
      parcelId = parcelRegistry.put(subtitlesInfo);
      parcel.writeInt(parcelId);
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
      // Booleans travel as ints, 1 for true and 0 for false.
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
