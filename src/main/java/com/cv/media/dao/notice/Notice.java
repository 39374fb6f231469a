/*
 * Serializable record for one notice or advertisement. It holds the targeting fields (region,
 * language, user, login and device types, product model, service status), the content (title,
 * message, image with checksum, link), two start/end time windows, priority, frequency and status.
 * Enum fields can be set directly or from a constant name through the *Str setters, which use
 * Enum.valueOf. These setters throw IllegalArgumentException on an unknown name and
 * NullPointerException on null. The link type is stored as an int that getNoticeLinkType turns
 * into a NoticeLinkType. equals and hashCode both cover every field.
 */
package com.cv.media.dao.notice;

import java.io.Serializable;
import java.util.Objects;

public class Notice implements Serializable {

  /**
   * 通知id
   */
  private Long noticeId;

  /**
   * 区域集
   */
  private String region;

  /**
   * 语言或者语言集;
   */
  private String language;

  /**
   * 通知类型
   */
  private NoticeType noticeType;

  /**
   * 频率
   */
  private NoticeFrequency frequency;
  /**
   * 标题
   */
  private String title;

  /**
   * 内容
   */
  private String message;

  /**
   * 图片
   */
  private String image;

  /**
   * 链接
   */
  private String url;
  private String imageChecksum;

  /**
   * 链接类型
   */
  private NoticeLinkType noticeLinkType;
  /** 链接类型 */
  private int linkType;

  /**
   * 账号类型
   */
  private int userType;

  /**
   * 登录类型
   */
  private int loginType;

  /**
   * 设备类型
   */
  private int deviceType;

  private String productModel;
  /**
   * 服务器状态
   */
  private int serviceStatus;


  /**
   * 开始时间
   */
  private String startTime;

  /**
   * 结束时间
   */
  private String endTime;

  /**
   * 开始时间2
   */
  private String startTime2;
  /**
   * 结束时间2
   */
  private String endTime2;

  /**
   * 状态
   */
  private NoticeStatus status;

  private String updateTime;
  /**
   * 优先级
   */
  private int priority;

  public Long getNoticeId() {
    return noticeId;
  }

  public void setNoticeId(Long noticeId) {
    this.noticeId = noticeId;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public NoticeType getNoticeType() {
    return noticeType;
  }

  public void setNoticeType(NoticeType noticeType) {
    this.noticeType = noticeType;
  }

  /**
   * Matches the exact, case-sensitive constant name: "AD_PAUSE" sets AD_PAUSE, while "ad_pause"
   * throws IllegalArgumentException.
   */
  public void setNoticeTypeStr(String noticeTypeStr) {
    this.noticeType = NoticeType.valueOf(noticeTypeStr);
  }

  public NoticeFrequency getFrequency() {
    return frequency;
  }

  public void setFrequency(NoticeFrequency frequency) {
    this.frequency = frequency;
  }

  /**
   * Calls the inherited valueOf(String), not NoticeFrequency's valueOf(int), so "ALWAYS" works but
   * "1" throws IllegalArgumentException.
   */
  public void setFrequencyStr(String frequencyStr) {
    this.frequency = NoticeFrequency.valueOf(frequencyStr);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public NoticeLinkType getNoticeLinkType() {
    // Indexes the enum by ordinal: 0 gives URL, 1 gives META and 2 gives PLAYLIST. Any linkType
    // outside 0 to 2 throws ArrayIndexOutOfBoundsException, so reordering the enum constants
    // changes the result.
    return NoticeLinkType.values()[linkType];
  }

  public int getLinkType() {
    return linkType;
  }

  public void setLinkType(int linkType) {
    this.linkType = linkType;
  }

  public int getUserType() {
    return userType;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }



  public int getLoginType() {
    return loginType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }

  public int getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(int deviceType) {
    this.deviceType = deviceType;
  }

  public String getProductModel() {
    return productModel;
  }

  public void setProductModel(String productModel) {
    this.productModel = productModel;
  }

  public int getServiceStatus() {
    return serviceStatus;
  }

  public void setServiceStatus(int serviceStatus) {
    this.serviceStatus = serviceStatus;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getStartTime2() {
    return startTime2;
  }

  public void setStartTime2(String startTime2) {
    this.startTime2 = startTime2;
  }

  public String getEndTime2() {
    return endTime2;
  }

  public void setEndTime2(String endTime2) {
    this.endTime2 = endTime2;
  }

  public NoticeStatus getStatus() {
    return status;
  }

  public void setStatus(NoticeStatus status) {
    this.status = status;
  }

  /**
   * Like the other *Str setters, needs the exact name NORMAL or DISABLE, otherwise valueOf throws.
   */
  public void setStatusStr(String statusStr) {
    this.status = NoticeStatus.valueOf(statusStr);
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  @Override
  public String toString() {
    // Prints only the id, type, content and link fields, leaving out targeting, time windows,
    // status and priority; the label reads NoticeDO.
    return "NoticeDO{" +
        "noticeId=" + noticeId +
        ", noticeType=" + noticeType +
        ", title='" + title + '\'' +
        ", message='" + message + '\'' +
        ", image='" + image + '\'' +
        ", url='" + url + '\'' +
        ", noticeLinkType=" + noticeLinkType +
        ", linkType=" + linkType +
        '}';
  }

  public String getImageChecksum() {
    return imageChecksum;
  }

  public void setImageChecksum(String imageChecksum) {
    this.imageChecksum = imageChecksum;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses an exact class check rather than instanceof, so an instance of a subclass never equals
    // a plain Notice.
    if (o == null || Notice.class != o.getClass()) return false;
    Notice notice = (Notice) o;
    // Compares primitives and enum constants with ==, which works because each enum constant is a
    // single instance. Object fields go through Objects.equals, so two nulls match.
    return priority == notice.priority &&
        linkType == notice.linkType &&
        userType == notice.userType &&
        loginType == notice.loginType &&
        deviceType == notice.deviceType &&
        serviceStatus == notice.serviceStatus &&
        Objects.equals(noticeId, notice.noticeId) &&
        Objects.equals(region, notice.region) &&
        Objects.equals(language, notice.language) &&
        noticeType == notice.noticeType &&
        frequency == notice.frequency &&
        Objects.equals(title, notice.title) &&
        Objects.equals(message, notice.message) &&
        Objects.equals(image, notice.image) &&
        Objects.equals(url, notice.url) &&
        noticeLinkType == notice.noticeLinkType &&
        Objects.equals(startTime, notice.startTime) &&
        Objects.equals(endTime, notice.endTime) &&
        status == notice.status &&
        Objects.equals(updateTime, notice.updateTime) &&
        Objects.equals(imageChecksum, notice.imageChecksum) &&
        Objects.equals(startTime2, notice.startTime2) &&
        Objects.equals(endTime2, notice.endTime2) &&
        Objects.equals(productModel, notice.productModel);
  }

  @Override
  public int hashCode() {
    // Lists the same 24 fields as equals, so equal notices hash alike; Objects.hash boxes the
    // primitives and combines the values in this order.
    return Objects.hash(priority, linkType, userType, loginType, deviceType, serviceStatus,
        noticeId, region, language, noticeType, frequency, title, message, image, url,
        noticeLinkType, startTime, endTime, status, updateTime, imageChecksum, startTime2,
        endTime2, productModel);
  }
}
