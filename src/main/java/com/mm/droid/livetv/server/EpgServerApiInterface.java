package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;

import o.e_2;

public interface EpgServerApiInterface {

    @o_2("/api/epg/list/v2")
    e_2<r<CryptPacket>> listChannels(@n.z.a_2 CryptPacket request);

    /**
     * stream source请求
     */
    @o_2("/api/epg/streamSource/v1")
    e_2<r<CryptPacket>> getStreamSource(@n.z.a_2 CryptPacket request);


    @o_2("/api/epg/listUpdate/v2")
    e_2<r<CryptPacket>> listChannelUpdate(@n.z.a_2 CryptPacket request);

    @o_2("/api/epg/getSignedUrl/v2")
    @Deprecated
    e_2<r<CryptPacket>> getSignedUrl(@n.z.a_2 CryptPacket request);

    /**
     * 播放状态请求
     */
    @o_2("/api/epg/streamSourceStatus/v1")
    e_2<r<CryptPacket>> postStreamSourceStatus(@n.z.a_2 CryptPacket request);

}
