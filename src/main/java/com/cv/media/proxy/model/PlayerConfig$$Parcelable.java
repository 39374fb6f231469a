/*
 * Lets a PlayerConfig travel through an Android Parcel using Parceler's IdentityCollection, which
 * maps each instance to an int key. writeToParcel starts a fresh collection and calls write, which
 * puts an identity int and then userAgent. CREATOR.createFromParcel starts another collection and
 * calls read, which takes that int back, rebuilds the object and fills in userAgent. read and
 * write must handle the same fields in the same order, or every later value in the parcel is
 * misread.
 */
package com.cv.media.proxy.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PlayerConfig$$Parcelable
  implements Parcelable, ParcelWrapper<PlayerConfig>
{
  public static final Parcelable.Creator<PlayerConfig$$Parcelable> CREATOR = new Parcelable.Creator()
  {
    public PlayerConfig$$Parcelable createFromParcel(Parcel parcel)
    {
      return new PlayerConfig$$Parcelable(PlayerConfig$$Parcelable.read(parcel, new IdentityCollection()));
    }
    
    public PlayerConfig$$Parcelable[] newArray(int size)
    {
      return new PlayerConfig$$Parcelable[size];
    }
  };
  private PlayerConfig playerConfig;
  
  public PlayerConfig$$Parcelable(PlayerConfig playerConfig)
  {
    this.playerConfig = playerConfig;
  }
  
  public static PlayerConfig read(Parcel parcel, IdentityCollection identityMap)
  {
    int identity = parcel.readInt();
    // An identity already in the collection means this object was rebuilt earlier in the same
    // read, so that instance is returned and no fields are read.
    if (identityMap.containsKey(identity))
    {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PlayerConfig)identityMap.get(identity);
    }
    int reservation = identityMap.reserve();
    PlayerConfig playerConfig = new PlayerConfig();
    identityMap.put(reservation, playerConfig);
    playerConfig.userAgent = parcel.readString();
    identityMap.put(identity, playerConfig);
    return playerConfig;
  }
  
  public static void write(PlayerConfig playerConfig, Parcel parcel, int flags, IdentityCollection identityMap)
  {
    int key = identityMap.getKey(playerConfig);
    // getKey gives -1 for an object not yet in this collection. Any other key means it was already
    // written, so only the key goes out, and read later returns the first instance.
    if (key != -1)
    {
      parcel.writeInt(key);
      return;
    }
    parcel.writeInt(identityMap.put(playerConfig));
    parcel.writeString(playerConfig.userAgent);
  }
  
  public PlayerConfig getParcel()
  {
    return this.playerConfig;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.playerConfig, parcel, flags, new IdentityCollection());
  }
}
