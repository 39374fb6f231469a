/*
 * Loads feedback issues, player pickers and a Firebase config at construction, from bundled JSON
 * assets. The Firebase config comes from a saved preference string first and from the asset only
 * when that string is empty. The results sit in fields that the getters return, and that
 * self-rescheduling pollers replace once they fetch a non-empty result. switchToHot and
 * switchToMfc pick which feedback and config endpoints those pollers use. The fetch methods return
 * Rx observables that fetch a remote resource and, for strings and terms, fall back to a bundled
 * asset when the request errors. Localized strings are read from XML by finding a section element
 * and then an element named after the device language.
 */
package app.config2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.cv.media.server.model.MediaPlayType;
import com.google.gson.reflect.TypeToken;

import app.model.FirebaseConfig;
import app.model.PlayerPicker;
import app.config.FeedbackIssue;

import app.log.Logger;
import app.prefs.PreferenceStore;

import d.c.a.a.d.config.AssetReader;
import d.c.a.a.d.config.JsonListParser;
import d.c.a.a.d.config.PlayModeConfigParser;
import com.mm.droid.livetv.util.ThreadUtils;

import com.cv.media.lib.common_utils.util.JsonUtils;
import com.cv.media.lib.common_utils.util.VendorUtils;
import com.cv.media.lib.common_utils.util.io.StreamUtils;
import com.cv.media.lib.common_utils.provider.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Relies on a context and a handler inherited from BackgroundWorker. The handler runs the pollers
 * defined at the end of the class.
 */
public class ConfigManager extends BackgroundWorker {
    private static final String TAG = "c";
    /**
     * Prefix for every asset path opened here, for example config/stb/playerpicker.json.
     */
    private static final String CONFIG_DIR =
            "config" + File.separator;

    /**
     * Both creation paths lock on ConfigManager.class: init is static synchronized, and
     * getInstance uses a synchronized block with a recheck. Between them only one instance gets
     * built.
     */
    private static ConfigManager instance = null;

    /**
     * Stays null until a load or poll yields a non-empty list. Empty or failed results never
     * replace it.
     */
    private List<PlayerPicker> playerPickers;
    private List<FeedbackIssue> feedbackIssues;

    private FirebaseConfig firebaseConfig;

    /**
     * Null until switchToHot or switchToMfc is first called.
     */
    private RankType mode;
    /**
     * Starts as MPQ and changes only through setSource or a non-null result from sourcePoller.
     */
    private MediaPlayType source = MediaPlayType.MPQ;

    /**
     * Uses the given context. Later calls are ignored once an instance exists, so a different
     * context passed afterwards has no effect.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
    }



    /**
     * Private, so construction goes only through init or getInstance. All three loads run
     * synchronously on whatever thread creates the instance.
     */
    private ConfigManager(Context context) {
        super(context);

        // The main-thread flag is logged because the asset reads below block the constructing
        // thread.
        Logger.info(TAG, "isMainThread: " + ThreadUtils.isMainThread());

        // The three loads are independent of each other. Each one leaves its field null when its
        // asset yields nothing usable.
        loadFeedbackIssues();
        loadPlayerPickers();
        loadFirebaseConfig();
    }

