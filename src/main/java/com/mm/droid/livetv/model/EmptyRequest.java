/*
 * Request that adds no fields of its own to BaseRequest.
 */
package com.mm.droid.livetv.model;

public class EmptyRequest extends BaseRequest {
    public EmptyRequest() {
        super();
    }
}
