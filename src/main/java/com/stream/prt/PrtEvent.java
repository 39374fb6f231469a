/*
 * Mutable record of one native engine event for a channel, holding its code, parameter text and
 * description. Integer event codes are declared as constants, and toString renders the record for
 * logging.
 */
package com.stream.prt;

/*
 * record prt play event
 */
public class PrtEvent {
    private int channelId;

  private int event;
  private String param;
  private String desc;

  /**
   * The codes form two ranges, 4097 to 4102 and 8196 to 8197. 4101 is declared after 4102, so
   * declaration order does not follow the values.
   */
  public static final  int event_proxy_no_signa = 4097;
  public static final  int event_proxy_verify = 4098;
  public static final  int event_change_stream_no_signal = 4099;
  public static final  int event_change_stream_restart_player = 4100;  //重新起播放器
  public static final  int event_change_prt_server_id = 4102;
  public static final  int event_switch_chan_continue = 4101;

  public static final  int event_front_start_player = 8196;
  public static final  int event_front_info_to_play = 8197;

    /**
     * No checks are made: any field may be null or any int, and the setters allow later changes.
     */
    public PrtEvent(int channelId, int event, String param, String desc) {
        this.channelId = channelId;
        this.event = event;
        this.param = param;
        this.desc = desc;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getDesc() {
        return desc;
    }

    public int getEvent() {
        return event;
    }

    public String getParam() {
        return param;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "PrtEvent{" +
                "channelId=" + channelId +
                ", event=" + event +
                ", param='" + param + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

}
