/*
 * Metadata for one season of a show. It extends MetaItem with a name, a season number, a language,
 * an IMDb id, a first air date, overview text and the season's episodes as MediaDetail items.
 * TvShowInfo keeps a list of these. The episode list starts empty, and setEpidodes replaces it
 * whole.
 */
package api.model;

import com.cv.media.server.model.MetaItem;

import java.util.ArrayList;
import java.util.List;

public class Season extends MetaItem {

    private String name;
    /**
     * An int rather than a boolean, so it can hold values other than 0 and 1. This class gives
     * those values no meaning.
     */
    private int isOnTheAir;
    /**
     * Reads 0 until set, because no initializer is given.
     */
    private int seasonNo;
    private String language;
    private String imdbId;
    /**
     * firstAirDate and overview are raw strings with no parsing or validation.
     */
    private String firstAirDate;
    private String overview;
    private List<MediaDetail> epidodes = new ArrayList<>();

    public List<MediaDetail> getEpidodes() {
        return epidodes;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    public String getImdbId() {
        return imdbId;
    }

    public int getIsOnTheAir() {
        return isOnTheAir;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    public void setEpidodes(List<MediaDetail> epidodes) {
        this.epidodes = epidodes;
    }

    public void setFirstAirDate(String firstAirDate) {
        this.firstAirDate = firstAirDate;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setIsOnTheAir(int isOnTheAir) {
        this.isOnTheAir = isOnTheAir;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setSeasonNo(int seasonNo) {
        this.seasonNo = seasonNo;
    }
}
