package app.cloud.model;

/**
 * Constant names are stored as strings by CloudAccountInfo.setSite, so renaming one changes the
 * stored value.
 */
public enum CloudSite {
    /**
     * empty site;
     */
    NONE,
    /**
     * mega cloud;
     */
    MEGA,
    /**
     * google drive;
     */
    GOOGLE_DRIVE,
    /**
     * drop box;
     */
    DROPBOX,
    /**
     * red boxes file;
     */
    REDBOXES,
    PCLOUD,
}
