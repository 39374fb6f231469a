/*
 * Describes an update offer returned as a response: download url, md5, version, size, type and
 * install type, with a status code and message. It overrides equality and the error-message
 * accessors, so two offers compare by their content and the inherited error message is kept in
 * msg.
 */
package com.mm.droid.livetv.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AppUpdateInfo extends BaseResponse {

  /**
   * Defaults to 1; it is left out of equals and hashCode, so two offers differing only in this
   * flag are equal.
   */
  private int releaseIdCheckFlag = 1;
  private String code;
  private String msg;
  private String type;
  private String url;
  private String md5;
  private String version;
  private String installType = "0";
  private long size;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Needs an exact class match, not instanceof, so a subclass instance never equals an
    // AppUpdateInfo.
    if (o == null || AppUpdateInfo.class != o.getClass()) {
      return false;
    }
    AppUpdateInfo rhs = (AppUpdateInfo) o;
    // Compares only the eight fields declared here; inherited BaseResponse fields such as errCode
    // and serverTime do not take part.
    return new EqualsBuilder()
            .append(code, rhs.code)
            .append(msg, rhs.msg)
            .append(type, rhs.type)
            .append(url, rhs.url)
            .append(md5, rhs.md5)
            .append(version, rhs.version)
            .append(installType, rhs.installType)
            .append(size, rhs.size)
            .isEquals();
  }

  public String getCode() {
    return code;
  }

  // Update responses carry their message in msg rather than errMsg.
  @Override
  public String getErrMsg() {
    return msg;
  }

  public String getInstallType() {
    return installType;
  }

  public String getMd5() {
    return md5;
  }

  public int getReleaseIdCheckFlag() {
    return releaseIdCheckFlag;
  }

  public long getSize() {
    return size;
  }

  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public String getVersion() {
    return version;
  }


  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals, so equal objects get equal hash codes.
    return new HashCodeBuilder(17, 37)
            .append(code)
            .append(msg)
            .append(type)
            .append(url)
            .append(md5)
            .append(version)
            .append(installType)
            .append(size)
            .toHashCode();
  }

  public void setCode(String s) {
    code = s;
  }

  @Override
  public void setErrMsg(String s) {
    msg = s;
  }

  public void setInstallType(String installType) {
    this.installType = installType;
  }

  public void setMd5(String s) {
    md5 = s;
  }

  public void setReleaseIdCheckFlag(int releaseIdCheckFlag) {
    this.releaseIdCheckFlag = releaseIdCheckFlag;
  }

  public void setSize(long j) {
    size = j;
  }

  public void setType(String s) {
    type = s;
  }

  public void setUrl(String s) {
    url = s;
  }

  public void setVersion(String s) {
    version = s;
  }
}
