/*
 * Pairs a message text with a position string; both start as null, and neither is checked.
 */
package com.mm.droid.livetv.model;

public class PositionMessage {
  private String msg;
  private String pos;

  public PositionMessage() {
  }

  public String getMsg() {
    return msg;
  }

  public String getPos() {
    return pos;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setPos(String pos) {
    this.pos = pos;
  }
}
