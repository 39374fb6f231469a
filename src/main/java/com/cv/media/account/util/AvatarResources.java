/*
 * Maps account avatar data to display resources: a type index becomes a name string id, and an
 * avatar id becomes a drawable id in colour or grayscale. Null ids, the add-profile marker -1 and
 * unknown ids each have their own fallback. It also keeps one process-wide selected avatar id in a
 * static field, and the setter keeps that value from ever going negative. The plain icon lookup
 * only forwards to the styled one with colour.
 */
package com.cv.media.account.util;

import com.cv.media.account.AccountStringIds;
import com.cv.media.account.DrawableRes;

public class AvatarResources {

    /**
     * Returns a string resource id for indices 0 to 3. Any other index, negatives included, takes
     * the default, which gives the same name as index 3, so 7 and -1 both yield the cheeky name.
     */
    public static int avatarTypeName(int typeIndex) {
        switch (typeIndex) {
            case 0:
                return AccountStringIds.account_avatar_type_name_breezy;
            case 1:
                return AccountStringIds.account_avatar_type_name_penguins;
            case 2:
                return AccountStringIds.account_avatar_type_name_monsters;
            case 3:
                return AccountStringIds.account_avatar_type_name_cheeky;
            default:
                return AccountStringIds.account_avatar_type_name_cheeky;
        }
    }

    /**
     * Static, so every caller in the process shares this one value. It starts at 0, and the setter
     * keeps it at 0 or above.
     */
    private static long selectedAvatarId;

    public static long getSelectedAvatarId() {
        return selectedAvatarId;
    }

    /**
     * Null and negative ids are stored as 0, so the -1 add-profile marker used by the icon lookup
     * is never kept here. For example, setSelectedAvatarId(-1L) followed by getSelectedAvatarId()
     * returns 0, while 203L is kept as 203.
     */
    public static void setSelectedAvatarId(Long avatarId) {
        if (null == avatarId || avatarId < 0) {
            AvatarResources.selectedAvatarId = 0;
        } else {
            AvatarResources.selectedAvatarId = avatarId;
        }
    }

    /**
     * Same as the styled lookup with grayscaleIcon false, so it always gives the colour drawable
     * where one exists.
     */
    public static int resolveAvatarIcon(Long avatarId) {
        return resolveAvatarIconStyled(avatarId, false);
    }

    public static int resolveAvatarIconStyled(Long avatarId, boolean grayscaleIcon) {

        // No Profile Avatar
        if (null == avatarId) {
            return grayscaleIcon ? DrawableRes.ic_avatar_deactivated : DrawableRes.ic_avatar_activated;
        }

        // Add Profile Icon Avatar
        if (avatarId == -1) {
            // The add-profile marker returns the same plus icon whether or not grayscale is asked
            // for.
            return DrawableRes.ic_plus_addprofile_circle;
        }

        // Known ids come in blocks of a hundred: 101–104, 201–204, 301–306 and 401–404. Each maps
        // to a bw drawable when grayscaleIcon is true and a colour one otherwise. intValue
        // truncates the long, so 4294967397 (2^32 + 101) becomes 101 and gets the first marina
        // icon. Ids outside these blocks, including the setter's 0, fall through to the same
        // generic icon as null.
        switch (avatarId.intValue()) {

            case 101:
                return grayscaleIcon ? DrawableRes.avatar_01_bw_marina : DrawableRes.avatar_01_color_marina;

            case 102:
                return grayscaleIcon ? DrawableRes.avatar_02_bw_marina : DrawableRes.avatar_02_color_marina;

            case 103:
                return grayscaleIcon ? DrawableRes.avatar_03_bw_marina : DrawableRes.avatar_03_color_marina;

            case 104:
                return grayscaleIcon ? DrawableRes.avatar_04_bw_marina : DrawableRes.avatar_04_color_marina;

            case 201:
                return grayscaleIcon ? DrawableRes.avatar_01_bw_may : DrawableRes.avatar_01_color_may;

            case 202:
                return grayscaleIcon ? DrawableRes.avatar_02_bw_may : DrawableRes.avatar_02_color_may;

            case 203:
                return grayscaleIcon ? DrawableRes.avatar_03_bw_may : DrawableRes.avatar_03_color_may;

            case 204:
                return grayscaleIcon ? DrawableRes.avatar_04_bw_may : DrawableRes.avatar_04_color_may;

            case 301:
                return grayscaleIcon ? DrawableRes.avatar_01_bw_monster : DrawableRes.avatar_01_color_monster;

            case 302:
                return grayscaleIcon ? DrawableRes.avatar_02_bw_monster : DrawableRes.avatar_02_color_monster;

            case 303:
                return grayscaleIcon ? DrawableRes.avatar_03_bw_monster : DrawableRes.avatar_03_color_monster;

            case 304:
                return grayscaleIcon ? DrawableRes.avatar_04_bw_monster : DrawableRes.avatar_04_color_monster;

            case 305:
                return grayscaleIcon ? DrawableRes.avatar_05_bw_monster : DrawableRes.avatar_05_color_monster;

            case 306:
                return grayscaleIcon ? DrawableRes.avatar_06_bw_monster : DrawableRes.avatar_06_color_monster;

            case 401:
                return grayscaleIcon ? DrawableRes.avatar_01_bw_ime : DrawableRes.avatar_01_color_ime;

            case 402:
                return grayscaleIcon ? DrawableRes.avatar_02_bw_ime : DrawableRes.avatar_02_color_ime;

            case 403:
                return grayscaleIcon ? DrawableRes.avatar_03_bw_ime : DrawableRes.avatar_03_color_ime;

            case 404:
                return grayscaleIcon ? DrawableRes.avatar_04_bw_ime : DrawableRes.avatar_04_color_ime;
        }

        // Unknown
        return grayscaleIcon ? DrawableRes.ic_avatar_deactivated : DrawableRes.ic_avatar_activated;
    }
}
