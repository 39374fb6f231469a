package app.analytics;

import com.cv.media.lib.tracker.FixedParam;
import com.cv.media.lib.tracker.PendingStrategy;
import com.cv.media.lib.tracker.TrackAction;
import com.cv.media.lib.tracker.TrackField;
import com.cv.media.lib.tracker.Trackable;

/**
 * hot 客户端的埋点事件
 */
public interface HotTrackerEvents extends Trackable {

    /**
     * 上报 Live 播放事件
     *
     * @param s_channel_id 频道 ID
     * @param s_channel_name 频道名称
     * @param d_loadingDuration 频道加载时间
     * @param d_playbackDuration 播放时长
     * @param bln_is_success 是否成功
     * @param s_fail_reason 失败原因
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "live_playing")
    void reportLivePlaying(@TrackField("channel_id") String s_channel_id,
                           @TrackField("channel_name") String s_channel_name,
                           @TrackField("loading_duration") long d_loadingDuration,
                           @TrackField("playback_duration") long d_playbackDuration,
                           @TrackField("is_success") boolean bln_is_success,
                           @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 评分 事件
     *
     * @param s_video_id 视频 ID
     * @param s_video_name 视频名字
     * @param s_theRating 评分
     * @param bln_is_success 是否成功
     * @param s_fail_reason 失败原因
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "rate")
    void reportRate(@TrackField("video_id") String s_video_id,
                    @TrackField("video_name") String s_video_name,
                    @TrackField("theRating") String s_theRating,
                    @TrackField("is_success") boolean bln_is_success,
                    @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 单击搜索推荐词 事件
     *
     * @param s_video_name 视频名称
     * @param s_video_id 视频 ID
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "search_recommend_click")
    void reportSearchRecommendClick(@TrackField("video_name") String s_video_name,
                                    @TrackField("video_id") String s_video_id);

    /**
     * 上报 充值结果 事件
     *
     * @param s_recharge_code 充值订单码
     * @param bln_is_success 是否成功
     * @param s_fail_reason 错误原因
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "recharge_result")
    void reportRechargeResult(@TrackField("recharge_code") String s_recharge_code,
                              @TrackField("is_success") boolean bln_is_success,
                              @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 注册结果 事件
     *
     * @param e_register_method 注册方式
     * @param bln_is_success 是否成功
     * @param s_fail_reason 错误原因
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "register_result")
    void reportRegisterResult(@TrackField("register_method") RegisterMethod e_register_method,
                              @TrackField("is_success") boolean bln_is_success,
                              @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 点击评分 事件
     *
     * @param s_video_id 视频 ID
     * @param s_video_name 视频名称
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "try_to_rate")
    void reportTryToRate(@TrackField("video_id") String s_video_id,
                         @TrackField("video_name") String s_video_name);

    /**
     * 上报 搜索结果 事件
     *
     * @param s_search_keyword 搜索内容
     * @param v_search_result_number 搜索结果数
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "search_result")
    void reportSearchResult(@TrackField("search_keyword") String s_search_keyword,
                            @TrackField("search_result_number") long v_search_result_number);

    /**
     * 上报 退出账号 事件
     *
     * @param bln_is_success 是否成功
     * @param s_fail_reason 错误原因
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "logout_result")
    void reportLogoutResult(@TrackField("is_success") boolean bln_is_success,
                            @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 网络测速 事件
     *
     * @param d_download_speed 下载速度
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "speed_test")
    void reportSpeedTest(@TrackField("download_speed") double d_download_speed);

    /**
     * 上报 退出应用 事件
     *
     * @param v_event_duration 当前Session持续时长
     */
    @TrackAction(action = "app_end", isPending = true, strategy = PendingStrategy.WHEN_APP_START)
    @FixedParam(key = "event_version", value = "1")
    void reportAppEnd(@TrackField("event_duration") long v_event_duration);

