/*
 * Groups the people credited on a title into three CrewMember lists: directors, writers and
 * actors. Each list starts empty rather than null. Each setter replaces the list object itself, so
 * a caller still holding the old list no longer sees this object's contents.
 */
package api.model;

import app.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Credits extends BaseModel {
    private List<CrewMember> directors = new  ArrayList<>();
    private List<CrewMember> writers = new ArrayList<>();
    private List<CrewMember> actors = new ArrayList<>();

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
