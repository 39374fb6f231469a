/*
 * Holds one UI configuration entry: a name and title, a key and value pair, a refresh interval, a
 * background image, two logo references, a checksum, a version string, an optional sort number and
 * an admin-only flag. It is a plain holder with getters and setters and no checks, and unlike the
 * other models here it extends nothing.
 */
package api.model;

public class UiConfig {

    private String name;
    private String title;
    private String uiKey;
    private String uiVal;
    /**
     * An int that reads 0 until set; no unit is fixed in this class.
     */
    private int updateInterval;         //刷新间隔时间
    private String backgroundImage;     //背景图片的链接
    private String logo;
    private String logo2;
    /**
     * checksum and uiVer are stored as given; nothing here computes, verifies or compares them.
     */
    private String checksum;
    private String uiVer;
    /**
     * sortNo is an Integer and may be null, unlike the int fields, which default to 0. Unboxing a
     * null sortNo, for example in a numeric comparison, throws NullPointerException.
     */
    private Integer sortNo;
    /**
     * An int flag that reads 0 until set; the class gives no meaning to other values.
     */
    private int uiOnlyInAdmin;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getName() {
        return name;
    }

    public Integer getSortNo() {
        return sortNo;
    }

    public String getTitle() {
        return title;
    }

    public String getUiKey() {
        return uiKey;
    }

    public int getUiOnlyInAdmin() {
        return uiOnlyInAdmin;
    }

    public String getUiVal() {
        return uiVal;
    }

    public String getUiVer() {
        return uiVer;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUiKey(String uiKey) {
        this.uiKey = uiKey;
    }

    public void setUiOnlyInAdmin(int uiOnlyInAdmin) {
        this.uiOnlyInAdmin = uiOnlyInAdmin;
    }

    public void setUiVal(String uiVal) {
        this.uiVal = uiVal;
    }

    public void setUiVer(String uiVer) {
        this.uiVer = uiVer;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }
}
