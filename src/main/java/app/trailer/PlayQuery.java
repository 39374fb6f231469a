/*
 * Pairs a host URL list with a TrailerInfo. The fields are private and can only be set through the
 * nested Builder.
 */
package app.trailer;

import app.trailer.model.TrailerInfo;

import java.util.List;

public class PlayQuery {
    private List<String> urls;
    private TrailerInfo info;

    public TrailerInfo getInfo() {
        return info;
    }

    public List<String> getUrls() {
        return urls;
    }

    public static class Builder {
        List<String> urls;
        TrailerInfo info;

        /**
         * Copies the builder's current references into a new query. Unset fields stay null, and
         * the list is shared rather than copied.
         */
        public PlayQuery build() {
            PlayQuery query = new PlayQuery();
            query.urls = urls;
            query.info = info;
            return query;
        }

        public Builder setInfo(TrailerInfo info) {
            this.info = info;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }
    }
}
