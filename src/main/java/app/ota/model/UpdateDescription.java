/*
 * A plain bean holding one localized description: a languge value and its text, both defaulting to
 * empty strings, plus an updateInfoid that stays null until set.
 */
package app.ota.model;

public class UpdateDescription {
    private String languge = "";
    private String description = "";
    private String updateInfoid;

    public String getDescription() {
        return description;
    }

    public String getLanguge() {
        return languge;
    }

    public String getUpdateInfoid() {
        return updateInfoid;
    }

    public void setDescription(String str) {
        description = str;
    }

    public void setLanguge(String lang) {
        languge = lang;
    }

    public void setUpdateInfoid(String updateInfoid) {
        this.updateInfoid = updateInfoid;
    }
}
