/*
 * Header of the extended packet form. It adds a prefix of client and server identifiers and times,
 * which LivePacketCodec.parseV2 reads before the regular header fields.
 */
package app.live.packet;

public class LiveHeaderV2 extends LiveHeader {
  private int v2Magic = 583574125; // header
  private int clientId;
  private int serverId;
  private int clientTime;
  private int serverTime;

  public LiveHeaderV2() {
  }

  public void setClientId(int clientId) {
    this.clientId = clientId;
  }
  public void setServerId(int serverId) {
    this.serverId = serverId;
  }
  public void setV2Magic(int v2Magic) {
    this.v2Magic = v2Magic;
  }
  public void setClientTime(int clientTime) {
    this.clientTime = clientTime;
  }
  public void setServerTime(int serverTime) {
    this.serverTime = serverTime;
  }

}
