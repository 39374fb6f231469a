/*
 * Holds a single userAgent string, the only field its parcel wrapper carries.
 */
package com.cv.media.proxy.model;

public class PlayerConfig
{
  protected String userAgent;
  
  public String getUserAgent()
  {
    return this.userAgent;
  }
  
  public void setUserAgent(String userAgent)
  {
    this.userAgent = userAgent;
  }
}
