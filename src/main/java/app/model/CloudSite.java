/*
 * Cloud storage sites an account can belong to, stored by name.
 */
package app.model;

public enum  CloudSite {
    NONE, MEGA, GOOGLE_DRIVE, DROPBOX, REDBOXES, PCLOUD
}
