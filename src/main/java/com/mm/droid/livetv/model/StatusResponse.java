/*
 * A response type with no fields of its own beyond those of BaseResponse.
 */
package com.mm.droid.livetv.model;

public class StatusResponse extends BaseResponse {
}
