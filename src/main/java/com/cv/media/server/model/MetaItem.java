/*
 * Describes one catalogue entry on top of PricedItem's int price fields and BaseRecord's
 * translation map. It holds ids, a MetaType, titles, image links, rating, runtime, date strings,
 * genres, awards, tags, and several free-form maps and lists. backdrop, backgroundImage, logo,
 * logo2, poster, title and vid start as empty strings, while plot, checksum, the date strings and
 * the other strings without initializers start null. Getters return the live lists and maps, so a
 * caller who changes them changes this item. toString renders most fields as JSON-like text.
 */
package com.cv.media.server.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaItem
  extends PricedItem
{
  /**
   * audioLanguageList, subtitleList and trailerList have no initializer and stay null until set,
   * unlike awards, genres, mediaTags, tags and extra, which start empty.
   */
  protected List<String> audioLanguageList;
  protected List<Award> awards = new ArrayList();
  protected String backdrop = "";
  private String backgroundImage = "";
  /**
   * Public and typed Map<String, ?>, so callers can replace it without setCertificates, and they
   * read its values only as Object unless they cast.
   */
  public Map<String, ?> certificates = new HashMap();
  private String checksum;
  protected String displayType;
  /**
   * Defaults to false. It is exposed through getSelected, not an is-prefixed getter.
   */
  private boolean selected;
  protected Map<String, String> extra;
  protected List<Genre> genres = new ArrayList();
  protected String highlightTitle;
  protected String lastAirDate;
  protected String lastConnectedTime;
  protected String layout;
  /**
   * Set to 0 explicitly, which matches the int default.
   */
  protected int linked = 0;
  protected ListType listType;
  protected String logo = "";
  protected String logo2 = "";
  protected List<MetaTag> mediaTags = new ArrayList();
  /**
   * metaId is a long and metaId2 is a separate String; neither is derived from the other.
   */
  protected long metaId;
  protected String metaId2;
  protected MetaType metaType;
  protected String plot;
  protected String poster = "";
  protected String previewTrailer;
  /**
   * Starts at 0.0, and nothing bounds it. A negative or very large value passes through setRating
   * unchanged.
   */
  protected double rating = 0.0;
  protected String releaseDate;
  protected long runtime;
  protected List<String> subtitleList;
  protected List<ContentItem> tags;
  protected String title = "";
  protected List<?> trailerList;
  protected String viewedFormat;
  protected String vid = "";
  
  /**
   * tags and extra are created here instead of at their declarations, so each new item gets its
   * own empty ArrayList and HashMap. Two items share a collection only when a setter hands both
   * the same instance.
   */
  public MetaItem()
  {
    this.tags = new ArrayList();
    this.extra = new HashMap();
  }
  
  public List<String> getAudioLanguageList()
  {
    return this.audioLanguageList;
  }
  
  public List<Award> getAwards()
  {
    return this.awards;
  }
  
  public String getBackdrop()
  {
    return this.backdrop;
  }
  
  public String getBackgroundImage()
  {
    return this.backgroundImage;
  }
  
  public Map<String, ?> getCertificates()
  {
    return this.certificates;
  }
  
  public String getChecksum()
  {
    return this.checksum;
  }
  
  public String getDisplayType()
  {
    return this.displayType;
  }
  
  public Map<String, String> getExtra()
  {
    return this.extra;
  }
  
  public List<Genre> getGenres()
  {
    return this.genres;
  }
  
  public String getHighlightTitle()
  {
    return this.highlightTitle;
  }
  
  public String getLastAirDate()
  {
    return this.lastAirDate;
  }
  
  public String getLastConnectedTime()
  {
    return this.lastConnectedTime;
  }
  
  public String getLayout()
  {
    return this.layout;
  }
  
  public int getLinked()
  {
    return this.linked;
  }
  
  public ListType getListType()
  {
    return this.listType;
  }
  
  public String getLogo()
  {
    return this.logo;
  }
  
  public String getLogo2()
  {
    return this.logo2;
  }
  
  public List<MetaTag> getMediaTags()
  {
    return this.mediaTags;
  }
  
  public long getMetaId()
  {
    return this.metaId;
  }
  
  public String getMetaId2()
  {
    return this.metaId2;
  }
  
  public MetaType getMetaType()
  {
    return this.metaType;
  }
  
  public String getPlot()
  {
    return this.plot;
  }
  
  public String getPoster()
  {
    return this.poster;
  }
  
  public String getPreviewTrailer()
  {
    return this.previewTrailer;
  }
  
  public double getRating()
  {
    return this.rating;
  }
  
  public String getReleaseDate()
  {
    return this.releaseDate;
  }
  
  public long getRuntime()
  {
    return this.runtime;
  }
  
  public boolean getSelected()
  {
    return this.selected;
  }
  
  public List<String> getSubtitleList()
  {
    return this.subtitleList;
  }
  
  public List<ContentItem> getTags()
  {
    return this.tags;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  public List<?> getTrailerList()
  {
    return this.trailerList;
  }
  
  public String getVid()
  {
    return this.vid;
  }
  
  public String getViewedFormat()
  {
    return this.viewedFormat;
  }
  
  public void setAudioLanguageList(List<String> audioLanguageList)
  {
    this.audioLanguageList = audioLanguageList;
  }
  
  /**
   * Stores the caller's list itself, not a copy. Passing null makes getAwards return null and
   * makes toString print awards as null.
   */
  public void setAwards(List<Award> awards)
  {
    this.awards = awards;
  }
  
  public void setBackdrop(String backdrop)
  {
    this.backdrop = backdrop;
  }
  
  public void setBackgroundImage(String backgroundImage)
  {
    this.backgroundImage = backgroundImage;
  }
  
  public void setCertificates(Map<String, ?> certificates)
  {
    this.certificates = certificates;
  }
  
  public void setChecksum(String checksum)
  {
    this.checksum = checksum;
  }
  
  public void setDisplayType(String displayType)
  {
    this.displayType = displayType;
  }
  
  /**
   * Replaces the map made in the constructor. A null here reaches getExtra callers and toString as
   * null.
   */
  public void setExtra(Map<String, String> extra)
  {
    this.extra = extra;
  }
  
  public void setGenres(List<Genre> genres)
  {
    this.genres = genres;
  }
  
  public void setHighlightTitle(String highlightTitle)
  {
    this.highlightTitle = highlightTitle;
  }
  
  public void setLastAirDate(String lastAirDate)
  {
    this.lastAirDate = lastAirDate;
  }
  
  public void setLastConnectedTime(String lastConnectedTime)
  {
    this.lastConnectedTime = lastConnectedTime;
  }
  
  public void setLayout(String layout)
  {
    this.layout = layout;
  }
  
  public void setLinked(int linked)
  {
    this.linked = linked;
  }
  
  public void setListType(ListType listType)
  {
    this.listType = listType;
  }
  
  public void setLogo(String logo)
  {
    this.logo = logo;
  }
  
  public void setLogo2(String logo2)
  {
    this.logo2 = logo2;
  }
  
  public void setMediaTags(List<MetaTag> mediaTags)
  {
    this.mediaTags = mediaTags;
  }
  
  public void setMetaId(long metaId)
  {
    this.metaId = metaId;
  }
  
  public void setMetaId2(String metaId2)
  {
    this.metaId2 = metaId2;
  }
  
  public void setMetaType(MetaType metaType)
  {
    this.metaType = metaType;
  }
  
  public void setPlot(String plot)
  {
    this.plot = plot;
  }
  
  public void setPoster(String poster)
  {
    this.poster = poster;
  }
  
  public void setPreviewTrailer(String previewTrailer)
  {
    this.previewTrailer = previewTrailer;
  }
  
  public void setRating(double rating)
  {
    this.rating = rating;
  }
  
  public void setReleaseDate(String releaseDate)
  {
    this.releaseDate = releaseDate;
  }
  
  public void setRuntime(long runtime)
  {
    this.runtime = runtime;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  public void setSubtitleList(List<String> subtitleList)
  {
    this.subtitleList = subtitleList;
  }
  
  /**
   * Like setAwards, this keeps the given list itself. Later changes the caller makes to that list
   * show up in this item.
   */
  public void setTags(List<ContentItem> tags)
  {
    this.tags = tags;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }
  
  public void setTrailerList(List<?> trailerList)
  {
    this.trailerList = trailerList;
  }
  
  public void setVid(String vid)
  {
    this.vid = vid;
  }
  
  public void setViewedFormat(String viewedFormat)
  {
    this.viewedFormat = viewedFormat;
  }
  
  /**
   * Joins each field as "name":value, putting a newline after the value and a comma before the
   * next name. String values are wrapped in double quotes with no escaping; metaType, displayType,
   * numbers, booleans and collections go in unquoted, and collections use their own toString. With
   * only metaId 5 set, the text starts {"metaId":5, a newline, ,"metaType":null, and ,"vid":"",
   * and an unset releaseDate appears as "null" inside quotes. plot, genres, certificates,
   * checksum, listType, trailerList and the inherited fields are left out.
   */
  public String toString()
  {
    return "{\"metaId\":" + this.metaId + "\n" + "," + "\"metaType\":" + this.metaType + "\n" + "," + "\"vid\":" + "\"" + this.vid + "\"\n" + "," + "\"title\":" + "\"" + this.title + "\"\n" + "," + "\"poster\":" + "\"" + this.poster + "\"\n" + "," + "\"backdrop\":" + "\"" + this.backdrop + "\"\n" + "," + "\"rating\":" + this.rating + "\n" + "," + "\"runtime\":" + this.runtime + "\n" + "," + "\"linked\":" + this.linked + "\n" + "," + "\"releaseDate\":" + "\"" + this.releaseDate + "\"\n" + "," + "\"lastAirDate\":" + "\"" + this.lastAirDate + "\"\n" + "," + "\"lastConnectedTime\":" + "\"" + this.lastConnectedTime + "\"\n" + "," + "\"metaId2\":" + "\"" + this.metaId2 + "\"\n" + "," + "\"logo\":" + "\"" + this.logo + "\"\n" + "," + "\"logo2\":" + "\"" + this.logo2 + "\"\n" + "," + "\"backgroundImage\":" + "\"" + this.backgroundImage + "\"\n" + "," + "\"awards\":" + this.awards + "\n" + "," + "\"tags\":" + this.tags + "\n" + "," + "\"extra\":" + this.extra + "\n" + "," + "\"displayType\":" + this.displayType + "\n" + "," + "\"mediaTags\":" + this.mediaTags + "\n" + "," + "\"previewTrailer\":" + "\"" + this.previewTrailer + "\"\n" + "," + "\"viewedFormat\":" + "\"" + this.viewedFormat + "\"\n" + "," + "\"selected\":" + this.selected + "\n" + "," + "\"highlightTitle\":" + "\"" + this.highlightTitle + "\"\n" + "," + "\"layout\":" + "\"" + this.layout + "\"\n" + "," + "\"audioLanguageList\":" + this.audioLanguageList + "\n" + "," + "\"subtitleList\":" + this.subtitleList + "\n" + "}";
  }
}
