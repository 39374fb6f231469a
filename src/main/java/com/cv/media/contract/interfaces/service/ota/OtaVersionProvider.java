/*
 * Supplies a version name string only; IOtaService.getVersionInfo returns this type.
 */
package com.cv.media.contract.interfaces.service.ota;

public interface OtaVersionProvider {
    String getVersionName();
}
