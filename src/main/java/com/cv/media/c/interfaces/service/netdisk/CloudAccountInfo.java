/*
 * Mutable holder for one cloud account entry, made of a parent id, a path, a file id and a name,
 * all filled through setters. equals and hashCode both use all four fields, so they stay
 * consistent with each other.
 */
package com.cv.media.c.interfaces.service.netdisk;

import java.util.Objects;

public class CloudAccountInfo {

    protected String parentId;

    protected String path;

    protected long fileId;

    protected String name;

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals a CloudAccountInfo, even
        // with identical fields. Two null names or paths count as equal.
        if (o == null || CloudAccountInfo.class != o.getClass()) return false;
        CloudAccountInfo testInfo = (CloudAccountInfo) o;
        return fileId == testInfo.fileId && Objects.equals(name, testInfo.name) && Objects.equals(parentId, testInfo.parentId) && Objects.equals(path, testInfo.path);
    }

    @Override
    public int hashCode() {
        // A setter call changes this hash, so an instance must not be changed while it is a key in
        // a hash map or set.
        return Objects.hash(parentId, path, fileId, name);
    }

    public long getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }
}
