/*
 * Profile of one person, extending LocalizedResources so it also carries that string map. It holds
 * ids, name, gender, place of birth, dates, biography, a photo URL, a star meter score, a
 * filmography count, alternative names as MetaItem entries and a set of awards. Dates stay plain
 * strings and are never parsed. Both collections start empty, and their setters replace them
 * whole.
 */
package api.model;

import com.cv.media.server.model.Award;
import com.cv.media.server.model.MetaItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PersonDetail extends LocalizedResources {

    /**
     * A Long, so an unset id is null; the int counts below read 0 instead.
     */
    private Long id;
    private String name;
    private String vmsId;
    private String gender;
    private String placeOfBirth;
    /**
     * The explicit 0 matches Java's default for int, so filmographyNum and starMeter both read 0
     * until set.
     */
    private int filmographyNum = 0;
    private int starMeter;

    private String photoUrl;
    /**
     * birthday and deathday are kept as raw strings with no format check. deathday stays null
     * unless set.
     */
    private String birthday;
    private String biography;
    private String deathday;
    /**
     * A List, so repeated MetaItem entries are kept in the order given.
     */
    private List<MetaItem> knownAs = new ArrayList<>();
    /**
     * LinkedHashSet keeps awards in insertion order and drops duplicates according to Award's
     * equals and hashCode. setAwards can swap in any Set, and the order guarantee then depends on
     * that set.
     */
    private Set<Award> awards = new LinkedHashSet<>();

    public Set<Award> getAwards() {
        return awards;
    }

    public String getBiography() {
        return biography;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDeathday() {
        return deathday;
    }

    public int getFilmographyNum() {
        return filmographyNum;
    }

    public String getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public List<MetaItem> getKnownAs() {
        return knownAs;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public int getStarMeter() {
        return starMeter;
    }

    public String getVmsId() {
        return vmsId;
    }

    public void setAwards(Set<Award> awards) {
        this.awards = awards;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDeathday(String deathday) {
        this.deathday = deathday;
    }

    public void setFilmographyNum(int filmographyNum) {
        this.filmographyNum = filmographyNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKnownAs(List<MetaItem> knownAs) {
        this.knownAs = knownAs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setStarMeter(int starMeter) {
        this.starMeter = starMeter;
    }

    public void setVmsId(String vmsId) {
        this.vmsId = vmsId;
    }
}
