package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;

import o.e_2;

public interface UpgradeServerApiInterface {

    @o_2("/api/upgrade/get/v2")
    e_2<r<CryptPacket>> check(@n.z.a_2 CryptPacket request);

}
