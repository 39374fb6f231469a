/*
 * Wraps a PlayerConfig so it can be sent in a Parcel, writing a registry id and then the userAgent
 * string, and reading them back in that same order. Each writeToParcel call and each
 * createFromParcel call starts its own IdentityCollection. read registers the new object under a
 * reserved id before filling it, and then also under the id found in the parcel, so a repeated id
 * resolves to the same instance.
 */
package com.cv.mobile.c.proxy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cv.media.proxy.model.PlayerConfig;
import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayerConfig$$Parcelable implements Parcelable, ParcelWrapper {

  public PlayerConfig playerConfig;

  public PlayerConfig$$Parcelable(PlayerConfig playerConfig) {
    this.playerConfig = playerConfig;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    PlayerConfig playerConfig = this.playerConfig;
    // A new registry per call, so identity sharing only spans this one write.
    IdentityCollection parcelRegistry = new IdentityCollection();
    int id = parcelRegistry.getKey(playerConfig);
    // an object already written is stored only as its registry id
    if( id != -1 ) {
      parcel.writeInt(id);
    } else {
      int parcelId = parcelRegistry.put(playerConfig);
      parcel.writeInt(parcelId);
      // userAgent is the only field sent; read must take fields in exactly this order.
      parcel.writeString(playerConfig.userAgent);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Object getParcel() {
    return playerConfig;
  }

  public static final Parcelable.Creator<PlayerConfig$$Parcelable> CREATOR = new Parcelable.Creator<PlayerConfig$$Parcelable>() {


    @Override
    public PlayerConfig$$Parcelable createFromParcel(Parcel parcel) {
      IdentityCollection parcelRegistry = new IdentityCollection();
      return new PlayerConfig$$Parcelable(read(parcel, parcelRegistry));
    }

    @Override
    public PlayerConfig$$Parcelable[] newArray(int size) {
      return new PlayerConfig$$Parcelable[size];
    }
  };

  private static PlayerConfig read(Parcel parcel, IdentityCollection parcelRegistry) {
    PlayerConfig playerConfig;
    // This is the registry key the writer put first, not a field of PlayerConfig.
    int id = parcel.readInt();
    // an id already in the registry refers back to an object read earlier
    if( parcelRegistry.containsKey(id) ) {
      if( parcelRegistry.isReserved(id) ) {
        // Thrown when the id names an object whose reserved slot has not been filled.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory." );
      }
      return (PlayerConfig) parcelRegistry.get(id);
    } else {
      // The object is registered before its fields are read, so a nested reference to it during
      // reading can find it.
      int newId = parcelRegistry.reserve();
      playerConfig = new PlayerConfig();
      parcelRegistry.put(newId, playerConfig);
      String userAgent = parcel.readString();
      playerConfig.userAgent = userAgent;
      // Also stored under the writer's id so later occurrences of that id return this instance.
      parcelRegistry.put(id, playerConfig);
      return playerConfig;
    }
  }

}
