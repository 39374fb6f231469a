/*
 * Series-level details extending MediaDetail: its seasons, an end status, first and last air
 * dates, episode and season counts, and a type string. The seasons list starts empty, and
 * setSeasons replaces it.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public class TvShowInfo extends MediaDetail {

    private List<Season> seasons = new  ArrayList<>();

    /**
     * ended is kept as a String, not a boolean.
     */
    private String ended;

    private String firstAirDate;

    /**
     * The field name is capitalized. getLastAirDate and setLastAirDate override MediaDetail's
     * methods to read and write it, so calls through a MediaDetail reference use this field.
     */
    private String LastAirDate;

    /**
     * The episode and season counts are set on their own rather than derived from seasons, so they
     * can differ from seasons.size() and from the length of each season's episode list.
     */
    private int numberOfEpisodes;

    private int numberOfSeasons;

    private String type;

    public String getEnded() {
        return ended;
    }

    public String getFirstAirDate() {
        return firstAirDate;
    }

    @Override
    public String getLastAirDate() {
        return LastAirDate;
    }

    public int getNumberOfEpisodes() {
        return numberOfEpisodes;
    }

    public int getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public String getType() {
        return type;
    }

    public void setEnded(String ended) {
        this.ended = ended;
    }

    public void setFirstAirDate(String firstAirDate) {
        this.firstAirDate = firstAirDate;
    }

    @Override
    public void setLastAirDate(String lastAirDate) {
        LastAirDate = lastAirDate;
    }

    public void setNumberOfEpisodes(int numberOfEpisodes) {
        this.numberOfEpisodes = numberOfEpisodes;
    }

    public void setNumberOfSeasons(int numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setType(String type) {
        this.type = type;
    }
}
