/*
 * Callback for a plugin after its stored record has been checked.
 */
package app.ota.plugin;

public interface PluginListener {

    // 加载本地插件记录后回调
    void onPluginReady(PluginInfo pluginInfo);
}
