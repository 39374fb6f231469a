/*
 * Response that adds no fields of its own to BaseResponse.
 */
package com.mm.droid.livetv.model;

public class EmptyResponse extends BaseResponse {
    public EmptyResponse() {
        super();
    }
}
