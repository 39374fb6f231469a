/*
 * Describes one credited person: a numeric person id, display name, photo reference, the JobType
 * of the credit and a star meter score, plus a vpid string and a detailInfoExists value. Credits
 * and CreditsData hold lists of these, one list per role.
 */
package api.model;

import app.net.model.BaseModel;

public class CrewMember extends BaseModel {

    /**
     * A Long rather than a long, so an id that was never set stays null instead of 0.
     */
    private Long personId;
    private String name;
    private String photo;
    private JobType jobType;
    private int starMeter;

    private String vpid;

    /**
     * Starts at 1 when never set. Being an Integer it can also be set to null, so unboxing it to
     * an int would then throw NullPointerException.
     */
    private Integer detailInfoExists = 1;


    public Integer getDetailInfoExists() {
        return detailInfoExists;
    }

    public JobType getJobType() {
        return jobType;
    }

    public String getName() {
        return name;
    }

    public Long getPersonId() {
        return personId;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStarMeter() {
        return starMeter;
    }

    public String getVpid() {
        return vpid;
    }

    public void setDetailInfoExists(Integer detailInfoExists) {
        this.detailInfoExists = detailInfoExists;
    }

    public void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setStarMeter(int starMeter) {
        this.starMeter = starMeter;
    }

    public void setVpid(String vpid) {
        this.vpid = vpid;
    }
}
