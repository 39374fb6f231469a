/*
 * Describes a title with its ids, type, name, year, image, list of ImdbPerson principals and
 * release date. Every field can be replaced through a setter, and every field except titleId
 * starts non-null.
 */
package com.cv.media.lib.imdb.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImdbMovie {
    private String tconst = "";
    private String type = "";
    private String title = "";
    private String year = "";
    private ImdbImageDetails image = new ImdbImageDetails();
    /**
     * This default list and the release date map below are immutable empty collections, so adding
     * to them throws UnsupportedOperationException; pass a new collection to the setter instead.
     */
    private List<ImdbPerson> principals = Collections.emptyList();
    /**
     * Gson reads and writes this field under the JSON key release_date rather than the Java field
     * name.
     */
    @SerializedName("release_date")
    private Map<String, String> releaseDate = Collections.emptyMap();
    /**
     * Unlike the other strings this has no default and stays null until set; Gson maps it from the
     * JSON key title_id.
     */
    @SerializedName("title_id")
    private String titleId;

    public ImdbImageDetails getImage() {
        return image;
    }

    public List<ImdbPerson> getPrincipals() {
        return principals;
    }

    public Map<String, String> getReleaseDate() {
        return releaseDate;
    }

    public String getTconst() {
        return tconst;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getType() {
        return type;
    }

    public String getYear() {
        return year;
    }

    public void setImage(ImdbImageDetails image) {
        this.image = image;
    }

    public void setPrincipals(List<ImdbPerson> principals) {
        this.principals = principals;
    }

    public void setReleaseDate(Map<String, String> releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTconst(String tconst) {
        this.tconst = tconst;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
