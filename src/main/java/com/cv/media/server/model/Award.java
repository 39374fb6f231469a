/*
 * Holds one award entry on top of BaseRecord's translation map: text for category, event,
 * organizer and source, an int year, and int won and nominated values. The setters store whatever
 * they are given, with no range or null checks.
 */
package com.cv.media.server.model;

public class Award
  extends BaseRecord
{
  private String category;
  private String event;
  private String organized;
  /**
   * nominated and won are set to 0 explicitly, the same as the int default. year has no
   * initializer and also starts at 0, so 0 cannot be told apart from a year that was never set.
   */
  private int nominated = 0;
  private String source;
  private int won = 0;
  private int year;
  
  public String getCategory()
  {
    return this.category;
  }
  
  public String getEvent()
  {
    return this.event;
  }
  
  public int getNominated()
  {
    return this.nominated;
  }
  
  public String getOrganized()
  {
    return this.organized;
  }
  
  public String getSource()
  {
    return this.source;
  }
  
  public int getWon()
  {
    return this.won;
  }
  
  public int getYear()
  {
    return this.year;
  }
  
  public void setCategory(String category)
  {
    this.category = category;
  }
  
  public void setEvent(String event)
  {
    this.event = event;
  }
  
  public void setNominated(int nominated)
  {
    this.nominated = nominated;
  }
  
  public void setOrganized(String organized)
  {
    this.organized = organized;
  }
  
  public void setSource(String source)
  {
    this.source = source;
  }
  
  public void setWon(int won)
  {
    this.won = won;
  }
  
  public void setYear(int year)
  {
    this.year = year;
  }
}
