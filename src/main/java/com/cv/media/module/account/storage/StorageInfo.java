/*
 * Plain result holder pairing a storage value with the source mode it came from.
 */
package com.cv.media.module.account.storage;

public class StorageInfo {
    /**
     * 存储来源
     */
    public StorageMode mode;
    /**
     * 本机存储值
     */
    public String value;
}
