package com.mm.droid.livetv.model;

/**
 * Reply to a recharge-code request.
 */
public class RechargeResponse extends BaseResponse {
}
