package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;

import o.e_2;

public interface NSServerApiInterface {

    @o_2(value = "/api/ns/list/v1")
    e_2<r<CryptPacket>> getAddress(@n.z.a_2 CryptPacket request);

}
