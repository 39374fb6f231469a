/*
 * Mutable holder for four strings and a boolean flag, filled through setters. Getters exist only
 * for primaryValue, secondaryValue and flag; tertiaryValue and quaternaryValue only have setters
 * in this class.
 */
package com.cv.media.m.player.source;

public class PlayerSourceInfo{

    private String primaryValue;
    private String secondaryValue;
    /**
     * Package-private, so classes in the same package can read or write it directly, bypassing
     * isFlag and setFlag.
     */
    boolean flag;

    private String tertiaryValue;
    private String quaternaryValue;

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setTertiaryValue(String tertiaryValue) {
        this.tertiaryValue = tertiaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setQuaternaryValue(String quaternaryValue) {
        this.quaternaryValue = quaternaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }
}
