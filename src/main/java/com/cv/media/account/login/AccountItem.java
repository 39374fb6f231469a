/*
 * Holds one area entry extending BaseModel: area id, code and name, country, alias, icon, a sort
 * number and an integer selection flag. It is filled either through the full constructor and
 * setters or from a single combined code string.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class AccountItem extends BaseModel {
    private String areaId;
    private String areaCode;
    private String areaName;
    private int sortNo;
    private int selected;
    private String country;
    private String alias;
    private String countryIcon;

    /**
     * Leaves every string null and both ints at 0 until setters fill them.
     */
    public AccountItem() {
    }

    // selectedCode is "<areaId>_<areaCode>"
    public AccountItem(String selectedCode) {
        // Splits on "_" and takes the first two parts, so "12_86" gives areaId "12" and areaCode
        // "86", and any further parts are dropped. A string without "_" throws
        // ArrayIndexOutOfBoundsException on the second index, and null throws
        // NullPointerException. All other fields stay null or 0.
        this.areaId = selectedCode.split("_")[0];
        this.areaCode = selectedCode.split("_")[1];
    }

    public AccountItem(String areaId, String areaCode, String areaName, int sortNo, int selected, String country, String alias, String countryIcon) {
        this.areaId = areaId;
        this.areaCode = areaCode;
        this.areaName = areaName;
        this.sortNo = sortNo;
        this.selected = selected;
        this.country = country;
        this.alias = alias;
        this.countryIcon = countryIcon;
    }

    public String getAlias() {
        return alias;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public int getSelected() {
        return selected;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }
}
