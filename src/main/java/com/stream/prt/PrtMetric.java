/*
 * Plain holder of playback and receive counters, remaining buffer seconds, and the last receive
 * and push timestamps. Every field is an int that starts at 0 and is reached through getter/setter
 * pairs or package access, and toString prints them all. Nothing in this class updates or resets
 * the counters on its own.
 */
package com.stream.prt;

public class PrtMetric {
    int m_Period_Ok; //周期内成功次数
    int m_Period_Failed; //周期内失败次数
    /**
     * The four _1min fields pair successes with failures, once for playing and once for receiving.
     * Nothing in this class ties them to a one-minute window.
     */
    int m_playOk_1min;
    int m_playFail_1min;
    int m_recvOk_1min;
    int m_recvFail_1min;
    int m_leftSec; //剩余的缓冲数据秒数
    int m_lastRecvTs; //最后一次接收数据的时间戳
    int m_lastPushTs; //最后一次推播放器数据的时间戳

    public int getM_Period_Failed() {
        return m_Period_Failed;
    }

    public int getM_Period_Ok() {
        return m_Period_Ok;
    }

    public int getM_lastPushTs() {
        return m_lastPushTs;
    }

    public int getM_lastRecvTs() {
        return m_lastRecvTs;
    }

    public int getM_leftSec() {
        return m_leftSec;
    }

    public int getM_playFail_1min() {
        return m_playFail_1min;
    }

    public int getM_playOk_1min() {
        return m_playOk_1min;
    }

    public int getM_recvFail_1min() {
        return m_recvFail_1min;
    }

    public int getM_recvOk_1min() {
        return m_recvOk_1min;
    }

    public void setM_Period_Failed(int m_Period_Failed) {
        this.m_Period_Failed = m_Period_Failed;
    }

    public void setM_Period_Ok(int m_Period_Ok) {
        this.m_Period_Ok = m_Period_Ok;
    }

    public void setM_lastPushTs(int m_lastPushTs) {
        this.m_lastPushTs = m_lastPushTs;
    }

    public void setM_lastRecvTs(int m_lastRecvTs) {
        this.m_lastRecvTs = m_lastRecvTs;
    }

    public void setM_leftSec(int m_leftSec) {
        this.m_leftSec = m_leftSec;
    }

    public void setM_playFail_1min(int m_playFail_1min) {
        this.m_playFail_1min = m_playFail_1min;
    }

    public void setM_playOk_1min(int m_playOk_1min) {
        this.m_playOk_1min = m_playOk_1min;
    }

    public void setM_recvFail_1min(int m_recvFail_1min) {
        this.m_recvFail_1min = m_recvFail_1min;
    }

    public void setM_recvOk_1min(int m_recvOk_1min) {
        this.m_recvOk_1min = m_recvOk_1min;
    }

    /**
     * Prints all nine fields in declaration order.
     */
    @Override
    public String toString() {
        return "PrtMetric{" +
                "m_Period_Ok=" + m_Period_Ok +
                ", m_Period_Failed=" + m_Period_Failed +
                ", m_playOk_1min=" + m_playOk_1min +
                ", m_playFail_1min=" + m_playFail_1min +
                ", m_recvOk_1min=" + m_recvOk_1min +
                ", m_recvFail_1min=" + m_recvFail_1min +
                ", m_leftSec=" + m_leftSec +
                ", m_lastRecvTs=" + m_lastRecvTs +
                ", m_lastPushTs=" + m_lastPushTs +
                '}';
    }
}
