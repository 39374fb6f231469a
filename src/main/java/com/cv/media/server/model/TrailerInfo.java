/*
 * Carries one trailer's id, season, episode, name and type across a Parcel by packing them into a
 * single Bundle. writeToParcel puts each field under a string key and writes the bundle. The
 * Parcel constructor reads the bundle back and takes each field out by the same key.
 */
package com.cv.media.server.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TrailerInfo
  implements Parcelable
{
  public static final Parcelable.Creator<TrailerInfo> CREATOR = new Parcelable.Creator()
  {
    public TrailerInfo createFromParcel(Parcel parcel)
    {
      return new TrailerInfo(parcel);
    }
    
    public TrailerInfo[] newArray(int size)
    {
      return new TrailerInfo[size];
    }
  };
  private int episode;
  private int season;
  private String trailerId;
  private String videoName;
  private String videoType;
  
  /**
   * Leaves the strings null and season and episode at 0.
   */
  public TrailerInfo() {}
  
  protected TrailerInfo(Parcel parcel)
  {
    // Each key here must match the one used in writeToParcel character for character. A key that
    // is absent yields null for a string and 0 for an int, with no error.
    Bundle bundle = parcel.readBundle();
    this.trailerId = bundle.getString("ttid");
    this.season = bundle.getInt("season");
    this.episode = bundle.getInt("episode");
    this.videoName = bundle.getString("videoName");
    this.videoType = bundle.getString("videType");
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    Bundle bundle = new Bundle();
    // trailerId is stored under ttid, not under its field name. Any reader of this bundle must use
    // that key.
    bundle.putString("ttid", this.trailerId);
    bundle.putInt("season", this.season);
    bundle.putInt("episode", this.episode);
    bundle.putString("videoName", this.videoName);
    bundle.putString("videType", this.videoType);
    parcel.writeBundle(bundle);
  }
}
