/*
 * Records one server's measured response code, response time and speed under its server id, as
 * plain ints that start at 0.
 */
package com.mm.droid.livetv.model;

public class ServerSpeedInfo {
    private String serverId;

    /**
     * These ints carry no unit or range check here, and 0 is also the value of a field that was
     * never set.
     */
    private int rspCode;
    private int rspTime;
    private int speed;

    public int getRspCode() {
        return rspCode;
    }

    public int getRspTime() {
        return rspTime;
    }

    public String getServerId() {
        return serverId;
    }

    public int getSpeed() {
        return speed;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public void setRspTime(int rspTime) {
        this.rspTime = rspTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSpeed(int spd) {
        this.speed = spd;
    }


}
