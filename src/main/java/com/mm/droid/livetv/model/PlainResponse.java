/*
 * Response that adds nothing to BaseResponse and can serve wherever only the base fields matter.
 */
package com.mm.droid.livetv.model;

public class PlainResponse extends BaseResponse {
}
