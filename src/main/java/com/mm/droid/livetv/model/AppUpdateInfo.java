package com.mm.droid.livetv.model;

/**
 * Update reply; releaseIdCheckFlag defaults to 1 and installType to "0".
 */
public class AppUpdateInfo extends BaseResponse {

  private int releaseIdCheckFlag = 1;
  private String code;
  private String msg;
  private String type;
  private String url;
  private String md5;
  private String version;
  private String installType = "0";
  private long size;

  /**
   * releaseIdCheckFlag and the inherited base fields take no part in equality.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || AppUpdateInfo.class != o.getClass()) {
      return false;
    }
    AppUpdateInfo rhs = (AppUpdateInfo) o;
    // Compares the seven string fields and then size, in the same order as hashCode.
    return new m.a.a.c.l.b_2()
            .g(code, rhs.code)
            .g(msg, rhs.msg)
            .g(type, rhs.type)
            .g(url, rhs.url)
            .g(md5, rhs.md5)
            .g(version, rhs.version)
            .g(installType, rhs.installType)
            .f(size, rhs.size)
            .w();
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


  /**
   * Uses the same fields as equals, so equal objects get equal hashes; keep the two lists in step.
   */
  @Override
  public int hashCode() {
    return new m.a.a.c.l.d_2(17, 37)
            .g(code)
            .g(msg)
            .g(type)
            .g(url)
            .g(md5)
            .g(version)
            .g(installType)
            .f(size)
            .t();
  }

  public void setCode(String s) {
    code = s;
  }

  /**
   * Writes msg, so setErrMsg and getErrMsg on this class both go through msg and leave the
   * inherited errMsg untouched.
   */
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
