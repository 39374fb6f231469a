/*
 * Mutable holder of boxed values: episode and season numbers, a collection time, a rating and
 * three Boolean flags. Callers use getters and setters, and toString prints every field as
 * JSON-like text.
 */
package com.cv.media.server.model;

public class ServerSelector {
	private Integer collectionTime;
	private Integer episodeNo;
	private Boolean hasFavored;
	private Boolean hasHistoryed;
	private Boolean hasWatchlisted;
	/**
	 * The rating starts at 0 while the Integer fields start null, so a fresh instance has no
	 * episode, season or collection time but does have a rating of zero.
	 */
	private Double myRating = 0D;
	private Integer seasonNo;

	/**
	 * The three flags start as FALSE, so unboxing them on a fresh instance gives false rather than
	 * a NullPointerException; a setter can still put null back.
	 */
	public ServerSelector() {
		this.hasFavored = Boolean.FALSE;
		this.hasWatchlisted = Boolean.FALSE;
		this.hasHistoryed = Boolean.FALSE;
	}

	public Integer getCollectionTime() {
		return collectionTime;
	}

	public Integer getEpisodeNo() {
		return episodeNo;
	}

	public Boolean getHasFavored() {
		return hasFavored;
	}

	public Boolean getHasHistoryed() {
		return hasHistoryed;
	}

	public Boolean getHasWatchlisted() {
		return hasWatchlisted;
	}

	public Double getMyRating() {
		return myRating;
	}

	public Integer getSeasonNo() {
		return seasonNo;
	}

	public void setCollectionTime(Integer collectionTime) {
		this.collectionTime = collectionTime;
	}

	public void setEpisodeNo(Integer episodeNo) {
		this.episodeNo = episodeNo;
	}

	public void setHasFavored(Boolean hasFavored) {
		this.hasFavored = hasFavored;
	}

	public void setHasHistoryed(Boolean hasHistoryed) {
		this.hasHistoryed = hasHistoryed;
	}

	public void setHasWatchlisted(Boolean hasWatchlisted) {
		this.hasWatchlisted = hasWatchlisted;
	}

	public void setMyRating(Double myRating) {
		this.myRating = myRating;
	}

	public void setSeasonNo(Integer seasonNo) {
		this.seasonNo = seasonNo;
	}

	@Override
	public String toString() {
		// Each field sits on its own line with a leading comma; unset Integer fields print as
		// null, which is still valid JSON.
		return "\n{\n" + "\"episodeNo\":" + episodeNo + "\n" + ",\"seasonNo\":" + seasonNo + "\n" + ",\"collectionTime\":"
				+ collectionTime + "\n" + ",\"myRating\":" + myRating + "\n" + ",\"hasFavored\":" + hasFavored + "\n"
				+ ",\"hasWatchlisted\":" + hasWatchlisted + "\n" + ",\"hasHistoryed\":" + hasHistoryed + "\n" + "}";
	}
}
