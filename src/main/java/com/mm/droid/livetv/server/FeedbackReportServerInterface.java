package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import k.y;

import n.r;
import n.z.o_2;
import n.z.t;

import o.e_2;

public interface FeedbackReportServerInterface {

    @n.z.l_2
    @o_2("api/feedback/v1")
    e_2<r<CryptPacket>> reportLogcat(
            @t("prot") String prot,
            @t("type") String type,
            @t("cmd") String cmd,
            @t("payload") String payload,
            @t("signature") String signature,
            @n.z.q y.b_2 log);

}