    /**
     * 上报 点播媒体播放 事件
     *
     * @param s_video_id 媒体id
     * @param s_video_name 媒体名称
     * @param s_video_genre 视频类型
     * @param s_video_resolution 播放分辨率
     * @param s_video_bitrate 视频码率
     * @param d_loading_duration 加载时长
     * @param d_playback_duration 播放时长
     * @param actual_playback_duration 实际播放时长
     * @param s_play_process 当前视频播放进度
     * @param s_play_source 播放来源
     * @param bln_is_success 播放是否成功
     * @param s_fail_reason 播放失败原因
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "vod_playing")
    void reportVodPlaying(@TrackField("video_id") String s_video_id,
                          @TrackField("video_name") String s_video_name,
                          @TrackField("video_genre") String s_video_genre,
                          @TrackField("video_resolution") String s_video_resolution,
                          @TrackField("video_bitrate") String s_video_bitrate,
                          @TrackField("loading_duration") long d_loading_duration,
                          @TrackField("playback_duration") long d_playback_duration,
                          @TrackField("actual_playback_duration") long actual_playback_duration,
                          @TrackField("play_process") String s_play_process,
                          @TrackField("play_source") String s_play_source,
                          @TrackField("is_success") boolean bln_is_success,
                          @TrackField("fail_reason") int s_fail_reason);

    /**
     * 上报 应用程序打开 事件
     *
     * @param bln_is_first_time 是否首次打开应用
     * @param bln_resume_from_background 是否从后台恢复
     */
    @TrackAction(action = "app_open")
    @FixedParam(key = "event_version", value = "1")
    void reportAppOpen(@TrackField("is_first_time") boolean bln_is_first_time,
                       @TrackField("resume_from_background") boolean bln_resume_from_background);

