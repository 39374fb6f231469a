package com.mm.droid.livetv.model;

/**
 * Reply to an activation query, request or confirmation.
 */
public class ActivateResponse extends BaseResponse {
}
