/*
 * Keeps the app's in-memory channel catalogue: it loads the full channel list from the EPG server,
 * builds the category views (All, subscribe list, favorites and server-defined groups), and merges
 * periodic incremental updates into the same Channel objects. loadChannelData hands a good
 * response to applyChannelData, which rebuilds channels, channelsById, categoryNames,
 * channelsByCategory and groupsByCategory. startEpgTimer, requestEpgUpdate and ensureEpgUpdate
 * then ask for changes using clusterId, bestServerId, serverId and the lastUpdateTime cursor, and
 * processEpgUpdate applies them. processEpgUpdate only touches channels already held, so a full
 * load has to come first. Properties in either response are merged into the account config map,
 * and incremental ones also feed the TokenStore.
 */
package com.mm.droid.livetv.channel;

import android.text.TextUtils;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.usercmd.CmdEvent;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.epg.FavoriteEntry;
import com.mm.droid.livetv.epg.FavoriteStore;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.event.StateNotifier;
import com.mm.droid.livetv.events.DataEvent;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.TextEvent;
import com.mm.droid.livetv.events.TokenChangedEvent;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.ChannelGroup;
import com.mm.droid.livetv.model.ChannelGroupMapping;
import com.mm.droid.livetv.model.FullChannelListResponse;
import com.mm.droid.livetv.model.ChannelStream;
import com.mm.droid.livetv.model.ChannelSyncResponse;
import com.mm.droid.livetv.server.EpgServer;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.ServerPerfReporter;
import com.mm.droid.livetv.util.ServerSpeedTester;
import com.mm.droid.livetv.util.ThreadUtils;

import app.core.SharedPrefs;

import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Action0;
import rx.functions.Action1;

import org.greenrobot.eventbus.Subscribe;

import rx.schedulers.Schedulers;

public class ChannelManager {

  /**
   * Created eagerly when the class loads, so the constructor's prefs read and event-bus post
   * happen exactly once.
   */
  private static ChannelManager instance = new ChannelManager();

  // Fetched channels
  private List<Channel> channels = new ArrayList<>();

  // Channel category name list, in seq order
  private List<String> categoryNames = new ArrayList<>();

  // Channel list by channel id
  private Map<String, Channel> channelsById = new HashMap<>();

  // Channel list by category name
  private Map<String, List<Channel>> channelsByCategory = Collections.synchronizedMap(new HashMap<String, List<Channel>>());

  // Channel group list by category name
  private Map<String, ChannelGroup> groupsByCategory = new HashMap<>();

  private List<SubscribeEntry> pendingRecords = new ArrayList<>();

  private boolean loaded;
  /**
   * Server-clock time of the last full load, set alongside loaded.
   */
  private long loadedAt;
  private TimerTask updateTask;
  /**
   * One Timer for the object's lifetime; startEpgTimer and stopEpgTimer only swap the TimerTask on
   * it.
   */
  private Timer updateTimer = new Timer();

  // Use to labeled category name is for favorites
  private String favoriteCategory;

  // Use to labeled category name is for all channel
  private String allCategory;

  private String subscribeCategory;

  /**
   * Sent back on each list and update request; updated from the full load and from any update
   * response whose cluster id differs.
   */
  private String clusterId = "";
  /**
   * Restored from encrypted prefs at startup and persisted again by setBestServerId when a full
   * load reports a new one.
   */
  private String bestServerId = "";

  /**
   * Cursor for listChannelUpdate; it starts at 0, so the first update request asks from the
   * beginning.
   */
  private long lastUpdateTime;

  /**
   * Set by requestEpgUpdate and by onManualServerChange, and sent with every later list and update
   * request.
   */
  private String serverId = "";

  private TokenStore tokenStore = new TokenStore();

  private ChannelManager() {
    bestServerId = SharedPrefs.getDecryptedString("best_server_id", "");
    EventBusHelper.getInstance().postSticky(this);

    AppContext.getInstance().addReference(this);
  }

  /**
   * Holds per-feature tokens; lookups fall back to the shared "unv_token" when a feature has none.
   */
  public class TokenStore {

    private Map<String, String> tokens = new ConcurrentHashMap<>();
    private String defaultTokenKey = "unv_token";

