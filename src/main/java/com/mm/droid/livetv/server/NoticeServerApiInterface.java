package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;

import o.e_2;

public interface NoticeServerApiInterface {

    @o_2("api/notice/list/v1")
    e_2<r<CryptPacket>> notice(@n.z.a_2 CryptPacket request);

    @o_2("api/notice/list/v2")
    e_2<r<CryptPacket>> noticeV2(@n.z.a_2 CryptPacket request);
}
