package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.ChannelSyncInfo;
import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;
import n.z.y;

import o.e_2;

public interface FeedbackServerInterface {

    @o_2("api/feedback/v1")
    e_2<r<CryptPacket>> uploadLogcat(@n.z.a_2 CryptPacket request, @n.z.q k.y.b_2 log);

    @n.z.f_2
    e_2<ChannelSyncInfo> getFeedbackDatas(@y String url);

    @n.z.f_2
    e_2<?> getQueAndAnswer(@y String url);

}
