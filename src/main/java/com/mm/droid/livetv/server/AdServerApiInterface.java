package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CommonParams;

import n.r;
import n.z.o_2;

import o.e_2;

public interface AdServerApiInterface {

    @o_2(value = "/api/adserver/placements/v1")
    e_2<r<?>> getPlacements(@n.z.a_2 CommonParams request);

}