    public TokenStore() {
      tokens = new ConcurrentHashMap<>();
    }

    /**
     * Empty strings count as missing at both steps. Example: with only unv_token="u" stored,
     * getToken("hls_token", "d") returns "u"; with nothing stored it returns "d".
     */
    public String getToken(String feature, String defaultValue) {
      String value = tokens.get(feature);
      if (TextUtils.isEmpty(value)) {
        value = tokens.get(defaultTokenKey);
        if (TextUtils.isEmpty(value)) {
          return defaultValue;
        }
      }
      return value;
    }

    /**
     * Empty feature names or tokens are ignored so a blank value never overwrites a stored token.
     * A TokenChangedEvent is handed to EventBusHelper's register whenever the stored value is new
     * or differs; putting the same token twice raises it only once.
     */
    public void putToken(String feature, String newToken) {
      if (TextUtils.isEmpty(feature) || TextUtils.isEmpty(newToken)) {
        return;
      }
      String oldToken = tokens.get(feature);
      tokens.put(feature, newToken);
      if (TextUtils.isEmpty(oldToken) || !TextUtils.equals(oldToken, newToken)) {
        EventBusHelper.getInstance().register(new TokenChangedEvent(feature, oldToken, newToken));
      }
    }

    /**
     * Only these four keys are copied; keys missing from the map come back null and putToken drops
     * them.
     */
    public void putTokens(Map<String, String> newTokens) {
      if (null == newTokens || newTokens.isEmpty()) {
        return;
      }
      putToken("prt_token", newTokens.get("prt_token"));
      putToken("brt_token", newTokens.get("brt_token"));
      putToken("hls_token", newTokens.get("hls_token"));
      putToken("unv_token", newTokens.get("unv_token"));
    }

  }

  public static ChannelManager getInstance() {
    return instance;
  }

  public interface LoadCallback {

    void onSuccess();

    void onError(String message);

    void onFailure(Throwable t);
  }

  /************************************************* epg channel update logic begin ***************************************************/

  private long lastEpgUpdateAt;
  /**
   * Shared by the periodic timer and ensureEpgUpdate; the immediate schedulers make the request
   * and processing run on whichever thread calls run().
   */
  private Runnable epgUpdateRunnable = new Runnable() {
    @Override
    public void run() {
      EpgServer.getInstance()
          .listChannelUpdate(clusterId, lastUpdateTime, StringUtils.EMPTY, bestServerId, serverId)
          .retry(EpgServer.getInstance().buildRetryPolicy(2, 2000)).subscribeOn(Schedulers.immediate())
          .observeOn(Schedulers.immediate()).subscribe(new Action1<ChannelSyncResponse>() {
        @Override
        public void call(ChannelSyncResponse epgResponse) {
          processEpgUpdate(epgResponse);
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          Logger.error(throwable, "Error in request listChannelUpdate()");
        }
      });
    }
  };

