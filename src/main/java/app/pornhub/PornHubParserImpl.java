/*
 * Scrapes listing and watch pages with jsoup into PageList and PornHubPlayUrl objects for the
 * IPornHubParser interface. On a listing page, each video box becomes a PornHubData entry, and the
 * page's current and total page numbers are recorded. A watch page is fetched once and then run
 * through a chain of extractors in a fixed order, each writing into the same PornHubPlayUrl until
 * hasPlayUrl reports a filled quality slot. Every extractor passes the links it finds through
 * setPlayUrlByQuality, which picks the slot from digits in the URL. The network calls block the
 * calling thread.
 */
package app.pornhub;

import android.text.TextUtils;
import android.util.Log;

import app.log.Logger;

import com.cv.media.lib.dex.api.pornhub.IPornHubParser;
import com.cv.media.lib.dex.api.pornhub.pojo.PageList;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubData;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubPage;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubPlayUrl;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PornHubParserImpl implements IPornHubParser {

    /**
     * True when at least one of the four quality slots holds a non-empty URL. A title alone does
     * not count, so a result carrying only a title keeps the extractor chain going.
     */
    private static boolean hasPlayUrl(PornHubPlayUrl phPlayUrl) {
        if (phPlayUrl == null) {
            return false;
        }
        return !TextUtils.isEmpty(phPlayUrl.getUrl1080p())
                || !TextUtils.isEmpty(phPlayUrl.getUrl720p())
                || !TextUtils.isEmpty(phPlayUrl.getUrl480p())
                || !TextUtils.isEmpty(phPlayUrl.getUrl240p());
    }

    /**
     * Builds a PageList from a listing page and returns null only for a null document. When the
     * pages_wrapper block is absent, the PornHubPage fields stay unset.
     */
    private static PageList parsePageDocument(Document document) {
        if (document == null) {
            return null;
        }
        ArrayList<PornHubData> data = new ArrayList<>();

        PornHubPage curPage = new PornHubPage();
        Elements videoBoxDivs = document.getElementsByClass("video-box four-column video_block_wrapper");
        if (videoBoxDivs != null) {
            for (Element div : videoBoxDivs) {
                //playUrl icon rating title and so on
                Elements aTagLink = div.select("a");
                // Elements.attr returns the href of the first matched anchor that has one, or an
                // empty string if none does.
                String playUrl = aTagLink != null ? aTagLink.attr("href") : "";

                Elements boxImageClass = div.getElementsByClass("video-box-image");
                String icon = "";
                if (boxImageClass != null && boxImageClass.html().indexOf("http") >= 0) {
                    // Cuts the image HTML from its first "http". If there is none, the icon
                    // stays empty.
                    icon = boxImageClass.html().substring(boxImageClass.html().indexOf("http"));
                }
                if (!StringUtils.isEmpty(icon))
                    icon = icon.substring(0, icon.indexOf("\""));

                // The text of the video-box-views element is what gets stored as rating.
                Elements boxViewClass = div.getElementsByClass("video-box-views");
                String rating = boxViewClass != null ? boxViewClass.text() : "";

                Elements boxDurationClass = div.getElementsByClass("video-duration");
                String duration = boxDurationClass != null ? boxDurationClass.text() : "";

                Elements boxTitleClass = div.getElementsByClass("video-box-title");
                String title = boxTitleClass != null ? boxTitleClass.text() : "";
                PornHubData item = new PornHubData();
                item.setDuration(duration);
                item.setIcon(icon);
                item.setPlayUrl(playUrl);
                item.setRating(rating);
                item.setTitle(title);
                data.add(item);
            }

            Element pagesUl = document.getElementById("pages_wrapper");
            if (pagesUl != null) {
                Elements pageElement = pagesUl.getElementsByTag("ul");
                // data-max is read from the first ul that carries that attribute. Both page values
                // are kept as raw strings, so callers must parse them.
                String total = pageElement != null ? pageElement.attr("data-max") : "";

                // The current page is the text of the elements with class current inside the first
                // ul. If there are several such elements, their texts are joined with spaces.
                String currentPage = pageElement != null && pageElement.size() > 0 && pageElement.get(0) != null
                        ? pageElement.get(0).getElementsByClass("current").text()
                        : "";
                curPage.setCurrentPage(currentPage);
                curPage.setTotalPages(total);
            }
        }

        PageList pageList = new PageList();
        pageList.setPornDataList(data);
        pageList.setPage(curPage);

        return pageList;
    }

    /**
     * First extractor: takes every link in the downloadModal block, resolves it to an absolute URL
     * against the page's address and files it by quality. A link that cannot be resolved becomes
     * an empty string, matches no quality and is dropped.
     */
    private static PornHubPlayUrl parseDownloadModal(Document document) {
        if (document == null) {
            return null;
        }

        PornHubPlayUrl playUrl = new PornHubPlayUrl();
        Elements titleElements = document.getElementsByClass("watchVideoTitle");
        if (titleElements != null) {
            playUrl.setTitle(titleElements.text());
        }

        Element downloadModal = document.getElementById("downloadModal");
        if (downloadModal != null) {
            ArrayList<Element> downloadATags = downloadModal.select("a");
            if (downloadATags != null) {
                for (Element tag : downloadATags) {
                    String url = tag.absUrl("href");
                    setPlayUrlByQuality(playUrl, url);
                }
            }
        }
        return playUrl;
    }

    /**
     * Fallback used when the download block yields nothing. It runs four extractors in order
     * (remote mediaDefinition, inline mediaDefinition, video tag, raw container HTML) and stops at
     * the first one that fills a quality slot. If all four fail, the result is still returned,
     * carrying just the title.
     */
    private static PornHubPlayUrl parseWatchDocument(Document document) {
        if (document == null) {
            return null;
        }
        PornHubPlayUrl playUrl = new PornHubPlayUrl();
        Elements titleElements = document.getElementsByClass("watchVideoTitle");
        if (titleElements != null) {
            playUrl.setTitle(titleElements.text());
        }

        //先解析 PlayUrl20210604，
        Elements watchVideoRemote = document.getElementsByClass("watchVideo watchContent row grid-row-sub");
        if (watchVideoRemote != null) {
            parseMediaDefinitionsRemote(watchVideoRemote, playUrl);
            if (hasPlayUrl(playUrl)) {
                return playUrl;
            }

            //再解析 PlayUrl20210407
            parseMediaDefinitions(watchVideoRemote, playUrl);
            if (hasPlayUrl(playUrl)) {
                return playUrl;
            }

            // The third attempt reads src attributes directly from the video markup.
            parseVideoContainer(watchVideoRemote, playUrl);
            if (hasPlayUrl(playUrl)) {

                return playUrl;
            }
        }

        // The last attempt looks up elements by a different class string from the one used above.
        Elements watchVideoElements = document.getElementsByClass("watchVideo watchContent row");
        if (watchVideoElements != null) {
            //解析 PlayUrlOrigin
            parseOriginalVideo(watchVideoElements, playUrl);
            if (hasPlayUrl(playUrl)) {
                return playUrl;
            }
        }
        return playUrl;
    }

    /**
     * Looks only at the first element. It stops if that element has no videoContainer; otherwise
     * it takes the src of the first video tag, or of the player-html5 element when there is no
     * video tag. Any exception is logged, and slots already set stay as they are.
     */
    private static void parseVideoContainer(Elements watchVideoElements, PornHubPlayUrl playUrl) {
        try {
            for (Element element : watchVideoElements) {
                Element container = element.getElementById("videoContainer");
                if (container == null) {
                    break;
                }
                Elements videoTagElements = container.getElementsByTag("video");

                // This loop only reaches the first video tag; the break skips the rest.
                for (Element videoTagElement : videoTagElements) {
                    setPlayUrlByQuality(playUrl, videoTagElement.attr("src"));
                    break;
                }
                if (videoTagElements == null || videoTagElements.size() == 0) {
                    Element videoId = container.getElementById("player-html5");
                    setPlayUrlByQuality(playUrl, videoId.attr("src"));
                }
                break;
            }
        } catch (Exception e) {
            Logger.error("DefaultPornHubParser", "parsePlayUrl_20201221 error");
        }
    }

    /**
     * Serialises the matched elements back to HTML and scans that text for mediaDefinition arrays,
     * filing every videoUrl by quality. A malformed array or an entry without videoUrl throws,
     * which ends the scan for all later matches but keeps the slots set so far.
     */
    private static void parseMediaDefinitions(Elements watchVideoElements, PornHubPlayUrl playUrl) {
        try {
            String tmpValue = watchVideoElements.toString();
            // The match is lazy up to the first closing bracket, and group() keeps the prefix,
            // which replaceFirst then strips. For example, mediaDefinition:
            // [{"videoUrl":"/v/720p.mp4"}] leaves [{"videoUrl":"/v/720p.mp4"}], a one-entry array
            // that sets the 720 slot.
            String regex = "mediaDefinition:\\s*\\[(.*?)\\]";

            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher(tmpValue);
            while (matcher.find()) {
                String mediaDefinition_json_value = matcher.group();
                String json = mediaDefinition_json_value.replaceFirst("mediaDefinition:", "");
                JSONArray array = new JSONArray(json);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String value = object.getString("videoUrl");
                    setPlayUrlByQuality(playUrl, value);
                }
                System.out.println(matcher.group());
            }
        } catch (Exception e) {
            Log.e("DefaultPornHubParser", "parsePlayUrl_20210407 error : " + e);
        }
    }

    /**
     * Runs the same scan as parseMediaDefinitions, except that each videoUrl is treated as a path
     * and fetched from the fixed site root also used by getFullUrl. The response body must itself
     * be a JSON array of objects with videoUrl, and each of those URLs is filed by quality.
     */
    private static void parseMediaDefinitionsRemote(Elements watchVideoElements, PornHubPlayUrl playUrl) {
        try {
            String tmpValue = watchVideoElements.toString();
            String regex = "mediaDefinition:\\s*\\[(.*?)\\]";

            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher(tmpValue);
            while (matcher.find()) {
                String mediaDefinition_json_value = matcher.group();
                String json = mediaDefinition_json_value.replaceFirst("mediaDefinition:", "");
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String value = object.getString("videoUrl");
                    try {
                        // ignoreContentType makes jsoup return a JSON body instead of rejecting
                        // the non-HTML content type. A failed fetch or parse is logged, and the
                        // loop moves on to the next entry.
                        Connection.Response response = Jsoup.connect("https://www.youporn.com" + value)
                                .ignoreContentType(true)
                                .execute();
                        JSONArray jArray = new JSONArray(response.body());
                        for (int j = 0; j < jArray.length(); j++) {
                            JSONObject object2 = jArray.getJSONObject(j);
                            String value2 = object2.getString("videoUrl");
                            setPlayUrlByQuality(playUrl, value2);
                        }
                        // Once any slot is filled, the remaining entries of this array are
                        // skipped, but later mediaDefinition matches are still processed.
                        if (hasPlayUrl(playUrl)) {
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("vesk", "e : " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DefaultPornHubParser", "parsePlayUrl_20210604 error : " + e);
        }
    }

    /**
     * Cuts the first URL out of the container HTML and passes it through StringEscapeUtils before sorting it by
     * quality.
     */
    private static void parseOriginalVideo(Elements watchVideoElements, PornHubPlayUrl playUrl) {
        // Only the first element is examined. If it has no videoContainer, nothing is set.
        try {
            for (Element element : watchVideoElements) {
                Element videoContainer = element.getElementById("videoContainer");
                if (videoContainer == null) {
                    break;
                }

                String contrainerHtml = videoContainer.html();
                String content = contrainerHtml.substring(contrainerHtml.indexOf("http"));
                if (!StringUtils.isEmpty(content)) {
                    String tmp = content.substring(0, content.indexOf("\""));
                    tmp = StringEscapeUtils.unescapeJava(tmp);
                    String url = StringEscapeUtils.unescapeHtml4(tmp);
                    setPlayUrlByQuality(playUrl, url);
                }
                break;
            }
        } catch (Exception e) {
            Logger.error("DefaultPornHubParser", "parsePlayUrl_origin error");
        }
    }

    /**
     * Files url into the first slot whose digits it contains, checking 1080, 720, 480 and 240 in
     * that order, so .../1080P_720K.mp4 goes to the 1080 slot. A URL containing none of these,
     * including an empty one, is dropped, and a later URL of the same quality replaces the earlier
     * one. A null playUrl or url is ignored.
     */
    private static void setPlayUrlByQuality(PornHubPlayUrl playUrl, String url) {
        if (playUrl == null || url == null) {
            return;
        }
        Logger.info("DefaultPornHubParser", "url = " + url);
        if (url.contains("1080")) {
            playUrl.setUrl1080p(url);

        } else if (url.contains("720")) {
            playUrl.setUrl720p(url);
        } else if (url.contains("480")) {
            playUrl.setUrl480p(url);
        } else if (url.contains("240")) {
            playUrl.setUrl240p(url);
        }
    }

    @Override
    public String getByPage(String url, int page) {
        return url + "?page=" + page;
    }

    @Override
    public String getFullUrl(String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("/")) {
            return "https://www.youporn.com" + url;
        }
        return "https://www.youporn.com/" + url;
    }

    @Override
    public boolean isYouPornUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!StringUtils.startsWith(url, "http") && !StringUtils.startsWith(url, "https")) {
            return false;
        }

        Pattern p = Pattern.compile("^.*(youporn.com\\/).*", Pattern.CASE_INSENSITIVE);
        return p.matcher(url).matches();
    }

    @Override
    public PageList parsePageList(String urlString) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        Document document = Jsoup.connect(urlString).get();
        return parsePageDocument(document);
    }

    @Override
    public PornHubPlayUrl parsePlayUrl(String urlString) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        Document document = Jsoup.connect(urlString).get();
        PornHubPlayUrl phPlayUrl = parseDownloadModal(document);
        if (hasPlayUrl(phPlayUrl)) {
            return phPlayUrl;
        }

        phPlayUrl = parseWatchDocument(document);
        return phPlayUrl;
    }
}
