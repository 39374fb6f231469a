/*
 * Holds two strings, guideType and guideLayerAction. Both start as empty strings rather than null,
 * but the setters can still store null.
 */
package com.cv.media.server.model;

import app.net.model.BaseModel;

public class GuideInfo
  extends BaseModel
{
  private String guideLayerAction = "";
  private String guideType = "";
  
  public String getGuideLayerAction()
  {
    return this.guideLayerAction;
  }
  
  public String getGuideType()
  {
    return this.guideType;
  }
  
  public void setGuideLayerAction(String guideLayerAction)
  {
    this.guideLayerAction = guideLayerAction;
  }
  
  public void setGuideType(String guideType)
  {
    this.guideType = guideType;
  }
}
