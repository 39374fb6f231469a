/*
 * Holds a single SubtitleSource that can only be set through the nested builder, whose build
 * copies the stored source into a fresh wrapper; each build call yields a separate wrapper sharing
 * that source.
 */
package app.subtitle.manager;

import app.subtitle.callback.SubtitleSource;

public class SubtitleWrapper {
    private SubtitleSource source;

    public SubtitleSource getSource() {
        return source;
    }


    public static class SubtitleWrapperBuilder {
        SubtitleSource source;

        public SubtitleWrapperBuilder setSource(SubtitleSource s) {
            source = s;
            return this;
        }

        public SubtitleWrapper build() {
            SubtitleWrapper subtitleWrapper = new SubtitleWrapper();

            subtitleWrapper.source = source;

            return subtitleWrapper;
        }
    }


}
