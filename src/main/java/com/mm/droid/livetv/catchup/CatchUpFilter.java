package com.mm.droid.livetv.catchup;

import com.mm.droid.livetv.epg.EpgBean;

/**
 * Contract for deciding whether a programme guide entry can be played back as catch-up.
 */
public interface CatchUpFilter {
    /**
     * Decides whether an epg meets the catch-up criteria.
     *
     * @param epg The epg to be checked
     * @return True if it is available.
     */
    boolean isCatchUpAvailable(EpgBean epg);
}
