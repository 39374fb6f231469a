/*
 * Serializable counterpart of Credits that carries the same three CrewMember lists: directors,
 * writers and actors.
 */
package api.model;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditsData implements Serializable {
    private List<CrewMember> directors = new ArrayList<>();
    private List<CrewMember> writers = new ArrayList<>();
    private List<CrewMember> actors = new ArrayList<>();

    protected CreditsData(Parcel in) {
    }

    public CreditsData(Credits credits) {

        // Credits' getters return its own list fields, so these fields share those lists rather
        // than copying them; edits through either object show in both, and a null list in credits
        // becomes null here.
        this.directors = credits.getDirectors();
        this.actors = credits.getActors();
        this.writers = credits.getWriters();

    }

    public List<CrewMember> getActors() {
        return actors;
    }

    public List<CrewMember> getDirectors() {
        return directors;
    }

    public List<CrewMember> getWriters() {
        return writers;
    }

    public void setActors(List<CrewMember> actors) {
        this.actors = actors;
    }

    public void setDirectors(List<CrewMember> directors) {
        this.directors = directors;
    }

    public void setWriters(List<CrewMember> writers) {
        this.writers = writers;
    }
}
