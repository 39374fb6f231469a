/*
 * Common contract for session values that can be written out as text or bytes for encryption.
 */
package com.cv.media.lib.common_utils.crypto;

import java.io.Serializable;

public interface SessionKey
        extends Serializable {
    public byte[] toSerializeBytes();

    public String toSerializeString();
}
