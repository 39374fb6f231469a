/*
 * A request carrying one package name on top of the shared BaseRequest fields.
 */
package com.mm.droid.livetv.model;

public class AppPackageRequest extends BaseRequest {

    private String packageName;

    public void setPackageName(String s) {
        packageName = s;
    }

}