  /**
   * Any exception is logged and swallowed, so a bad response never stops the timer.
   * lastEpgUpdateAt is set only when the whole pass finishes, so the early returns leave
   * ensureEpgUpdate free to retry.
   */
  private void processEpgUpdate(ChannelSyncResponse epgResponse) {
    try {
      if (null == epgResponse) {
        Logger.warn("epg update server return null");
        return;
      }
      // The cluster id is taken up before the logout checks, so it changes even when the rest of
      // the response is skipped.
      if (!StringUtils.equals(clusterId, epgResponse.getClusterId())) {
        Logger.debug("Updated epg cluster id from[%s] to [%s]", clusterId, epgResponse.getClusterId());
        clusterId = epgResponse.getClusterId();
      }
      if (!StringUtils.equals(bestServerId, epgResponse.getBestServerId())) {
        Logger.debug("Updated epg best server id from[%s] to [%s]", bestServerId, epgResponse.getBestServerId());
        ServerPerfReporter.getInstance().setBestServer(bestServerId);
      }

      // 帐号已登出了
      if (AccountManager.getInstance().isPaused()) {
        Logger.debug("already logout");
        return;
      }
      // Error code 304 with return code 100 is forwarded to StateNotifier, and the rest of the
      // response is skipped.
      if (epgResponse.getRetCode() != 0 && epgResponse.getRetCode() == 100 && epgResponse.getErrCode() == 304) {
        StateNotifier.getInstance().notifyChanged(epgResponse.getErrCode());
        Logger.debug("-------logout out received-------");
        return;
      }
      if (epgResponse.getChannelUpdates().isEmpty()) {
        Logger.info("Server returned empty live channel update, don't need to handle");
      } else {
        // Indexing updates by id keeps the merge linear; a later duplicate id in the response
        // replaces the earlier one.
        Map<String, ChannelStream> updateChannelMap = new HashMap<>();
        for (ChannelStream update : epgResponse.getChannelUpdates()) {
          updateChannelMap.put(update.getId(), update);
        }

        // Only channels from the last full load are updated; update entries for unknown ids are
        // dropped, and channels are never added or removed here.
        for (Channel channel : channels) {
          ChannelStream remoteChannel = updateChannelMap.get(channel.getId());
          if (null == remoteChannel) {
            Logger.debug("No matched channel[%s], ignore it", channel.getId());
            continue;
          }

          StringBuilder updateMsg = new StringBuilder();
          // Status is copied whenever it differs. Example: local status 1, remote 0 leaves the
          // channel at 0 and adds a log line.
          if (channel.getStatus() != remoteChannel.getStatus()) {
            int oldStatus = channel.getStatus();
            channel.setStatus(remoteChannel.getStatus());
            updateMsg.append(String.format("Updated chanel[%s] statusDesc from [%s] to [%s]\n", channel.getId(),
                oldStatus, remoteChannel.getStatus()));
          }

          // Each field below follows the same rule: a null remote value means unchanged. A new url
          // also brings the remote server id with it.
          if (null != remoteChannel.getUrl() && !StringUtils.equals(channel.getUrl(), remoteChannel.getUrl())) {
            channel.setServerId(remoteChannel.getServerId());
            channel.setUrl(remoteChannel.getUrl());
            updateMsg.append(String.format("Updated chanel[%s] url\n", channel.getId()));
          }

          if (null != remoteChannel.getPlayAttr() && !StringUtils
              .equals(channel.getPlayAttr(), remoteChannel.getPlayAttr())) {
            channel.setPlayAttr(remoteChannel.getPlayAttr());
            updateMsg.append(String.format("Updated chanel[%s] play attr to:[%s]\n", channel.getId(),
                remoteChannel.getPlayAttr()));
          }

          if (null != remoteChannel.getAdminText() && !StringUtils
              .equals(channel.getAdminText(), remoteChannel.getAdminText())) {
            channel.setAdminText(remoteChannel.getAdminText());
            updateMsg.append(String.format("Updated channel[%s] admin text to:[%s]\n", channel.getId(),
                remoteChannel.getAdminText()));
          }

          // An empty remote properties map is treated like null, so it cannot clear the channel's
          // properties.
          if (null != remoteChannel.getProperties() &&
              !remoteChannel.getProperties().isEmpty() &&
              (channel.getProperties() == null || !remoteChannel.getProperties().equals(channel.getProperties()))
              ) {
            channel.setProperties(remoteChannel.getProperties());
            updateMsg.append(String.format("Updated channel[%s] properties to:[%s]\n", channel.getId(),
                remoteChannel.getProperties()));
          }

          if (remoteChannel.getServerId() != null && !StringUtils.equals(channel.getServerId(), remoteChannel.getServerId())) {
            channel.setServerId(remoteChannel.getServerId());
            updateMsg.append(String.format("Updated channel[%s] serverId to:[%s]\n", channel.getId(),
              remoteChannel.getServerId()));
          }

          if (remoteChannel.getStreamType() != null && !StringUtils.equals(channel.getStreamType(), remoteChannel.getStreamType())) {
            channel.setStreamType(remoteChannel.getStreamType());
            updateMsg.append(String.format("Update channel[%s] stream typ to:[%s]\n", channel.getId(),
              remoteChannel.getStreamType()));
          }

          if (remoteChannel.getStreamSource() != null && !StringUtils.equals(channel.getStreamSource(), remoteChannel.getStreamSource())) {
            channel.setStreamSource(remoteChannel.getStreamSource());
            updateMsg.append(String.format("Update channel[%s] stream source to:[%s]\n", channel.getId(),
              remoteChannel.getStreamSource()));
          }

          if (remoteChannel.getStreamId() != null && !StringUtils.equals(channel.getStreamId(), remoteChannel.getStreamId())) {
            channel.setStreamId(remoteChannel.getStreamId());
            updateMsg.append(String.format("Update channel[%s] stream source to:[%s]\n", channel.getId(),
              remoteChannel.getStreamSource()));
          }

          // The channel's update time moves only when at least one field actually changed.
          if (updateMsg.length() > 0) {
            channel.setUpdateTime(remoteChannel.getUpdateTime());
            Logger.debug(updateMsg.toString());
          }
        }
      }

      if (null != epgResponse.getProperties() && epgResponse.getProperties().size() > 0) {
        // Server properties overwrite same-named entries in the account config, so config-driven
        // values such as the timer interval can change at runtime.
        AccountManager.getInstance().getCfgMap().putAll(epgResponse.getProperties());

        if (epgResponse.getProperties().containsKey("user_cmd")) {

          String cmd = epgResponse.getProperties().get("user_cmd");
          if (!TextUtils.isEmpty(cmd)) {
            Logger.info("receive user cmd: %s", cmd);
            // A non-empty user_cmd is handed to the event bus as a CmdEvent.
            EventBusHelper.getInstance().register(new CmdEvent(cmd));
          }
        }
        tokenStore.putTokens(epgResponse.getProperties());
      }

      // lastUpdateTime only moves forward. It is sent back as the cursor in the next
      // listChannelUpdate call, so an older server time never rewinds it.
      if (lastUpdateTime < epgResponse.getLastUpdateTime()) {
        long oldUpdateTime = lastUpdateTime;
        lastUpdateTime = epgResponse.getLastUpdateTime();
        Logger.debug("Updated chanel last update time from %s to %s", oldUpdateTime, epgResponse.getLastUpdateTime());
      }
      lastEpgUpdateAt = ServerClock.getInstance().now();
    } catch (Exception ex) {
      Logger.error(ex, "Error in processEpgChannelDataUpdate()");
    }
  }

