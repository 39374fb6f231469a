/*
 * Concrete BaseResponse with no fields beyond those it inherits.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.BaseResponse;

public class DefaultResponse extends BaseResponse {

}
