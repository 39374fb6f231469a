/*
 * Carries a map of localized strings keyed by String, starting as an empty HashMap. PersonDetail
 * extends it and so inherits the map.
 */
package api.model;

import app.net.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class LocalizedResources extends BaseModel {

    protected Map<String, String> i18nRes = new HashMap<>();

    public Map<String, String> getI18nRes() {
        return i18nRes;
    }

    public void setI18nRes(Map<String, String> i18nRes) {
        this.i18nRes = i18nRes;
    }
}
