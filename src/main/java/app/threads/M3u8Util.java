/*
 * Reads HLS playlists whose media lines name numbered ".data" request files, and regroups the run
 * of those lines after each #EXTINF into one segment. The two converters rewrite the text with a
 * single "block-N.data" line per entry, and the string one also maps that name to its request
 * range and size. parseM3U8Info walks the same structure into a PlaylistInfo of SegmentInfo
 * objects and hands it to a ParseCallback. All three hold a pending group and flush it at the next
 * #EXTINF or #EXT-X-ENDLIST. The video-info helpers pull the #EXT-X-VIDEO-INF JSON line and report
 * an aspect-corrected size to a ProgressListener.
 */
package app.threads;

import android.text.TextUtils;
import android.util.Pair;

import com.cv.media.lib.common_utils.compress.GzipUtils;
import app.log.Logger;
import app.common.settings.model.TsBlockInfo;
import media.core.app.player.stream.hls.GroupCache.ParseCallback;
import media.core.app.player.stream.hls.M3u8Patterns;
import media.core.app.player.stream.hls.exception.M3u8FormatException;
import media.core.app.player.stream.hls.model.PlaylistInfo;
import media.core.app.player.stream.hls.model.SegmentInfo;
import app.cloud.play.ProgressListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class M3u8Util {
    private static final String TAG = "e";

    /**
     * Collapses each run of ".data" lines that belongs to one #EXTINF entry into a single
     * virtual "block-N.data" line and records the collapsed range per virtual name.
     */
    private static Pair<String, Map<String, TsBlockInfo>> convertToStandardM3u8(BufferedReader reader) {
        if (reader == null) {
            return null;
        }
        Map<String, TsBlockInfo> bkInfoMap = new HashMap<>();
        StringBuilder newM3u8 = new StringBuilder();
        // Pending group state: tsSize comes from the last #EXTINF, and firstBkIndex is parsed from
        // the group's first .data name. bkIndex counts #EXTINF lines starting from -1, so the
        // first entry is 0, and bkCount counts the .data lines seen since then.
        long tsSize = -1;
        int firstBkIndex = -1;
        int bkIndex = -1;
        int bkCount = 0;
        try {
            String line = reader.readLine();
            do {
                if (line == null) break;
                if (!TextUtils.isEmpty(line)) {
                    // The flush runs before the new #EXTINF bumps bkIndex, so the virtual name
                    // carries the previous entry's number. Example: #EXTINF, seg-5.data,
                    // seg-6.data, #EXTINF emits block-0.data with first index 5 and count 2.
                    if (line.startsWith("#EXTINF") && bkCount != 0) {
                        String virtualBkName = "block-" + bkIndex + ".data";
                        Logger.debugFormat(TAG, "convertToStandardM3u8 key: %s tsSize: %s firstBkIndex: %s bkCount: %s",
                                virtualBkName, tsSize, firstBkIndex, bkCount);
                        TsBlockInfo bkInfo = new TsBlockInfo();
                        bkInfo.setTsSize(tsSize);
                        bkInfo.setFirstRequestIndex(firstBkIndex);
                        bkInfo.setRequestIndexCount(bkCount);
                        bkInfo.setTsId(bkIndex);
                        bkInfoMap.put(virtualBkName, bkInfo);
                        newM3u8.append(virtualBkName);
                        newM3u8.append('\n');
                        firstBkIndex = -1;
                        bkCount = 0;
                        tsSize = -1;
                    }
                    if (line.startsWith("#EXTINF")) {
                        String tsSizeStr = matchSecondGroup(line, M3u8Patterns.extInfPattern);
                        Logger.debugFormat(TAG, "tsSizeStr: %s", tsSizeStr);
                        if (!TextUtils.isEmpty(tsSizeStr)) {
                            // Long.parseLong throws NumberFormatException on a non-numeric size;
                            // that lands in the Exception catch below, and the whole conversion
                            // returns null.
                            tsSize = Long.parseLong(tsSizeStr);
                        }
                        bkIndex++;
                    }
                    // Same flush for the last entry; a trailing group with no #EXT-X-ENDLIST after
                    // it is neither emitted nor recorded in the map.
                    if (line.startsWith("#EXT-X-ENDLIST") && bkCount != 0) {
                        String virtualBkName = "block-" + bkIndex + ".data";
                        Logger.infoFormat(TAG, "convertToStandardM3u8 key: %s tsSize: %s firstBkIndex: %s bkCount: %s",
                                virtualBkName, tsSize, firstBkIndex, bkCount);
                        TsBlockInfo bkInfo = new TsBlockInfo();
                        bkInfo.setTsSize(tsSize);
                        bkInfo.setFirstRequestIndex(firstBkIndex);
                        bkInfo.setRequestIndexCount(bkCount);
                        bkInfo.setTsId(bkIndex);
                        bkInfoMap.put(virtualBkName, bkInfo);
                        newM3u8.append(virtualBkName);
                        newM3u8.append('\n');
                        firstBkIndex = -1;
                        bkCount = 0;
                        tsSize = -1;
                    }
                    // Tag lines are copied, except #EXT-X-VIDEO-INF, which is left out. The .data
                    // lines are never copied, only counted, so each group survives as the one
                    // virtual line written at its flush.
                    if (line.startsWith("#") && !line.startsWith("#EXT-X-VIDEO-INF")) {
                        newM3u8.append(line);
                        newM3u8.append('\n');
                    } else if (line.contains(".data")) {
                        if (bkCount == 0) {
                            // Only the group's first name is parsed. The text before its first '.'
                            // is split on '-', and the last piece is the index, so "seg-12.data"
                            // gives 12. A name with no '-' before its first '.' only logs, and
                            // firstBkIndex stays -1.
                            String[] split = line.split("\\.");
                            if (split.length > 1) {
                                String[] bkIndexSplit = split[0].split("-");
                                if (bkIndexSplit.length > 1) {
                                    firstBkIndex = Integer.parseInt(bkIndexSplit[bkIndexSplit.length - 1]);
                                } else {
                                    Logger.errorFormat(TAG, "m3u8 format failed, line[%s]", line);
                                }
                            } else {
                                Logger.errorFormat(TAG, "m3u8 format failed, line[%s]", line);
                            }
                        }
                        bkCount++;
                    }
                }
                line = reader.readLine();
            } while (line != null);
            // The reader is closed on every exit: here on success, in the catch before returning
            // null, and in the Throwable branch before rethrowing.
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pair holds the rewritten text and the map keyed by virtual name, e.g.
            // "block-0.data" to first index 5, count 2 and tsId 0.
            return Pair.create(newM3u8.toString(), bkInfoMap);
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger.error(TAG, "m3u8 convert to standard m3u8 content failed!");
            try {
                reader.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return null;
        } catch (Throwable th) {
            try {
                reader.close();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            throw th;
        }
    }


    /**
     * Null or empty input returns null without parsing; otherwise the bytes are taken and read
     * back with the platform default charset.
     */
    public static Pair<String, Map<String, TsBlockInfo>> convertStringToStandardM3u8(String m3u8Str) {
        if (TextUtils.isEmpty(m3u8Str)) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(m3u8Str.getBytes());
        return convertToStandardM3u8(new BufferedReader(new InputStreamReader(byteArrayInputStream)));
    }

    /**
     * Streams the same rewrite into standardM3u8 but keeps no block map and has no empty-line
     * check; empty lines match neither branch and are dropped anyway. A missing source only logs
     * and leaves standardM3u8 untouched, and any Exception is printed but not rethrown.
     */
    public static void convertFileToStandardM3u8(File originM3u8, File standardM3u8) {
        if (originM3u8 == null || !originM3u8.exists()) {
            Logger.info(TAG, "m3u8 file not exist");
            return;
        }
        BufferedReader reader = null;
        InputStreamReader isr = null;
        OutputStream os = null;
        try {
            isr = new InputStreamReader(new FileInputStream(originM3u8));
            reader = new BufferedReader(isr);
            os = new FileOutputStream(standardM3u8);
            String line;
            int bkCount = 0;
            int firstBkIndex = -1;
            int bkIndex = -1;
            line = reader.readLine();
            long tsSize = -1;
            do {
                if (line == null) break;
                // Flushes here write only the virtual name; tsSize and firstBkIndex are logged and
                // then reset.
                if (line.startsWith("#EXTINF") && bkCount != 0) {
                    String virtualBkName = "block-" + bkIndex + ".data";
                    Logger.debugFormat(TAG, "convertToStandardM3u8File virtualBkName: %s tsSize: %s firstBkIndex: %s bkCount: %s",
                            virtualBkName, tsSize, firstBkIndex, bkCount);
                    os.write(virtualBkName.getBytes());
                    os.write("\n".getBytes());
                    tsSize = -1;
                    firstBkIndex = -1;
                    bkCount = 0;
                }
                if (line.startsWith("#EXTINF")) {
                    // A non-numeric size throws out to the catch below, which prints it and closes
                    // the streams; lines already written stay in standardM3u8.
                    String tsSizeStr = matchSecondGroup(line, M3u8Patterns.extInfPattern);
                    Logger.debugFormat(TAG, "tsSizeStr: %s", tsSizeStr);
                    if (!TextUtils.isEmpty(tsSizeStr)) {
                        tsSize = Long.parseLong(tsSizeStr);
                    }
                    bkIndex++;
                }
                if (line.startsWith("#EXT-X-ENDLIST") && bkCount != 0) {
                    String virtualBkName = "block-" + bkIndex + ".data";
                    Logger.infoFormat(TAG, "convertToStandardM3u8File virtualBkName: %s tsSize: %s firstBkIndex: %s bkCount: %s",
                            virtualBkName, tsSize, firstBkIndex, bkCount);
                    os.write(virtualBkName.getBytes());
                    os.write("\n".getBytes());
                    tsSize = -1;
                    firstBkIndex = -1;
                    bkCount = 0;
                }
                if (line.startsWith("#") && !line.startsWith("#EXT-X-VIDEO-INF")) {
                    os.write(line.getBytes());
                    os.write("\n".getBytes());
                } else if (line.contains(".data")) {
                    if (bkCount == 0) {
                        String[] split = line.split("\\.");
                        if (split.length > 1) {
                            String[] bkIndexSplit = split[0].split("-");
                            if (bkIndexSplit.length > 1) {
                                firstBkIndex = Integer.parseInt(bkIndexSplit[bkIndexSplit.length - 1]);
                            } else {
                                Logger.errorFormat(TAG, "m3u8 format failed, line[%s]", line);
                            }
                        } else {
                            Logger.errorFormat(TAG, "m3u8 format failed, line[%s]", line);
                        }
                    }
                    bkCount++;
                }
                line = reader.readLine();
            } while (line != null);
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            try {
                os.close();
            } catch (IOException e10) {
                e10.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * Does nothing for empty input. Otherwise it finds the #EXT-X-VIDEO-INF line and passes it,
     * possibly null, to parseVideoInfoJson, which logs and returns when it gets null.
     */
    public static void parseVideoInfo(String m3u8, ProgressListener progressListener) {
        if (!TextUtils.isEmpty(m3u8)) {
            String videoInfo = extractVideoInfoLine(m3u8);
            Logger.infoFormat(TAG, "videoInfo: %s", videoInfo);
            parseVideoInfoJson(videoInfo, progressListener);
        }
    }

    /**
     * Builds the same "block-N.data" form that the converters and parseM3U8Info build by
     * concatenation.
     */
    public static String getBlockFileName(int bkIndex) {
        return String.format("block-%d.data", bkIndex);
    }

    /**
     * Returns group 2 of the first match. It returns null if the pattern is null, nothing matches,
     * or the pattern does not have exactly two groups. The #EXTINF callers read the size from
     * group 2 and the duration, via matchFirstGroup, from group 1.
     */
    private static String matchSecondGroup(String value, Pattern pattern) {
        if (pattern == null) return null;
        Matcher matcher = pattern.matcher(value);
        if (!matcher.find() || matcher.groupCount() != 2) return null;
        return matcher.group(2);
    }

    private static String matchFirstGroup(String value, Pattern pattern) {
        if (pattern == null) return null;
        Matcher matcher = pattern.matcher(value);
        if (!matcher.find() || matcher.groupCount() != 2) return null;
        return matcher.group(1);
    }

    /**
     * Returns the first line containing #EXT-X-VIDEO-INF, or null when no line does. A null input
     * fails at getBytes, is caught, and also yields null.
     */
    public static String extractVideoInfoLine(String m3u8Content) {
        BufferedReader br = null;
        String videoInfo = null;
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(m3u8Content.getBytes());
            br = new BufferedReader(new InputStreamReader(bais));
            while (true) {
                videoInfo = br.readLine();
                if (videoInfo == null || videoInfo.contains("#EXT-X-VIDEO-INF")) {
                    break;
                }
            }
            try {
                br.close();
                bais.close();
            } catch (Exception e) {
                return videoInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e2) {
                    return videoInfo;
                }
            }
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e2) {
                return videoInfo;
            }
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e2) {
                    throw th;
                }
            }
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e2) {
                throw th;
            }
            throw th;
        }
        return videoInfo;
    }

    /**
     * True only for a non-null pair with non-empty text and at least one block entry, so a
     * playlist whose .data groups were never flushed counts as invalid.
     */
    public static boolean isValidStandardM3u8(Pair<String, Map<String, TsBlockInfo>> m3u8) {
        return (m3u8 == null
                || TextUtils.isEmpty(m3u8.first)
                || m3u8.second == null
                || m3u8.second.size() <= 0) ? false : true;
    }

    public static void parseM3U8Info(String url, boolean isLocalFile, File originM3u8,
                                     HashMap<String, String> headers, ParseCallback callback) throws M3u8FormatException, IOException {
        String _m3u8Content;
        BufferedReader reader;

        InputStreamReader isr;
        Logger.debugFormat(TAG, "parseM3U8Info videoUrl: %s isLocalFile: %s", url, isLocalFile);
        // url must parse as a URL even for a local file, since the roots below are always taken
        // from it.
        URL urlObj = new URL(url);
        if (isLocalFile) {
            isr = new InputStreamReader(new FileInputStream(originM3u8));
            reader = new BufferedReader(isr);
            _m3u8Content = null;
        } else {
            // Remote text is downloaded with the given headers, must be non-empty, and goes
            // through GzipUtils.decompressGzip. That decompressed text is what the callback later
            // receives; the local branch hands it null.
            String m3u8Content2 = HttpConnections.download(url, headers);
            if (TextUtils.isEmpty(m3u8Content2)) {
                throw new RuntimeException("download m3u8 failed, m3u8Content:" + m3u8Content2);
            }
            _m3u8Content = GzipUtils.decompressGzip(m3u8Content2);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(_m3u8Content.getBytes());
            reader = new BufferedReader(new InputStreamReader(byteArrayInputStream));
            isr = null;
        }

        final String rootUrl = url.substring(0, url.indexOf("index.mpq"));
        final String protocolStr = url.substring(0, url.indexOf(urlObj.getPath()) + 1);
        PlaylistInfo playlistInfo = new PlaylistInfo(url, rootUrl, protocolStr);
        // Pending-segment state, reset after every flush: functionNumber is the first request
        // index and requestIndex the count of .data lines, plus duration, size, discontinuity and
        // key fields. bkIndex counts #EXTINF lines from -1.
        int functionNumber = -1;
        float segmentDuration = 0.0f;
        String bkIv = null;
        boolean isEncrypt = false;
        int bkIndex = -1;
        long tsSize = -1;
        String bkKeyUrl = null;
        String bkKeyMethod = null;
        int requestIndex = 0;
        boolean hasEncryptKey = false;
        boolean hasDiscontinuity = false;
        String videoInfoUrl = null;
        // Becomes true on the first #EXT line of any kind. Before that, any other line, empty or
        // "#"-prefixed included, throws M3u8FormatException, so the first line must start with
        // #EXT.
        boolean hasEndListString = false;
        int sequenceMode = 0;
        int version = 0;
        int targetDuration = 0;
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                break;
            }
            if (line.startsWith("#EXT")) {
                if (line.startsWith("#EXTINF")) {
                    // The flush comes before the new #EXTINF is read, so the SegmentInfo gets the
                    // duration and size parsed at the previous #EXTINF. Discontinuity and key
                    // state set since that point go with it.
                    if (requestIndex != 0) {
                        String bkKey = "block-" + bkIndex + ".data";
                        SegmentInfo segmentInfo = new SegmentInfo();
                        segmentInfo.setTsSize(tsSize);
                        segmentInfo.setFirstRequestIndex(functionNumber);
                        segmentInfo.setRequestIndexCount(requestIndex);
                        segmentInfo.setBlockName(bkKey);
                        segmentInfo.setDuration(segmentDuration);
                        segmentInfo.setDiscontinuity(hasDiscontinuity);
                        // Key fields are copied only when a key tag was seen since the last flush;
                        // isEncrypt is then cleared, so each later segment needs its own key tag.
                        if (isEncrypt) {
                            segmentInfo.setKeyInfo(bkKeyMethod, bkKeyUrl, bkIv);
                        }
                        playlistInfo.addSegment(segmentInfo);
                        functionNumber = -1;
                        segmentDuration = 0.0f;
                        bkIv = null;
                        tsSize = -1;
                        bkKeyUrl = null;
                        bkKeyMethod = null;
                        requestIndex = 0;
                        hasDiscontinuity = false;
                        isEncrypt = false;
                    }
                    // Group 1 is the duration and group 2 the size; each keeps its reset value,
                    // 0.0 or -1, when missing.
                    String durationStr = matchFirstGroup(line, M3u8Patterns.extInfPattern);
                    String tsSizeStr = matchSecondGroup(line, M3u8Patterns.extInfPattern);
                    if (!TextUtils.isEmpty(durationStr)) {
                        segmentDuration = Float.parseFloat(durationStr);
                    }
                    if (!TextUtils.isEmpty(tsSizeStr)) {
                        tsSize = Long.parseLong(tsSizeStr);
                    }
                    bkIndex++;
                } else {
                    // Header tags use single-group patterns; a non-numeric value throws
                    // NumberFormatException out of parseM3U8Info.
                    if (line.startsWith("#EXT-X-TARGETDURATION")) {
                        String targetDurationStr = matchSingleGroup(line, M3u8Patterns.targetDurationPattern);
                        if (!TextUtils.isEmpty(targetDurationStr)) {
                            targetDuration = Integer.parseInt(targetDurationStr);
                        }
                    } else if (line.startsWith("#EXT-X-VERSION")) {
                        String versionStr = matchSingleGroup(line, M3u8Patterns.versionPattern);
                        if (!TextUtils.isEmpty(versionStr)) {
                            version = Integer.parseInt(versionStr);
                        }
                    } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                        String mediaSequenceStr = matchSingleGroup(line, M3u8Patterns.mediaSequencePattern);
                        if (!TextUtils.isEmpty(mediaSequenceStr)) {
                            sequenceMode = Integer.parseInt(mediaSequenceStr);
                        }
                    } else if (line.startsWith("#EXT-X-DISCONTINUITY")) {
                        hasEndListString = true;
                        // The flag is cleared again after the next flush.
                        hasDiscontinuity = true;
                    } else if (line.startsWith("#EXT-X-ENDLIST")) {
                        // Flushes the last group and sets hasEncryptKey, which is the value later
                        // passed to setEndList. Without this tag the trailing group is never
                        // added, and end-list stays false.
                        if (requestIndex != 0) {
                            String bkKey = "block-" + bkIndex + ".data";
                            SegmentInfo segmentInfo = new SegmentInfo();
                            segmentInfo.setTsSize(tsSize);
                            segmentInfo.setFirstRequestIndex(functionNumber);
                            segmentInfo.setRequestIndexCount(requestIndex);
                            segmentInfo.setBlockName(bkKey);
                            segmentInfo.setDuration(segmentDuration);
                            segmentInfo.setDiscontinuity(hasDiscontinuity);
                            if (isEncrypt) {
                                segmentInfo.setKeyInfo(bkKeyMethod, bkKeyUrl, bkIv);
                            }
                            playlistInfo.addSegment(segmentInfo);
                            functionNumber = -1;
                            segmentDuration = 0.0f;
                            bkIv = null;
                            tsSize = -1;
                            bkKeyUrl = null;
                            bkKeyMethod = null;
                            requestIndex = 0;
                            hasEndListString = true;
                            hasDiscontinuity = false;
                            hasEncryptKey = true;
                            isEncrypt = false;
                        } else {
                            hasEndListString = true;
                            hasEncryptKey = true;
                        }
                    } else if (line.startsWith("#EXT-X-VIDEO-INF")) {
                        // The last non-empty value wins and goes to setVideoInfo.
                        String videoInfo = matchSingleGroup(line, M3u8Patterns.videoInfPattern);
                        if (!TextUtils.isEmpty(videoInfo)) {
                            videoInfoUrl = videoInfo;
                        }
                    } else if (line.startsWith("#EXT-X-KEY")) {
                        // The IV is read for any method other than NONE, but a key URL is resolved
                        // only for AES-128 with KEYFORMAT identity or absent.
                        bkKeyMethod = matchStringGroup(line, M3u8Patterns.keyMethodPattern);
                        String keyFormat = matchStringGroup(line, M3u8Patterns.keyFormatPattern);
                        if (!"NONE".equals(bkKeyMethod)) {
                            bkIv = matchStringGroup(line, M3u8Patterns.keyIvPattern);
                            if (("identity".equals(keyFormat) || keyFormat == null) && "AES-128".equals(bkKeyMethod)) {
                                String keyUri = matchSingleGroup(line, M3u8Patterns.keyUriPattern);
                                if (keyUri != null) {
                                    if (keyUri.startsWith("/")) {
                                        String rootUrl2 = keyUri.substring(0, keyUri.indexOf(47, 1));
                                        bkKeyUrl = url.substring(0, url.indexOf(rootUrl2)) + keyUri;
                                    } else if (keyUri.startsWith("http") || keyUri.startsWith("https")) {
                                        bkKeyUrl = keyUri;
                                    } else {
                                        bkKeyUrl = rootUrl + keyUri;
                                    }
                                }
                            }
                        }
                        // any key tag, "NONE" included, attaches the key info to the next segment
                        isEncrypt = true;
                    }
                }
                hasEndListString = true;
            } else if (hasEndListString) {
                // Only lines ending in ".data" count; other untagged lines after the first tag are
                // ignored. The first line of each group gives functionNumber, parsed the same way
                // the converters parse firstBkIndex.
                if (line.endsWith(".data")) {
                    if (requestIndex == 0) {
                        String[] split = line.split("\\.");
                        if (split.length > 1) {
                            String[] split2 = split[0].split("-");
                            if (split2.length > 1) {
                                functionNumber = Integer.parseInt(split2[split2.length - 1]);
                            } else {
                                Logger.errorFormat(TAG, "m3u8 format failed, line[%s]", line);
                            }
                        } else {
                            Logger.errorFormat(TAG, "m3u8 format failed, line[%s]", line);
                        }
                    }
                    requestIndex++;
                }
            } else {
                // Reached only for an untagged line before any #EXT tag.
                throw new M3u8FormatException("M3U8 File content error");
            }
        }
        if (isr != null) {
            isr.close();
        }
        reader.close();
        // Header values keep 0 or null when their tags are absent; the callback is optional.
        playlistInfo.setTargetDuration(targetDuration);
        playlistInfo.setVersion(version);
        playlistInfo.setMediaSequence(sequenceMode);
        playlistInfo.setEndList(hasEncryptKey);
        playlistInfo.setVideoInfo(videoInfoUrl);
        if (callback != null) {
            callback.onParsed(playlistInfo, _m3u8Content);
        }
    }

    /**
     * Unlike matchSingleGroup there is no group-count check, so the pattern must have at least one
     * group; it returns group 1 of the first match.
     */
    private static String matchStringGroup(String value, Pattern pattern) {
        if (pattern == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    /**
     * The pattern must have exactly one group; otherwise this returns null.
     */
    private static String matchSingleGroup(String value, Pattern pattern) {
        if (pattern == null) return null;
        Matcher matcher = pattern.matcher(value);
        if (!matcher.find() || matcher.groupCount() != 1) return null;
        return matcher.group(1);
    }

    public static void parseVideoInfoJson(String videoInfo, ProgressListener progressListener) {
        if (TextUtils.isEmpty(videoInfo)) {
            Logger.error(TAG, "can not get video info from m3u8");
            return;
        }
        // Takes everything after the first ':', so "#EXT-X-VIDEO-INF:{...}" leaves the JSON
        // object. width and height must read as ints.
        String videoInfoJsonStr = videoInfo.substring(videoInfo.indexOf(":") + 1);
        try {
            JSONObject videoInfoJson = new JSONObject(videoInfoJsonStr);
            int widthVideo = Integer.parseInt(videoInfoJson.getString("width"));
            int heightVideo = Integer.parseInt(videoInfoJson.getString("height"));
            String displayAspectRatio = videoInfoJson.getString("display_aspect_ratio");
            String sampleAspectRatio = videoInfoJson.getString("sample_aspect_ratio");
            Logger.infoFormat(TAG, "widthVideo[%s], heightVideo[%s], display_aspect_ratio[%s], sample_aspect_ratio[%s]",
                    widthVideo, heightVideo, displayAspectRatio, sampleAspectRatio);
            // Ratios are "num:den" strings. Only JSONException is caught, so a ratio without ':'
            // or with a non-numeric part throws to the caller.
            String[] readAspectRatios = displayAspectRatio.split(":");
            String[] scaleAspectRatios = sampleAspectRatio.split(":");
            int readAspectRatio1 = Integer.parseInt(readAspectRatios[0]);
            int readAspectRatio2 = Integer.parseInt(readAspectRatios[1]);
            int scaleAspectRatio1 = Integer.parseInt(scaleAspectRatios[0]);
            int scaleAspectRatio2 = Integer.parseInt(scaleAspectRatios[1]);
            int widthVideo2 = widthVideo;
            int heightVideo2 = heightVideo;
            // Width is scaled by the sample aspect ratio with integer division: 720 wide with 4:3
            // gives 960, and 720 with 32:27 gives 853. Height is kept as is, and a zero
            // denominator leaves width unchanged.
            if (scaleAspectRatio2 != 0) {
                widthVideo2 = (scaleAspectRatio1 * widthVideo) / scaleAspectRatio2;
            }
            double aspectRatio = 0.0;
            Logger.infoFormat(TAG, "parseVideoInfoJson aspectRatio: %s widthVideo: %s heightVideo: %s width: %s height: %s",
                    aspectRatio, widthVideo, heightVideo, widthVideo2, heightVideo2);
            if (progressListener != null) {
                progressListener.onProgress(aspectRatio, widthVideo2, heightVideo2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
