/*
 * RemoteException subtype whose getMessage returns detailMessage when it is non-empty and
 * otherwise the message given to the superclass; the Throwable constructor passes on only the
 * cause's message.
 */
package com.cv.media.m.netdisk.error;

import android.os.RemoteException;
import android.text.TextUtils;

public class NetdiskRemoteException extends RemoteException {

    private String detailMessage;

    public NetdiskRemoteException() {
    }


    @Override
    public String getMessage() {
        if (TextUtils.isEmpty(detailMessage)) {
            return super.getMessage();
        }
        return detailMessage;
    }

    public NetdiskRemoteException(String message) {
        super(message);
    }

    public NetdiskRemoteException(String message, Throwable cause) {
        super(message);
    }

    public NetdiskRemoteException(Throwable cause) {
        super(cause.getMessage());
    }
}