  /**
   * Cancels any running schedule first, so calling it twice leaves one task. The interval comes
   * from config with a 5 minute default and a 1 minute floor; a configured 30000 becomes 60000.
   * The first run waits one full interval.
   */
  public void startEpgTimer() {
    stopEpgTimer();

    long updateInterval = AccountManager.getInstance().getCfgLong("update_channel_list_int", 5 * 60 * 1000);
    if (updateInterval < 60 * 1000) {
      updateInterval = 60 * 1000;
    }

    updateTask = new TimerTask() {
      public void run() {
        epgUpdateRunnable.run();
      }
    };
    updateTimer.schedule(updateTask, updateInterval, updateInterval);
  }

  /**
   * purge drops the cancelled task from the Timer's queue; the Timer itself stays usable for the
   * next startEpgTimer.
   */
  public void stopEpgTimer() {
    try {
      if (null != updateTask) {
        updateTask.cancel();
        updateTimer.purge();
      }
    } catch (Exception ex) {
      ;
    }
  }

  /**
   * The given serverId is stored before the request, so later timer runs reuse it. With immediate
   * schedulers the request runs on the caller's thread; callback runs after processEpgUpdate, and
   * errorCallback only after the retry policy built with 2 and 2000 gives up.
   */
  public void requestEpgUpdate(String serverId, final Action0 callback, final Action1<Throwable> errorCallback) {
    this.serverId = serverId;

    EpgServer.getInstance()
        .listChannelUpdate(clusterId, lastUpdateTime, StringUtils.EMPTY, bestServerId, this.serverId)
        .retry(EpgServer.getInstance().buildRetryPolicy(2, 2000)).subscribeOn(Schedulers.immediate())
        .observeOn(Schedulers.immediate()).subscribe(new Action1<ChannelSyncResponse>() {
      @Override
      public void call(ChannelSyncResponse epgResponse) {
        processEpgUpdate(epgResponse);
        if (null != callback) {
          callback.call();
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        Logger.error(throwable, "Error in request listChannelUpdate()");
        if (null != errorCallback) {
          errorCallback.call(throwable);
        }
      }
    });
  }

  /**
   * Fetches the stream url of a channel that has none yet. The channel update request refreshes the
   * url of every channel, the given one included; it runs on an io thread and the callbacks run on
   * the main thread.
   */
  public void fetchStream(final String channelId, final Action0 onSuccess, final Action1<Throwable> onError) {
    ThreadUtils.runOnIoThread(new Runnable() {
      @Override
      public void run() {
        // The stored serverId is passed, so this request keeps the current server selection.
        requestEpgUpdate(serverId, new Action0() {
          @Override
          public void call() {
            ThreadUtils.runOnMainOrBackground(new Runnable() {
              @Override
              public void run() {
                onSuccess.call();
              }
            });
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(final Throwable throwable) {
            Logger.error(throwable, "fetch stream of channel[%s] failed", channelId);
            ThreadUtils.runOnMainOrBackground(new Runnable() {
              @Override
              public void run() {
                onError.call(throwable);
              }
            });
          }
        });
      }
    });
  }

  /**
   * lastEpgUpdateAt starts at 0, so the first call always triggers an update; the request runs on
   * an io thread and nothing here waits for it.
   */
  public void ensureEpgUpdate() {
    long now = ServerClock.getInstance().now();
    // Update again when the last one is older than 60 minutes
    if (now - lastEpgUpdateAt > 60 * 60 * 1000L) {
      Logger.warn("ensureEpgUpdate run! now: %s, pre: %s", now, lastEpgUpdateAt);
      ThreadUtils.runOnIoThread(epgUpdateRunnable);
    }
  }

  /************************************************* epg channel update logic end ***************************************************/

  private void setBestServerId(String newBestServerId) {
    if (StringUtils.equals(newBestServerId, bestServerId)) {
      return;
    }
    bestServerId = newBestServerId;
    SharedPrefs.putEncryptedString("best_server_id", bestServerId);
    EventBusHelper.getInstance().register(new TextEvent(bestServerId));
  }

  public String getBestServerId() {
    return bestServerId;
  }

  /**
   * Matches on getChannelId, the same key channelsById uses, and returns null for an empty id or
   * when nothing is loaded.
   */
  public Channel findChannelById(String id) {
    if (TextUtils.isEmpty(id)) {
      return null;
    }

    if (null == channels || channels.isEmpty()) {
      return null;
    }

    // 线性查找
    for (Channel channel : channels) {
      if (TextUtils.equals(id, channel.getChannelId())) {
        return channel;
      }
    }

    return null;
  }

  @Subscribe
  public void onManualServerChange(DataEvent dataEvent){
    serverId = dataEvent.getText();
  }

  /**
   * Keeps only favorites whose channel still exists with the same display name, marks them
   * favorite and sorts them by position in the full list. The result is written asynchronously on
   * an io thread, so the favorites category appears in categoryNames before its list is in
   * channelsByCategory. On error the category gets an empty list.
   */
  private void refreshFavorites(final String category) {
    if (null == channels || channels.size() <= 0) {
      return;
    }

    FavoriteStore.observeFavorites().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        .subscribe(new Action1<List<FavoriteEntry>>() {
          @Override
          public void call(List<FavoriteEntry> favorites) {
            // Find matched channel
            List<Channel> fcs = new ArrayList<>();
            for (FavoriteEntry favorite : favorites) {
              Channel channel = channelsById.get(favorite.getChannelId());
              if (null == channel || !TextUtils.equals(channel.getDname(), favorite.getDname())) {
                continue;
              } else {
                channel.setIsFavorite(1);
                fcs.add(channel);
              }
            }
            if (!fcs.isEmpty()) {
              // Sort by inAllProgramPos
              Collections.sort(fcs, new Comparator<Channel>() {
                @Override
                public int compare(Channel c1, Channel c2) {
                  return Integer.compare(c1.getInAllProgramPos(), c2.getInAllProgramPos());
                }
              });
            }
            channelsByCategory.put(category, fcs);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Logger.error(throwable, "update channels favorite failer");
            try {
              channelsByCategory.put(category, new ArrayList<Channel>());
            } catch (Exception ex) {
            }
          }
        });
  }

  /**
   * Copies each favorite's current position in the full list back into the stored favorites and
   * saves them, so stored order follows the latest server order; favorites whose channel is gone
   * are left unchanged.
   */
  private void saveFavoriteOrder() {
    FavoriteStore.observeFavorites().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        .subscribe(new Action1<List<FavoriteEntry>>() {
          @Override
          public void call(List<FavoriteEntry> favorites) {
            for (FavoriteEntry favorite : favorites) {
              Channel channel = channelsById.get(favorite.getChannelId());
              if (null == channel) {
                continue;
              }
              favorite.setInAllProgramPos(channel.getInAllProgramPos());
            }
            FavoriteStore.saveFavorites(favorites);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Logger.error(throwable, "update favorite failer");
          }
        });
  }

  /**
   * Everything is cleared first so no category from an earlier load survives.
   */
  private void applyChannelData(FullChannelListResponse resp) {

    categoryNames.clear();
    channelsByCategory.clear();
    channelsById.clear();
    groupsByCategory.clear();

    channels = resp.getChannelDatas();
    List<Channel> newChannelList = new ArrayList<>();
    if (null != channels && channels.size() > 0) {
      // Skip adult channels when they are not allowed
      for (Channel channel : channels) {
        // Adult channels are filtered only out of the All list; channels and channelsById still
        // hold them, and group lists built from channelsById can include them.
        if (channel.isAdultChannel() && !AppVersionUtil.isAvailable()) {
          continue;
        }

        newChannelList.add(channel);
      }
    }

    loaded = true;
    loadedAt = ServerClock.getInstance().now();

    boolean shouldUpcase =
        AccountManager.getInstance().getCfgBoolean("category_is_upcase", true);

    // All programs
    allCategory = ResourceUtils.getString(ResourceIds2.all);
    if (shouldUpcase) {
      allCategory = allCategory.toUpperCase();
    }
    // Category order example: All goes to 0, the subscribe list is appended at 1, favorites are
    // inserted at 1 pushing subscribe to 2, and server groups follow after those.
    categoryNames.add(0, allCategory);
    channelsByCategory.put(allCategory, newChannelList);

    if (CategoryVisibility.getInstance().isSubscribeShown()) {
      // Subscribe list
      subscribeCategory = ResourceUtils.getString(ResourceIds2.subscribe_list);
      if (shouldUpcase) {
        subscribeCategory = subscribeCategory.toUpperCase();
      }
      categoryNames.add(subscribeCategory);
      ArrayList<Channel> subChannelList = new ArrayList<>();
      channelsByCategory.put(subscribeCategory, subChannelList);
    }

    // All channels index
    for (int i = 0; i < channels.size(); ++i) {
      Channel channel = channels.get(i);
      channel.setInAllProgramPos(i);
      channelsById.put(channel.getChannelId(), channel);
    }

    if (CategoryVisibility.getInstance().isFavoriteShown()) {
      // Favorites
      favoriteCategory = ResourceUtils.getString(ResourceIds2.favorite_list);
      if (shouldUpcase) {
        favoriteCategory = favoriteCategory.toUpperCase();
      }
      categoryNames.add(1, favoriteCategory);
      refreshFavorites(favoriteCategory);
      saveFavoriteOrder();
    }

    // LiveConfig.initialized is false only when the server sent no groups and neither favorites
    // nor the subscribe list is shown.
    if (null == resp.getChannelGroups() || resp.getChannelGroups().isEmpty()) {
      // 没有其他的组了，不显示category
      if (!CategoryVisibility.getInstance().isFavoriteShown() &&
          !CategoryVisibility.getInstance().isSubscribeShown()) {
        LiveConfig.initialized = false;
      } else {
        LiveConfig.initialized = true;
      }
    } else {
      LiveConfig.initialized = true;
      // With grouping enabled, a single server group is not added as a category.
      if (FeatureFlags.getInstance().isGroupEnabled() && resp.getChannelGroups().size() <= 1) {
        ;
      } else {
        // Groups are sorted by seq descending, so a higher seq lists first; channels inside a
        // group are sorted by seq ascending.
        Collections.sort(resp.getChannelGroups(), new Comparator<ChannelGroup>() {
          @Override
          public int compare(ChannelGroup lhs, ChannelGroup rhs) {
            return Integer.compare(rhs.getSeq(), lhs.getSeq());
          }
        });
        for (ChannelGroup group : resp.getChannelGroups()) {
          List<Channel> groupChannelList = new ArrayList<>();

          Collections.sort(group.getChannels(), new Comparator<ChannelGroupMapping>() {
            @Override
            public int compare(ChannelGroupMapping lhs, ChannelGroupMapping rhs) {
              return Integer.compare(lhs.getSeq(), rhs.getSeq());
            }
          });
          // Mappings to ids missing from channelsById are skipped, and a group left with no
          // channels is not added as a category at all.
          for (ChannelGroupMapping groupChannel : group.getChannels()) {
            Channel channel = channelsById.get(groupChannel.getChannelId());
            if (null != channel) {
              groupChannelList.add(channel);
            }
          }

          if (groupChannelList.size() > 0) {

            String categoryName = group.getName();
            if (shouldUpcase) {
              categoryName = categoryName.toUpperCase();
            }

            categoryNames.add(categoryName);
            channelsByCategory.put(categoryName, groupChannelList);
            groupsByCategory.put(categoryName, group);
          }
        }
      }
    }

    clusterId = resp.getClusterId();
    // The new best server id is saved before being passed to the performance reporter, so the
    // reporter gets the fresh value.
    setBestServerId(resp.getBestServerId());
    ServerPerfReporter.getInstance().setBestServer(bestServerId);

    if (null != resp.getProperties() && resp.getProperties().size() > 0) {
      AccountManager.getInstance().getCfgMap().putAll(resp.getProperties());
    }
    lastEpgUpdateAt = ServerClock.getInstance().now();
  }

  /**
   * Outcomes: null response, non-zero error code or empty channel list call onError; an
   * IOException calls onError with the network message; any other throwable calls onFailure. The
   * request uses a retry policy built with 5 and 2000, on io threads.
   */
  public void loadChannelData(final LoadCallback callback) {
    final boolean enableTdaocPreload =
        AccountManager.getInstance().getCfgBoolean("epg_and_program_load_style", false);
    // Fetch channel data from server
    Logger.info("Start load channel data");
    EpgServer.getInstance().listChannels(clusterId, StringUtils.EMPTY, bestServerId, serverId)
        .retry(EpgServer.getInstance().buildRetryPolicy(5, 2000)).subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io()).subscribe(new Action1<FullChannelListResponse>() {
      @Override
      public void call(FullChannelListResponse resp) {
        if (null == resp) {
          Logger.warn("load channel data, server return empty");
          callback.onError(ResourceUtils.getString(ResourceIds2.server_return_empty));
          return;
        }
        if (resp.getErrCode() == 0) {
          if (null != resp.getChannelDatas() && !resp.getChannelDatas().isEmpty()) {
            Logger.info("load channel data from server success");
            applyChannelData(resp);
            ServerSpeedTester.setCommandJson(resp.getServerTestListJson());
            // With the preload style enabled, success is reported only after EPG init finishes,
            // and an EPG failure still reports success.
            if (enableTdaocPreload && FeatureFlags.getInstance().isTdaocEnabled()) {
              EpgManager.getInstance().initEpgData(Schedulers.immediate(), new EpgManager.EpgCallback() {
                @Override
                public void onSuccess() {
                  Logger.info("init tdaoc epg success");
                  callback.onSuccess();
                }

                @Override
                public void onError(String msg) {
                  Logger.warn("init tdaoc failed %s", msg);
                  // 这篇先不要阻断后面逻辑
                  callback.onSuccess();
                }
              });
            } else {
              callback.onSuccess();
            }
          } else {
            Logger.warn("load channel data, content empty");
            callback.onError(ResourceUtils.getString(ResourceIds2.content_is_null));
          }
        } else {
          callback.onError(resp.getErrMsg());
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        Logger.error(throwable, "load channel data error");
        if (throwable instanceof IOException) {
          callback.onError(AppContext.getContext().getString(ResourceIds2.net_error));
        } else {
          callback.onFailure(throwable);
        }
      }
    });

    // Runs right after subscribing, not after the load finishes, so EPG init starts on a new
    // thread alongside the channel request and nobody waits for it.
    if (!enableTdaocPreload && FeatureFlags.getInstance().isTdaocEnabled()) {
      EpgManager.getInstance().initEpgData(Schedulers.newThread(), null);
    }
  }

  /**
   * Renames the built-in categories after the resource strings change, keeping their positions and
   * channel lists. It stops early when the All label already equals the current string ignoring
   * case; for example "ALL" against "All" returns at once.
   */
  public void refreshCategoryNames() {
    // no programs
    if (null == allCategory || null == categoryNames || null == channelsByCategory) {
      return;
    }
    if (allCategory.equalsIgnoreCase(ResourceUtils.getString(ResourceIds2.all))) {
      return;
    }

    boolean shouldUpcase = AccountManager.getInstance().getCfgBoolean("category_is_upcase", true);

    // All programs
    categoryNames.remove(allCategory);
    List<Channel> allChannels = channelsByCategory.remove(allCategory);
    allCategory = ResourceUtils.getString(ResourceIds2.all);
    if (shouldUpcase) {
      allCategory = allCategory.toUpperCase();
    }
    categoryNames.add(0, allCategory);
    channelsByCategory.put(allCategory, allChannels);

    // With the subscribe list hidden this returns before the favorites step, so favorites are
    // renamed only when the subscribe list is shown too.
    if (!CategoryVisibility.getInstance().isSubscribeShown()) {
      return;
    }

    // The old index is read before removal so the renamed entry goes back into the same slot.
    int subPos = categoryNames.indexOf(subscribeCategory);
    // Subscribe list
    categoryNames.remove(subscribeCategory);
    List<Channel> subChannels = channelsByCategory.remove(subscribeCategory);
    subscribeCategory = ResourceUtils.getString(ResourceIds2.subscribe_list);
    if (shouldUpcase) {
      subscribeCategory = subscribeCategory.toUpperCase();
    }
    categoryNames.add(subPos, subscribeCategory);
    channelsByCategory.put(subscribeCategory, subChannels);

    if (!CategoryVisibility.getInstance().isFavoriteShown()) {
      return;
    }

    int favPos = categoryNames.indexOf(favoriteCategory);
    // Favorites
    categoryNames.remove(favoriteCategory);
    List<Channel> favChannels = channelsByCategory.remove(favoriteCategory);
    favoriteCategory = ResourceUtils.getString(ResourceIds2.favorite_list);
    if (shouldUpcase) {
      favoriteCategory = ResourceUtils.getString(ResourceIds2.favorite_list).toUpperCase();
    }
    categoryNames.add(favPos, favoriteCategory);
    channelsByCategory.put(favoriteCategory, favChannels);
  }

  /**
   * Delegates to TokenStore, so an unknown feature falls back to the shared token and then to
   * defaultValue.
   */
  public String getTokenOrDefault(String feature, String defaultValue) {
    if (null == tokenStore) {
      return defaultValue;
    }

    return tokenStore.getToken(feature, defaultValue);
  }

  /**
   * Returns the internal map itself, so callers see later rebuilds and must not change it.
   */
  public Map<String, ChannelGroup> getGroupsByCategory() {
    return groupsByCategory;
  }

  public List<String> getCategoryNames() {
    return categoryNames;
  }

  public Map<String, List<Channel>> getChannelsByCategory() {
    return channelsByCategory;
  }

  public List<Channel> getChannels() {
    return channels;
  }

  /**
   * Returns an empty string for unknown ids, including channels not loaded yet.
   */
  public String getChannelName(String channelId) {
    Channel channel = channelsById.get(channelId);
    if (null == channel) {
      return StringUtils.EMPTY;
    }
    return channel.getDname();
  }
}
