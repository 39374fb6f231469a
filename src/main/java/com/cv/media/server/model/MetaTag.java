/*
 * Holds one tag entry on top of BaseRecord: string tagId, tagName and displayType, plus playlistId
 * and selectedItem as boxed Longs. Unlike Genre's long fields, these two start null, so unboxing
 * either into a long before it is set throws NullPointerException.
 */
package com.cv.media.server.model;

public class MetaTag
  extends BaseRecord
{
  private String displayType;
  private Long playlistId;
  private Long selectedItem;
  private String tagId;
  private String tagName;
  
  public String getDisplayType()
  {
    return this.displayType;
  }
  
  public Long getPlaylistId()
  {
    return this.playlistId;
  }
  
  public Long getSelectedItem()
  {
    return this.selectedItem;
  }
  
  public String getTagId()
  {
    return this.tagId;
  }
  
  public String getTagName()
  {
    return this.tagName;
  }
  
  public void setDisplayType(String displayType)
  {
    this.displayType = displayType;
  }
  
  public void setPlaylistId(Long playlistId)
  {
    this.playlistId = playlistId;
  }
  
  public void setSelectedItem(Long selectedItem)
  {
    this.selectedItem = selectedItem;
  }
  
  public void setTagId(String tagId)
  {
    this.tagId = tagId;
  }
  
  public void setTagName(String tagName)
  {
    this.tagName = tagName;
  }
}
