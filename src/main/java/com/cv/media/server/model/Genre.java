/*
 * Holds one genre entry on top of BaseRecord: a long genreId, a name, a display-type string, and
 * long playlistId and selectedItem values. The long fields start at 0, so 0 also stands for unset.
 */
package com.cv.media.server.model;

public class Genre
  extends BaseRecord
{
  private String displayType;
  private long genreId;
  private String name;
  private long playlistId;
  private long selectedItem;
  
  public String getDisplayType()
  {
    return this.displayType;
  }
  
  public long getGenreId()
  {
    return this.genreId;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public long getPlaylistId()
  {
    return this.playlistId;
  }
  
  public long getSelectedItem()
  {
    return this.selectedItem;
  }
  
  public void setDisplayType(String displayType)
  {
    this.displayType = displayType;
  }
  
  public void setGenreId(long genreId)
  {
    this.genreId = genreId;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setPlaylistId(long playlistId)
  {
    this.playlistId = playlistId;
  }
  
  public void setSelectedItem(long selectedItem)
  {
    this.selectedItem = selectedItem;
  }
  
  /**
   * Returns name alone, so a list of genres prints as their names. An unset name makes this return
   * null, which string concatenation shows as null.
   */
  public String toString()
  {
    return this.name;
  }
}
