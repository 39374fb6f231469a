/*
 * Adds to BaseModel a string-to-string map, a fresh empty HashMap per instance, which Award,
 * Genre, MetaTag and PricedItem inherit.
 */
package com.cv.media.server.model;

import app.net.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class BaseRecord
  extends BaseModel
{
  protected Map<String, String> i18nRes;
  
  public BaseRecord()
  {
    this.i18nRes = new HashMap();
  }
  
  public Map<String, String> getI18nRes()
  {
    return this.i18nRes;
  }
  
  public void setI18nRes(Map<String, String> i18nRes)
  {
    this.i18nRes = i18nRes;
  }
}
