/*
 * Holds the detail record of one media item on top of fields inherited from MetaItem, among them
 * runtime, plot, genres and certificates. The constructor fills most text fields with empty
 * strings, ids and positions with -1 and collections with empty containers, so a freshly built
 * object has no null lists or map. Setters then replace each value exactly as given.
 * MediaApi.fetchLinkedMedia returns results of this type, and toString renders the fields as
 * JSON-shaped text.
 */
package api.model;

import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.MetaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaDetail extends MetaItem {
    /**
     * Not set in the constructor, so it stays 0 until setPublicationYear is called.
     */
    protected int publicationYear;

    /**
     * seriesId, seasonId, season and episode use -1 for unknown. An unknown season or episode
     * passed straight to MediaApi.fetchCloudPlaySource is sent as 1.
     */
    protected long seriesId;
    protected long seasonId;
    protected int season;
    protected int episode;
    protected String uploader;

    /**
     * uploader, outline, tagline, tmdbId, imdbId and language start as null, unlike the release
     * and title text fields, which start empty.
     */
    protected String outline;
    protected String tagline;

    protected String tmdbId;
    protected String imdbId;
    protected String firstReleaseDate;
    protected String firstReleaseCountryShort;
    protected String firstReleaseCountry;
    protected String releaseCountryShort;
    protected String releaseCountry;

    protected String originalTitle;
    protected String language;
    protected List<Trailer> trailers;
    /**
     * Starts null; the constructor creates no default Credits object.
     */
    protected Credits casts;

    protected List<Artwork> artworks;
    protected List<DetailItem> countries;
    /**
     * The value type is a wildcard, so through this reference entries can be read but only null
     * can be put.
     */
    protected Map<String, ?> akas;

    /**
     * These defaults keep the list and map getters non-null until a setter stores null.
     */
    public MediaDetail() {
        this.firstReleaseDate = "";
        this.firstReleaseCountryShort = "";
        this.firstReleaseCountry = "";
        this.releaseCountryShort = "";
        this.releaseCountry = "";
        this.originalTitle = "";
        this.seriesId = -1;
        this.seasonId = -1;
        this.season = -1;
        this.episode = -1;
        this.trailers = new ArrayList();
        this.artworks = new ArrayList();
        this.countries = new ArrayList();
        this.akas = new HashMap();
    }

    public Map<String, ?> getAkas() {
        return this.akas;
    }

    /**
     * Getters hand out the stored references, so changing a returned list or map changes this
     * object.
     */
    public List<Artwork> getArtworks() {
        return this.artworks;
    }

    public Credits getCasts() {
        return this.casts;
    }

    public List<DetailItem> getCountries() {
        return this.countries;
    }

    public int getEpisode() {
        return this.episode;
    }

    public String getFirstReleaseCountry() {
        return this.firstReleaseCountry;
    }

    public String getFirstReleaseCountryShort() {
        return this.firstReleaseCountryShort;
    }

    public String getFirstReleaseDate() {
        return this.firstReleaseDate;
    }

    public String getImdbId() {
        return this.imdbId;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getOriginalTitle() {
        return this.originalTitle;
    }

    public String getOutline() {
        return this.outline;
    }

    public int getPublicationYear() {
        return this.publicationYear;
    }

    public String getReleaseCountry() {
        return this.releaseCountry;
    }

    public String getReleaseCountryShort() {
        return this.releaseCountryShort;
    }

    /**
     * Overrides MetaItem's accessor and reads the inherited runtime field directly.
     */
    @Override
    public long getRuntime() {
        return this.runtime;
    }

    public int getSeason() {
        return this.season;
    }

    public long getSeasonId() {
        return this.seasonId;
    }

    public long getSeriesId() {
        return this.seriesId;
    }

    public String getTagline() {
        return this.tagline;
    }

    public String getTmdbId() {
        return this.tmdbId;
    }

    public List<Trailer> getTrailers() {
        return this.trailers;
    }

    public String getUploader() {
        return this.uploader;
    }

    /**
     * Setters keep the passed reference without copying and accept null, which replaces the empty
     * default.
     */
    public void setAkas(Map<String, ?> akas) {
        this.akas = akas;
    }

    public void setArtworks(List<Artwork> artworks) {
        this.artworks = artworks;
    }

    public void setCasts(Credits casts) {
        this.casts = casts;
    }

    public void setCountries(List<DetailItem> countries) {
        this.countries = countries;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setFirstReleaseCountry(String firstReleaseCountry) {
        this.firstReleaseCountry = firstReleaseCountry;
    }

    public void setFirstReleaseCountryShort(String firstReleaseCountryShort) {
        this.firstReleaseCountryShort = firstReleaseCountryShort;
    }

    public void setFirstReleaseDate(String firstReleaseDate) {
        this.firstReleaseDate = firstReleaseDate;
    }

    public void setImdbId(String imdbId) {
        this.imdbId = imdbId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public void setPublicationYear(int publicationYear) {
        this.publicationYear = publicationYear;
    }

    public void setReleaseCountry(String releaseCountry) {
        this.releaseCountry = releaseCountry;
    }

    public void setReleaseCountryShort(String releaseCountryShort) {
        this.releaseCountryShort = releaseCountryShort;
    }

    @Override
    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSeasonId(long seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setTrailers(List<Trailer> trailers) {
        this.trailers = trailers;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    @Override
    public String toString() {
        // Built by plain concatenation, with string fields quoted but not escaped. A null string
        // shows inside quotes, for example "tmdbId":"null", while a null casts prints as bare
        // null. Lists, the map and casts use their own toString, so a two-element list prints as
        // [a, b]. Each entry starts on a new line, and runtime is left out.
        return "{\"language\":\"" + this.language + "\"\n,\"plot\":\"" + this.plot + "\"\n,\"outline\":\"" + this.outline + "\"\n,\"tagline\":\"" + this.tagline + "\"\n,\"tmdbId\":\"" + this.tmdbId + "\"\n,\"imdbId\":\"" + this.imdbId + "\"\n,\"firstReleaseDate\":\"" + this.firstReleaseDate + "\"\n,\"firstReleaseCountryShort\":\"" + this.firstReleaseCountryShort + "\"\n,\"firstReleaseCountry\":\"" + this.firstReleaseCountry + "\"\n,\"releaseCountryShort\":\"" + this.releaseCountryShort + "\"\n,\"releaseCountry\":\"" + this.releaseCountry + "\"\n,\"originalTitle\":\"" + this.originalTitle + "\"\n,\"publicationYear\":" + this.publicationYear + "\n,\"seriesId\":" + this.seriesId + "\n,\"seasonId\":" + this.seasonId + "\n,\"season\":" + this.season + "\n,\"episode\":" + this.episode + "\n,\"uploader\":\"" + this.uploader + "\"\n,\"casts\":" + this.casts + "\n,\"genres\":" + this.genres + "\n,\"trailers\":" + this.trailers + "\n,\"artworks\":" + this.artworks + "\n,\"countries\":" + this.countries + "\n,\"certificates\":" + this.certificates + "\n,\"akas\":" + this.akas + "\n}\n";
    }
}
