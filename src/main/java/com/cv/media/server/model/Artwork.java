/*
 * Holds one image record: a long id, an int master value, an ImageType and a url. The plain
 * accessors check nothing, so type stays null until it is set.
 */
package com.cv.media.server.model;

public class Artwork
{
  private long id;
  private int master;
  private ImageType type;
  private String url;
  
  public long getId()
  {
    return this.id;
  }
  
  public int getMaster()
  {
    return this.master;
  }
  
  public ImageType getType()
  {
    return this.type;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public void setId(long id)
  {
    this.id = id;
  }
  
  public void setMaster(int master)
  {
    this.master = master;
  }
  
  public void setType(ImageType type)
  {
    this.type = type;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
}
