/*
 * Names three flavor constants, MFC, HOT and KID, with no fields.
 */
package com.cv.media.account.flavor;

public enum FlavorType {
    MFC, HOT, KID
}
