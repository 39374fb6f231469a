/*
 * Describes one plugin slot: an id used for lookups, a name under which its record is stored, and
 * a key matched against update types. A record and a listener are attached after construction.
 */
package app.ota.plugin;

public class PluginInfo {
    private int id;
    private String name;
    private String key;
    /**
     * Null until a valid stored record is loaded or a download completes.
     */
    private PluginRecord record;
    private PluginListener listener;
    private long createTime;
    private long updateTime;

    public PluginInfo(int id, String name, String key, long createTime, long updateTime) {
        this.id = id;
        this.name = name;
        this.key = key;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public PluginRecord getRecord() {
        return record;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public PluginListener getListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }

    public void setRecord(PluginRecord record) {
        this.record = record;
    }

    public void setListener(PluginListener listener) {
        this.listener = listener;
    }
}
