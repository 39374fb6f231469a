/*
 * Import channel constants; their names are lowerCamel, so name() and valueOf use those exact
 * spellings.
 */
package com.cv.media.m.netdisk.model;

public enum ImportMethod {
    importCloudByInternet,
    importCloudByDisc,
    importCloudByUSB,
}
