/*
 * Holds one update entry parsed from the update-check response. It carries the target version, the
 * package URL and checksum, target filters such as brand, device, region and group, a min/max
 * version window and localized descriptions. It is a plain mutable bean: each field is read and
 * written through its getter and setter, and nothing here checks values or how fields relate to
 * each other.
 */
package app.ota.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelConfig {
    private String id;
    /**
     * Unset strings default to an empty string rather than null, so they can be compared or
     * concatenated without a null check unless a setter stores null.
     */
    private String updateType = "";
    /**
     * The numeric fields use -1 as their unset value, so a missing version, storage size or
     * version bound can be told apart from a real 0.
     */
    private long updateVersion = -1;
    private String updateMethod = "";
    private String brand = "";
    private String device = "";
    private String androidVersion = "";
    private String region = "";
    private String group = "";
    private String did = "";
    private String url = "";
    private String md5 = "";
    private long storagemem = -1;
    private long minVersion = -1;
    private long maxVersion = -1;
    /**
     * Unlike the other fields this one starts null, so getDescription can return null until a list
     * is set.
     */
    private List<UpdateDescription> description;
    /**
     * Starts as an empty mutable map; setExtraMap replaces this reference with the caller's map
     * instead of copying entries, so later changes to that map show through getExtraMap.
     */
    private Map<String, String> extraMap =new HashMap<>();

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getBrand() {
        return brand;
    }

    public List<UpdateDescription> getDescription() {
        return description;
    }

    public String getDevice() {
        return device;
    }

    public String getDid() {
        return did;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public String getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public long getMaxVersion() {
        return maxVersion;
    }

    public String getMd5() {
        return md5;
    }

    public long getMinVersion() {
        return minVersion;
    }

    public String getRegion() {
        return region;
    }

    public long getStoragemem() {
        return storagemem;
    }

    public String getUpdateMethod() {
        return updateMethod;
    }

    public String getUpdateType() {
        return updateType;
    }

    public long getUpdateVersion() {
        return updateVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDescription(List<UpdateDescription> description) {
        this.description = description;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxVersion(long maxVersion) {
        this.maxVersion = maxVersion;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinVersion(long minVersion) {
        this.minVersion = minVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStoragemem(long storagemem) {
        this.storagemem = storagemem;
    }

    public void setUpdateMethod(String updateMethod) {
        this.updateMethod = updateMethod;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setUpdateVersion(long updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Labels the output UpdateInfo and leaves out extraMap; the description list prints
        // through the list's own toString, and since UpdateDescription defines none, each element
        // shows as a default object string.
        String info = "UpdateInfo {id:" + this.id + ",updateType:" + this.updateType + ",updateVersion:" + this.updateVersion + ",updateMethod:" + this.updateMethod + ",brand:" + this.brand + ",device:" + this.device + ",androidVersion:" + this.androidVersion + ",region:" + this.region + ",group:" + this.group + ",did:" + this.did + ",url:" + this.url + ",md5:" + this.md5 + ",storagemem:" + this.storagemem + ",minVersion:" + this.minVersion + ",maxVersion:" + this.maxVersion + ",description:" + getDescription() + "}";
        return info;
    }
}