    /**
     * Concatenates lines without their line breaks, so a stream holding "a\nb" returns "ab".
     */
    public static String readStream(InputStream is) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read failure the error is logged, and the text read so far is still returned.
            Logger.error(TAG, "Error in getAssetData, because "
                    + e.getMessage().toString());
        } finally {
            try {
                isr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * A string saved by mfcConfigPoller or hotConfigPoller takes priority over the bundled asset.
     * So after one successful poll, later launches start from the fetched config.
     */
    private void loadFirebaseConfig() {
        String config = PreferenceStore.getInstance().getString(
                "firebase_config", "");
        if (TextUtils.isEmpty(config)) {
            config = AssetReader.readAssetFile(CONFIG_DIR + "firebase" +
                    "/firebaseconfig.json", context);
        }
        // When both the preference and the asset are empty, firebaseConfig stays null.
        if (!TextUtils.isEmpty(config)) {
            firebaseConfig = JsonUtils.getGson()
                    .fromJson(config, FirebaseConfig.class);
        }
    }

    private void loadPlayerPickers() {
        String configJson = AssetReader.readAssetFile(CONFIG_DIR + "stb" +
                "/playerpicker.json", context);

        List<PlayerPicker> pickers = JsonListParser.fromJsonList
                (configJson, new TypeToken<List<PlayerPicker>>() {

                }.getType());
        // Only a non-empty parsed list is kept. A missing or empty asset leaves playerPickers null
        // until playerPickerPoller succeeds.
        if (pickers != null && pickers.size() > 0) {
            playerPickers = pickers;
        }
    }

    private void loadFeedbackIssues() {
        String json = AssetReader.readAssetFile(CONFIG_DIR + "stb" +
                "/feedback/issues.json", context);

        List<FeedbackIssue> types = JsonListParser.fromJsonList
                (json, new TypeToken<List<FeedbackIssue>>() {

                }.getType());
        // Same rule as the player pickers: an empty or unparsable asset leaves feedbackIssues
        // null.
        if (types != null && types.size() > 0) {
            feedbackIssues = types;
        }
    }

    /**
     * Lazily creates the instance with the application context from AppContextHolder when init has
     * not run yet.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(AppContextHolder
                            .getApplication());
                }
            }
        }
        return instance;
    }


    /**
     * Returns the unparsed response observable from getLoginTypeConfigs. Nothing here reads,
     * parses or caches it, so the subscriber handles the body.
     */
    public Observable<ResponseBody> fetchFeedbackOptionsMfc() {
        return ConfigApiClient.getInstance().getLoginTypeConfigs();
    }

    public RankType getMode() {
        return mode;
    }

    public MediaPlayType getSource() {
        return source;
    }

    /**
     * Returns the live field, which playerPickerPoller may later swap for a new list.
     */
    public List<PlayerPicker> getPlayerPickers() {
        return playerPickers;
    }

    /**
     * Emits the raw body of getQrCodeConfig. It does not update playerPickers; only
     * playerPickerPoller does that.
     */
    public Observable<ResponseBody> fetchPlayerPickers() {
        return ConfigApiClient.getInstance().getQrCodeConfig();
    }

    public List<FeedbackIssue> getFeedbackIssues() {
        return feedbackIssues;
    }

    /**
     * Requests the remote strings document and finds the "bind2" section, then the element named
     * after the current language. For example, <bind2><en>Text</en></bind2> with language "en"
     * yields "Text".
     */
    public Observable<String> fetchBind2Strings() {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody,
                InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources()
                            .getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream is) {
                try {
                    // A parse failure yields "" instead of an error, so subscribers always get a
                    // string once a stream is available.
                    return findXmlText(is, "bind2",
                            VendorUtils.getLanguageOrEmpty());
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    /**
     * Same pipeline as fetchBind2Strings, but it reads the "bind" section.
     */
    public Observable<String> fetchBindStrings() {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody,
                InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources()
                            .getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream is) {
                try {
                    return findXmlText(is, "bind",
                            VendorUtils.getLanguageOrEmpty());
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    /**
     * Fetches the terms page from getHotCloudTerms. On error it uses the bundled
     * config/terms/<language>.html, so a language without a bundled file ends in an error.
     */
    public Observable<Spanned> fetchTermsHtml() {
        return ConfigApiClient.getInstance().getHotCloudTerms().map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                String lang = VendorUtils.getLanguageOrEmpty();
                try {
                    AssetManager manager = context.getResources().getAssets();
                    return Observable.just(manager.open(CONFIG_DIR + "terms" + "/" + lang + ".html"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, Spanned>() {
            // Unlike the string lookups, a failure to read or convert the HTML is rethrown, so the
            // subscriber receives an error rather than empty text.
            @Override
            public Spanned apply(InputStream inputStream) {
                try {
                    return readHtml(inputStream);
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        });
    }

    /**
     * Emits the response's byte stream unread. The subscriber must consume and close it.
     */
    public Observable<InputStream> fetchStreamByUrl(String url) {
        return ConfigApiClient.getInstance().getConfigByPath(url).flatMap(new Function<ResponseBody, ObservableSource<InputStream>>() {
            @Override
            public ObservableSource<InputStream> apply(ResponseBody r) {
                // Building the emission by hand lets a failure in byteStream reach onError,
                // instead of becoming a null value.
                return Observable.wrap(new ObservableSource<InputStream>() {
                    @Override
                    public void subscribe(Observer<? super InputStream> e) {
                        try {
                            e.onNext(r.byteStream());
                            e.onComplete();
                        } catch (Exception e1) {
                            e.onError(e1);
                            e1.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as fetchTermsHtml, except the remote source is getMfcCloudTerms. The bundled fallback
     * path is the same per-language HTML file.
     */
    public Observable<Spanned> fetchTermsHtmlLocalized() {
        return ConfigApiClient.getInstance().getMfcCloudTerms().map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                String lang = VendorUtils.getLanguageOrEmpty();
                try {
                    AssetManager manager = context.getResources().getAssets();
                    return Observable.just(manager.open(CONFIG_DIR + "terms" + "/" + lang + ".html"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, Spanned>() {
            @Override
            public Spanned apply(InputStream inputStream) {
                try {
                    return readHtml(inputStream);
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        });
    }

    /**
     * Same pipeline as fetchBind2Strings, but it reads the "account" section.
     */
    public Observable<String> fetchAccountStrings() {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody,
                InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources().getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream is) {
                try {
                    return findXmlText(is, "account",
                            VendorUtils.getLanguageOrEmpty());
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    /**
     * Same pipeline as fetchBind2Strings, but it reads the "recharge" section.
     */
    public Observable<String> fetchRechargeStrings() {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources().getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream is) {
                try {
                    return findXmlText(is, "recharge",
                            VendorUtils.getLanguageOrEmpty());
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }



    /**
     * Same pipeline as fetchStringByKey: key names the section element, and the language names the
     * element whose text is returned.
     */
    public Observable<String> fetchStringByKeyAlt(String key) {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources().getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream is) {
                try {
                    return findXmlText(is, key,
                            VendorUtils.getLanguageOrEmpty());
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    /**
     * A later successful run of sourcePoller overwrites this value.
     */
    public void setSource(MediaPlayType source) {
        this.source = source;
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post on the handler, including the MFC
     * pollers. So switching modes, or calling this again, restarts the loops instead of stacking
     * duplicates. Each posted poller runs once soon, then reposts itself.
     */
    public void switchToHot() {
        this.mode = RankType.HOT;
        handler.removeCallbacksAndMessages(null);
        handler.post(hotFeedbackPoller);
        handler.post(playerPickerPoller);
        handler.post(sourcePoller);
        handler.post(hotConfigPoller);
    }

    /**
     * Mirrors switchToHot. The player-picker and source pollers are shared, while feedback and
     * Firebase config use the MFC endpoints.
     */
    public void switchToMfc() {
        this.mode = RankType.MFC;
        handler.removeCallbacksAndMessages(null);
        handler.post(mfcFeedbackPoller);
        handler.post(playerPickerPoller);
        handler.post(sourcePoller);
        handler.post(mfcConfigPoller);
    }

    /**
     * Reads the whole stream in 2048-byte chunks and decodes it with the platform default charset
     * before converting the HTML.
     */
    private Spanned readHtml(InputStream is) throws IOException {
        ByteArrayOutputStream os = null;
        String content = "";
        try {

            os = new ByteArrayOutputStream();

            byte[] buffer = new byte[2048];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            is.close();
            os.close();
            content = os.toString();
        } finally {
            StreamUtils.closeInputQuietly(is);
            StreamUtils.closeOutputQuietly(os);
        }
        // From API 24, the call with an explicit mode is used; older releases only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(content);
    }

    public Observable<ResponseBody> fetchFeedbackOptions() {
        return ConfigApiClient.getInstance().getAvatarConfig();
    }

    /**
     * Returns the text of the first start tag named key that appears after any start tag named
     * parent. The flag is never cleared, so the match does not have to be nested inside parent. No
     * match, or any parse error, returns "".
     */
    private String findXmlText(InputStream inputStream, String parent, String key) {
        try {
            boolean exsit = false;
            XmlPullParserFactory factory = null;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser detect the charset from the document itself.
            xpp.setInput(inputStream, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && xpp.getName().equals(parent)) {
                    exsit = true;
                }
                if (eventType == XmlPullParser.START_TAG && xpp.getName()
                        .equals(key) && exsit) {
                    // nextText works only for an element holding plain text. If that element has
                    // child elements it throws, which the catch turns into "".
                    return xpp.nextText();
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key names the section element and the current language names the entry. With key
     * "account" and language "en", <account><en>Hi</en></account> yields "Hi".
     */
    public Observable<String> fetchStringByKey(String key) {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {
            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources()
                            .getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream is) {
                try {
                    return findXmlText(is, key,
                            VendorUtils.getLanguageOrEmpty());
                } catch (Exception e) {
                    return "";
                }
            }
        });
    }

    /**
     * Resolves many section keys against one fetched document and returns the found texts by key.
     * Keys whose lookup is empty are left out, and a duplicate key just writes the same entry
     * again.
     */
    public Observable<Map<String, String>> fetchStringMap(List<String> keys) {
        return ConfigApiClient.getInstance().getPlayerPicker().map(new Function<ResponseBody, InputStream>() {
            @Override
            public InputStream apply(ResponseBody response) {
                try {
                    return response.byteStream();
                } catch (Exception e) {
                    return null;
                }
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends InputStream>>() {

            @Override
            public ObservableSource<? extends InputStream> apply(Throwable t) {
                try {
                    AssetManager mgr = context.getResources().getAssets();
                    return Observable.just(mgr.open(CONFIG_DIR
                            + "string" + "/i18n.xml"));
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage());
                }
            }
        }).map(new Function<InputStream, Map<String, String>>() {
            @Override
            public Map<String, String> apply(InputStream is) {
                Map<String, String> map = new HashMap<>();
                // each key is looked up in a fresh pass over the same document
                byte[] content;
                // The body is buffered into a byte array because an input stream can be read only
                // once. If buffering fails, an empty map is emitted.
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    content = os.toByteArray();
                } catch (Exception e) {
                    return map;
                }
                for (String key : keys) {
                    try {
                        // For example, with keys ["bind", "account"] and an English entry only
                        // under bind, the map holds just bind.
                        String w = findXmlText(new ByteArrayInputStream(content), key,
                                VendorUtils.getLanguageOrEmpty());
                        if (!TextUtils.isEmpty(w)) {
                            map.put(key, w);
                        }
                    } catch (Exception e) {
                        // a failing key is skipped, the others are still looked up
                    }
                }
                return map;
            }
        });
    }


    /**
     * Emits the raw body of getConfigForMode, leaving parsing to the subscriber.
     */
    public Observable<ResponseBody> fetchDefaultOptions() {
        return ConfigApiClient.getInstance().getConfigForMode();
    }

    /**
     * Sends the key as a path to getConfigByPath, the same call fetchStreamByUrl makes, but
     * returns the body object itself.
     */
    public Observable<ResponseBody> fetchOptionsByKey(String key) {
        return ConfigApiClient.getInstance().getConfigByPath(key);
    }

    /**
     * One day, which is 86,400,000 ms, between feedback polls.
     */
    private long feedbackIntervalMs = TimeUnit.DAYS.toMillis(1);

    public FirebaseConfig getFirebaseConfig() {
        return firebaseConfig;
    }

    /**
     * Fetches feedback issues from getFeedbackIssues and replaces feedbackIssues only with a
     * non-empty parsed list. Failures are only logged, so the previous list stays.
     */
    private Runnable mfcFeedbackPoller = new Runnable() {
        @Override
        public void run() {
            ConfigApiClient.getInstance().getApi().getFeedbackIssues().map
                    (new Function<ResponseBody, String>() {
                        @Override
                        @SuppressLint("CheckResult")
                        public String apply(ResponseBody r) {
                            try {
                                return r.string();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String r) {
                            List<FeedbackIssue> options = JsonListParser
                                    .fromJsonList(r, new TypeToken
                                            <List<FeedbackIssue>>() {

                                    }.getType());
                            // An empty or unparsable response leaves the current list unchanged
                            // rather than clearing it.
                            if (options != null && options.size()>0) {
                                feedbackIssues = options;

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            Logger.error(TAG, "getMfcFeedbackOptionsAll "
                                    + "failed:" + t.getMessage());

                        }
                    });
            // Rescheduled as soon as the request is subscribed, not when it finishes. So runs are
            // spaced one day apart whether the request succeeds or fails.
            handler.postDelayed(this,
                    feedbackIntervalMs);
        }
    };

    /**
     * Same as mfcFeedbackPoller, but uses getAllFeedbackIssues. Only one of the two loops is
     * active, because each mode switch clears the handler first.
     */
    private Runnable hotFeedbackPoller = new Runnable() {
        @Override
        public void run() {
            ConfigApiClient.getInstance().getApi().getAllFeedbackIssues().map
                    (new Function<ResponseBody, String>() {
                        @Override
                        @SuppressLint("CheckResult")
                        public String apply(ResponseBody r) {
                            try {
                                return r.string();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String r) {
                            List<FeedbackIssue> options = JsonListParser
                                    .fromJsonList(r, new TypeToken
                                            <List<FeedbackIssue>>() {

                                    }.getType());
                            if (options != null && options.size()>0) {
                                feedbackIssues = options;

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            Logger.error(TAG, "getHotFeedbackOptionsAll "
                                    + "failed:" + t.getMessage());

                        }
                    });
            // Keeps the one-day cycle going independently of this run's outcome.
            handler.postDelayed(this,
                    feedbackIntervalMs);
        }
    };

    private long sourceIntervalMs = TimeUnit.DAYS.toMillis(1);

    /**
     * Parses the play-mode config with PlayModeConfigParser and adopts the result only when it is
     * non-null. Otherwise source keeps its last value.
     */
    private Runnable sourcePoller = new Runnable() {
        @Override
        public void run() {
            ConfigApiClient.getInstance().getApi().getPlayModeConfig()
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody r) {
                            try {
                                return r.string();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String r) {
                            if (!TextUtils.isEmpty(r)) {
                                MediaPlayType source = PlayModeConfigParser.getPlayModeFromConfig(r);
                                if (source != null) {
                                    // The outer-class qualifier is needed because the local
                                    // variable source shadows the field.
                                    ConfigManager.this.source = source;
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable t) {
                            String err = t.getMessage();
                            Logger.error(TAG, err);
                        }
                    });
            handler.postDelayed(this, sourceIntervalMs);
        }
    };
    private long playerPickerIntervalMs = TimeUnit.DAYS.toMillis(1);

    /**
     * Runs in both modes. A non-empty list fetched from getStbPlayerPicker replaces playerPickers;
     * anything else leaves it as is.
     */
    private Runnable playerPickerPoller = new Runnable() {
        @Override
        public void run() {
            ConfigApiClient.getInstance().getStbPlayerPicker()
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody r) {
                            try {
                                return r.string();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String r) {
                            List<PlayerPicker> options = JsonListParser
                                    .fromJsonList(r, new TypeToken
                                            <List<PlayerPicker>>() {
                                    }.getType());
                            if (options != null && options.size()>0) {
                                playerPickers = options;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            String err = t.getMessage();
                            Logger.error(TAG, err);
                        }
                    });
            // Reposted before the fetch completes, so the next run is one day after this one
            // started.
            handler.postDelayed(this, playerPickerIntervalMs);
        }
    };

    private long configIntervalMs = TimeUnit.DAYS.toMillis(1);
    /**
     * Fetches the MFC Firebase config. A non-empty body replaces firebaseConfig and is saved under
     * "firebase_config", which loadFirebaseConfig reads first on the next construction.
     */
    private Runnable mfcConfigPoller = new Runnable() {
        @Override
        public void run() {
            ConfigApiClient.getInstance().getStbFirebaseConfig()
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(ResponseBody r) {
                            try {
                                return r.string();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String r) {
                            if (!TextUtils.isEmpty(r)) {
                                // The body is parsed before it is saved. If Gson throws here, the
                                // error consumer logs it and the saved preference keeps its
                                // previous text.
                                firebaseConfig = JsonUtils.getGson().
                                        fromJson(r, FirebaseConfig.class);
                                //update config
                                PreferenceStore.getInstance()
                                        .putString("firebase_config", r);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            String err = t.getMessage();
                            Logger.error(TAG, err);
                        }
                    });
            // Shares configIntervalMs with hotConfigPoller, so either mode refreshes the config
            // once a day.
            handler.postDelayed(this, configIntervalMs);
        }
    };
    /**
     * Same as mfcConfigPoller but fetches from getFirebaseConfig. It writes to the same
     * firebaseConfig field and the same preference key.
     */
    private Runnable hotConfigPoller = new Runnable() {
        @Override
        public void run() {
            ConfigApiClient.getInstance().getFirebaseConfig()
            .map(new Function<ResponseBody, String>() {
                @Override
                public String apply(ResponseBody r) {
                    try {
                        return r.string();
                    } catch (Exception e) {
                        return null;
                    }
                }
            })
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String r) {
                    if (!TextUtils.isEmpty(r)) {
                        firebaseConfig = JsonUtils.getGson().
                                fromJson(r, FirebaseConfig.class);
                        //update config
                        PreferenceStore.getInstance()
                                .putString("firebase_config", r);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) {
                    String err = t.getMessage();
                    Logger.error(TAG, err);
                }
            });
            // Repeats daily until a mode switch clears the handler.
            handler.postDelayed(this, configIntervalMs);
        }
    };
}
