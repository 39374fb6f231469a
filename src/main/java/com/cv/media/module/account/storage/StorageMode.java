package com.cv.media.module.account.storage;

/**
 * Tells a value read from a local file apart from one read from device sources.
 */
public enum StorageMode {
    /**
     * 从本地存储文件读取
     */
    LOCAL,

    /**
     * 从 unifykeys、系统属性或存储 Provider 读取
     */
    UNIFY
}
