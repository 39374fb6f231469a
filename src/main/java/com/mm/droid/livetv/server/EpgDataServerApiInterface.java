package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;

import o.e_2;

interface EpgDataServerApiInterface {

	@o_2(value = "/api/programs/query/v1")
	e_2<r<CryptPacket>> getEpgDatas(@n.z.a_2 CryptPacket request);

	@o_2(value = "/api/programs/catchupMps/v1")
	e_2<r<CryptPacket>> getEpgCatchUp(@n.z.a_2 CryptPacket request);

    @o_2(value = "/api/programs/query/v2")
    e_2<r<CryptPacket>> rxEpgDataByDate(@n.z.a_2 CryptPacket param);
}
