/*
 * Mutable pair of a trailer URL and its source label. TrailerDownloader hashes the URL for file
 * names and falls back to youtube when the source is empty.
 */
package app.trailer.cache;

public class TrailerTask {
    private String trailer;

    private String trailerSource;

    public TrailerTask(String trailer, String trailerSource) {
        this.trailer = trailer;
        this.trailerSource = trailerSource;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getTrailerSource() {
        return trailerSource;
    }

    public void setTrailer(String trailer) {
        this.trailer = trailer;
    }

    public void setTrailerSource(String trailerSource) {
        this.trailerSource = trailerSource;
    }
}