    /**
     * 上报 绑定账号 事件
     *
     * @param s_account_name_before 绑定前账号名称
     * @param s_account_name_after 绑定后账号名称
     * @param bln_is_success 是否成功
     * @param s_fail_reason 错误原因
     */
    @TrackAction(action = "bind_account_result")
    @FixedParam(key = "event_version", value = "1")
    void reportBindAccountResult(@TrackField("account_name_before") String s_account_name_before,
                                 @TrackField("account_name_after") String s_account_name_after,
                                 @TrackField("is_success") boolean bln_is_success,
                                 @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 验证码结果 事件
     *
     * @param e_service_type 请求类型
     * @param e_code_type 验证码类型
     * @param bln_is_success 是否成功
     * @param s_fail_reason 错误原因
     */
    @TrackAction(action = "verification_code_result")
    @FixedParam(key = "event_version", value = "1")
    void reportVerificationCodeResult(@TrackField("service_type") ServiceType e_service_type,
                                      @TrackField("code_type") RegisterMethod e_code_type,
                                      @TrackField("is_success") boolean bln_is_success,
                                      @TrackField("fail_reason") String s_fail_reason);

    /**
     * 上报 单击搜索结果 事件
     *
     * @param s_search_keyword 搜索关键字
     * @param s_video_name 视频名称
     * @param s_video_id 视频 ID
     */
    @TrackAction(action = "search_result_click")
    @FixedParam(key = "event_version", value = "1")
    void reportSearchResultClick(@TrackField("search_keyword") String s_search_keyword,
                                 @TrackField("video_name") String s_video_name,
                                 @TrackField("video_id") String s_video_id);

    /**
     * 上报当前 App 页面的浏览时长
     *
     * @param s_page_id 页面 ID
     * @param s_page_name 页面名称
     * @param d_page_duration 页面停留时长
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "page_view")
    void reportPageView(@TrackField("page_id") String s_page_id,
                        @TrackField("page_name") String s_page_name,
                        @TrackField("page_duration") long d_page_duration);

    /**
     * 上报 用户反馈问题 事件
     *
     * @param s_issue_id 问题的 id
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "feedback")
    void reportFeedback(@TrackField("issue_id") String s_issue_id);

    /**
     * 上报 升级弹窗 事件
     *
     * @param e_update_method 升级方式
     * @param s_update_version 升级版本
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "update_popup")
    void reportUpdatePopup(@TrackField("update_method") UpdateMethod e_update_method,
                           @TrackField("update_version") String s_update_version);

    /**
     * 上报 用户点击 banner 事件
     *
     * @param s_advert_id 活动 ID
     * @param s_advert_name 活动名称
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "banner_click")
    void reportBannerClick(@TrackField("advert_id") String s_advert_id,
                           @TrackField("advert_name") String s_advert_name);

    /**
     * 上报 用户收藏媒体事件
     *
     * @param s_video_id 媒体 id
     * @param s_video_name 媒体名称
     * @param e_action_type 媒体收藏类型, 0:取消，1:添加
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "favorite")
    void reportFavorite(@TrackField("video_id") String s_video_id,
                        @TrackField("video_name") String s_video_name,
                        @TrackField("action_type") FavoriteAction e_action_type);

    /**
     * 上报 用户做筛选操作事件
     *
     * @param s_filter_conditions 筛选过滤条件
     * @param s_category_name 类型的名称
     * @param s_category_id 类型 id
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "filter")
    void reportFilter(@TrackField("filter_conditions") String s_filter_conditions,
                      @TrackField("category_name") String s_category_name,
                      @TrackField("category_id") String s_category_id);

    /**
     * 上报 打开搜索 事件
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "try_to_search")
    void reportTryToSearch();

    /**
     * 上报 Banner 显示事件
     *
     * @param s_advert_id 活动 ID
     * @param s_advert_name 活动名称
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "banner_view")
    void reportBannerView(@TrackField("advert_id") String s_advert_id,
                          @TrackField("advert_name") String s_advert_name);

    /**
     * 上报 用户在搜索界面单击热门标签事件
     *
     * @param s_tag_name 热门标签名称
     * @param s_tag_id 热门标签 ID
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "search_popular_tag_click")
    void reportSearchPopularTagClick(@TrackField("tag_name") String s_tag_name,
                                     @TrackField("tag_id") String s_tag_id);

    /**
     * 上报 消息已读事件
     *
     * @param s_notification_name 消息内容
     * @param v_notification_id 消息 ID
     */
    @FixedParam(key = "event_version", value = "1")
    @TrackAction(action = "notification_read")
    void reportNotificationRead(@TrackField("notification_name") String s_notification_name,
                                @TrackField("notification_id") long v_notification_id);

    /**
     * 上报 升级点击事件
     */
    @TrackAction(action = "update_click", isPending = true, strategy = PendingStrategy.WHEN_APP_START)
    @FixedParam(key = "event_version", value = "1")
    void reportUpdateClick(@TrackField("update_method") UpdateMethod e_update_method,
                           @TrackField("update_version") String s_update_version);

    /**
     * 上报 离线观看事件
     *
     * @param s_video_id  媒体 ID
     * @param s_video_name 媒体名称
     * @param e_action_type 类型, 0:取消，1:添加
     */
    @TrackAction(action = "watch_offline")
    @FixedParam(key = "event_version", value = "1")
    void reportWatchOffline(@TrackField("video_id") String s_video_id,
                            @TrackField("video_name") String s_video_name,
                            @TrackField("action_type") FavoriteAction e_action_type);

    /**
     * Reports a cloud account operation with its duration and outcome; the operation type is sent
     * as the enum's string value.
     */
    @TrackAction(action = "cloud_operation")
    @FixedParam(key = "event_version", value = "1")
    void reportCloudOperation(@TrackField("operation_type") AccountAction e_action_type,
                              @TrackField("operation_duration") long d_duration,
                              @TrackField("is_success") boolean bln_is_success,
                              @TrackField("fail_reason") String s_fail_reason);

    /**
     * Sent from markPageEnd with the page duration in milliseconds.
     */
    @TrackAction(action = "watch_live_duration")
    @FixedParam(key = "event_version", value = "1")
    void reportWatchLiveDuration(@TrackField("live_duration") long liveDuration);

    /**
     * Sent as its lower-case string through toString; renaming a constant does not change the
     * reported value.
     */
    enum RegisterMethod {
        Email("email"), Phone("phone");
        String value;

        RegisterMethod(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * toString gives the reported value, so changing the string changes what analytics receives.
     */
    enum ServiceType {
        Reg("register"), ForgetPsw("forgetPassword");
        String value;

        ServiceType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * toString returns the reported value; "option" and "force" are the only two values.
     */
    enum UpdateMethod {
        Option("option"), Force("force");
        String value;

        UpdateMethod(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Reported through getValue as the number 1 or 0, not as the constant's name.
     */
    enum FavoriteAction implements Trackable.Valued {
        Add(1),
        Remove(0);

        int value;

        FavoriteAction(int value) {
            this.value = value;
        }

        @Override
        public Object getValue() {
            return value;
        }
    }

    /**
     * toString returns the reported value; note "ImportPackage" starts with an upper-case letter,
     * unlike the others.
     */
    enum AccountAction {
        newAcc("addNewAccount"),
        importNet("importFromInternet"),
        importPkg("ImportPackage"),
        update("updateAccount"),
        remove("removeAccount"),
        refresh("refreshAll"),
        clear("removeAll");
        String value;

        AccountAction(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

}
