/*
 * Unchecked exception that carries a server BaseResponse, which ErrorMessages reads to build error
 * codes and text.
 */
package app.net.error2;

import app.net.model.BaseResponse;

public class ApiException extends RuntimeException {

    BaseResponse responseStatus;

    /**
     * No message is passed to the superclass, so getMessage() returns null and callers read the
     * BaseResponse instead.
     */
    public ApiException(BaseResponse status){
        responseStatus = status;
    }

    public BaseResponse getResponseStatus(){
        return responseStatus;
    }
}
