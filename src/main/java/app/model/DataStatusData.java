/*
 * Response model pairing a string-to-string status map with a list of CloudAccount entries. Both
 * start empty. The setters replace the instances, and the getters return them directly, so edits
 * to them reach this object.
 */
package app.model;

import app.net.model.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStatusData extends BaseModel {
    private Map<String, String> dataStatus = new HashMap<>();
    private List<CloudAccount> cloudStatus = new ArrayList<>();

    public List<CloudAccount> getCloudStatus() {
        return cloudStatus;
    }

    public Map<String, String> getDataStatus() {
        return dataStatus;
    }

    public void setCloudStatus(List<CloudAccount> cloudStatus) {
        this.cloudStatus = cloudStatus;
    }

    public void setDataStatus(Map<String, String> dataStatus) {
        this.dataStatus = dataStatus;
    }
}
