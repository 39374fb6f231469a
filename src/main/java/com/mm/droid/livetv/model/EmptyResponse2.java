package com.mm.droid.livetv.model;

/**
 * Reply that carries only the base envelope fields.
 */
public class EmptyResponse2 extends BaseResponse {
}
