/*
 * Maps a String key to the list of Trailer entries filed under it. The map starts as an empty
 * HashMap, and the setter replaces it whole.
 */
package api.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaTrailers {

    Map<String, List<Trailer>> mediaTrailerMap = new HashMap<>();

    public Map<String, List<Trailer>> getMediaTrailerMap() {
        return mediaTrailerMap;
    }

    public void setMediaTrailerMap(Map<String, List<Trailer>> mediaTrailerMap) {
        this.mediaTrailerMap = mediaTrailerMap;
    }
}
