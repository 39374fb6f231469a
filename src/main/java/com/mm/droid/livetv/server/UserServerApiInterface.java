package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;

import n.r;
import n.z.o_2;

import o.e_2;

public interface UserServerApiInterface {
    @o_2("/api/user/register/v1")
    e_2<r<CryptPacket>> applyAccount(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/quicklogin/v1")
    e_2<r<CryptPacket>> quickLogin(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/login/v2")
    e_2<r<CryptPacket>> login(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/login/v3")
    e_2<r<CryptPacket>> accountLogin(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/setpassword/v1")
    e_2<r<CryptPacket>> setPassword(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/logout/v1")
    e_2<r<CryptPacket>> logout(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/charge/recharge/v2")
    e_2<r<CryptPacket>> recharge(@n.z.a_2 CryptPacket request);

    @o_2("/api/ping/v1")
    e_2<r<CryptPacket>> ping();

    @o_2("/api/user/loginCode/v1")
    e_2<r<CryptPacket>> getLoginCodeInfo(@n.z.a_2 CryptPacket request);

    @o_2("/api/device/register/v1")
    e_2<r<CryptPacket>> registerDevice(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/get/properties/v1")
    e_2<r<CryptPacket>> getProperties(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/login/method/v1")
    e_2<r<CryptPacket>> queryLoginMethod(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/charge/queryactivestate/v1")
    e_2<r<CryptPacket>> queryActivateState(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/charge/confirmactivestate/v1")
    e_2<r<CryptPacket>> confirmActivate(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/charge/activate/v1")
    e_2<r<CryptPacket>> activate(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/reset/password/v1")
    e_2<r<CryptPacket>> resetPassword(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/verification/password/v1")
    e_2<r<CryptPacket>> resetVerify(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/verification/email/v1")
    e_2<r<CryptPacket>> registerVerify(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/register/email/v1")
    e_2<r<CryptPacket>> registerByEmail(@n.z.a_2 CryptPacket request);

    @o_2("/api/user/login/email/v1")
    e_2<r<CryptPacket>> emailLogin(@n.z.a_2 CryptPacket request);
}
