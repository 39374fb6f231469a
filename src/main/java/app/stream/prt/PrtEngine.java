/*
 * Drives a native streaming engine through JniApiImpl and keeps it informed of connectivity. init
 * creates the single static engine, which registers itself with NetworkMonitor while it is
 * constructed, and returns that engine's Config. The caller fills the Config through chained
 * setters and then calls start. start builds a parameter string that includes an encrypted token,
 * loads the native library from soPath, passes the parameters and initialises the engine in the
 * configured directory. After that, each network change is mapped to a NetworkState ordinal and
 * sent along with the local IP; applyTokenParam can resend a fresh token, and release detaches the
 * listener and uninitialises the native side.
 */
package app.stream.prt;

import android.content.Context;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.misc.RandomUtils;
import com.stream.prt.NetworkState;
import com.stream.prt.utils.AESSecurityPrt;
import com.stream.prt.utils.JniApiImpl;

import app.device.info2.NetworkMonitor;
import app.device.info2.ConnectionState;
import app.log.Logger;

import java.io.File;
import java.util.Map;

/**
 * Holds a single static engine that relays connectivity changes to the native layer; getInstance
 * returns null until init has run.
 */
public class PrtEngine implements NetworkMonitor.NetworkListener {
    private static final String TAG = "a";

    /**
     * Each init call replaces this field. An earlier engine stays registered with NetworkMonitor
     * unless unregister was called on it first, because only unregister removes the listener.
     */
    private static PrtEngine instance;

    /**
     * Config is an inner class, so each Config belongs to this engine. getConfig returns this same
     * object every time, so values set through it stay until start or applyTokenParam reads them.
     */
    private Config config = new Config();

    /**
     * Returns the new engine's Config so setup can chain straight into the setters, e.g.
     * init(ctx).setDir(path).setSoPath(so).start().
     */
    public static Config init(Context context) {
        instance = new PrtEngine();
        return instance.getConfig();
    }

    /**
     * The listener is registered here, so the engine listens from the moment init runs rather than
     * from start.
     */
    private PrtEngine() {
        NetworkMonitor.getInstance().addListener(this);
    }

    public static PrtEngine getInstance() {
        return instance;
    }

    /**
     * The native side is uninitialised even when init never ran; only the current engine's
     * listener is removed.
     */
    public static void release() {
        if (getInstance() != null) getInstance().unregister();
        JniApiImpl.getInstance().uninit();
    }

    @Override
    public void onNetworkChanged(ConnectionState state) {
        // The value starts at UNKNOWN, and any state not named below keeps it. The isConnected
        // check runs first and overrides the event: a WIFI_CONNECTED event arriving while the
        // monitor reports no connection is sent as DISCONNECTED. Only the ordinal is passed to
        // native code, so reordering NetworkState changes the numbers the native side receives.
        int netType = NetworkState.UNKNOWN.ordinal();
        if (!NetworkMonitor.getInstance().isConnected()) {
            netType = NetworkState.DISCONNECTED.ordinal();
        } else if (ConnectionState.MOBILE_CONNECTED == state) {
            netType = NetworkState.MOBILE.ordinal();
        } else if (ConnectionState.WIFI_CONNECTED == state) {
            netType = NetworkState.WIFI.ordinal();
        } else if (ConnectionState.ETHERNET_CONNECTED == state) {
            netType = NetworkState.ETHERNET.ordinal();
        } else if (ConnectionState.WIFI_DISCONNECTED == state
                || ConnectionState.ETHERNET_DISCONNECTED == state
                || ConnectionState.SERVER_DISCONNECTED == state) {
            netType = NetworkState.DISCONNECTED.ordinal();
        }

        // The local IP is read again on every change and sent together with the type.
        JniApiImpl.getInstance().setNetworkState(netType, NetworkMonitor.getInstance().getLocalIp());
    }

    /**
     * Removes only this engine from NetworkMonitor and does not touch the native side.
     */
    public void unregister() {
        NetworkMonitor.getInstance().removeListener(this);
    }

    public PrtEngine.Config getConfig() {
        return config;
    }

    /**
     * Holds the engine settings. The fields are package-private and every setter returns this for
     * chaining. Setters check nothing, so a string never set stays null and appears as "null" in
     * the strings built below, and an int never set stays 0.
     */
    public class Config {
        String token;
        String vid;
        String cid;
        String psn;
        String chn;
        String asn;
        String aid;
        String alias;
        String dir;
        String fdir;
        String th;
        String port;
        String asnAlt;
        String uaid;
        String version;
        String mode;
        String accessKey;
        String appVer;
        String s;
        String soPath;
        /**
         * The map is stored by reference, so later changes to the caller's map show up when start
         * reads it.
         */
        Map<String, String> extraParams;
        int maxFlashPer;
        int minFreeFlash;
        int userType;

        public Config setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        public Config setVersion(String version) {
            this.version = version;
            return this;
        }

        public Config setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Config setAppVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        public Config setS(String s) {
            this.s = s;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Config setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public Config setUaid(String uaid) {
            this.uaid = uaid;
            return this;
        }

        public Config setAsnAlt(String asnAlt) {
            this.asnAlt = asnAlt;
            return this;
        }

        public Config setPort(String port) {
            this.port = port;
            return this;
        }

        public Config setTh(String th) {
            this.th = th;
            return this;
        }

        public Config setFdir(String fdir) {
            this.fdir = fdir;
            return this;
        }

        public Config setAsn(String asn) {
            this.asn = asn;
            return this;
        }

        public Config setChannel(String chn) {
            this.chn = chn;
            return this;
        }

        public Config setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Config setPsn(String psn) {
            this.psn = psn;
            return this;
        }

        public Config setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public Config setToken(String token) {
            this.token = token;
            return this;
        }

        public Config setSoPath(String soPath) {
            this.soPath = soPath;
            return this;
        }

        public Config setMaxFlashPer(int maxFlashPer) {
            this.maxFlashPer = maxFlashPer;
            return this;
        }

        public Config setMinFreeFlash(int minFreeFlash) {
            this.minFreeFlash = minFreeFlash;
            return this;
        }

        public Config setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public Config setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        /**
         * Returns null for a null or empty map. Otherwise each entry becomes "#key=value" in the
         * map's iteration order, so {a=1, b=2} in that order gives "#a=1#b=2". The leading "#"
         * lets start append the result directly after its last field.
         */
        public String buildExtraParams() {
            if (extraParams == null || extraParams.size() == 0) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                builder.append("#" + entry.getKey() + "=" + entry.getValue());
            }
            return builder.toString();
        }

        /**
         * Builds a query-style plain text of account fields and encrypts it to a Base64 string
         * with AESSecurityPrt. The two random strings, of 30 and 57 characters, make the plain
         * text differ on every call, so start and applyTokenParam each send a newly built token.
         * getBytes uses the platform default charset.
         */
        public String buildToken() {
            StringBuilder builder = new StringBuilder();
            builder.append("TOKEN=" + this.token);
            // ASN falls back in order: asn if non-empty, else asnAlt if non-empty, else aid. For
            // example, an empty asn with asnAlt "X" gives ASN=X, and when both are empty aid is
            // used even if it is null.
            builder.append("&ASN=" + (!TextUtils.isEmpty(asn) ? asn : !TextUtils.isEmpty(asnAlt) ? asnAlt : aid));
            builder.append("&PSN=" + this.psn);
            builder.append("&VID=" + this.vid);
            builder.append("&CHN=" + this.chn);
            builder.append("&AID=" + this.aid);
            builder.append("&RANDSTRING1=" + RandomUtils.randomString(30));
            builder.append("&RANDSTRING2=" + RandomUtils.randomString(57));
            builder.append("&APPVER=" + appVer);
            builder.append("&USERTYPE=" + userType);
            builder.append("&v=" + version);
            builder.append("&m=" + mode);
            builder.append("&s=" + this.s);
            builder.append("&alias=" + this.alias);

            return AESSecurityPrt.encryptToBase64(
                    "YOUR_AES_KEY_HERE",
                    builder.toString().getBytes());
        }

        /**
         * Resends only the token, cid and psn as one vodInit parameter; %s turns a null cid or psn
         * into "null".
         */
        public void applyTokenParam() {
            String params = String.format("vodInit=tkn=%s#cid=%s#psn=%s",
                    buildToken(), cid, psn);
            JniApiImpl.getInstance().setParam(params, null);
        }

        /**
         * dir and soPath must be set first, because new File(null) throws NullPointerException.
         * The directory is created when it does not exist, and its absolute path is what the
         * native side receives.
         */
        public void start() {
            File dir = new File(this.dir);
            if (!dir.exists()) dir.mkdirs();
            String fullPath = dir.getAbsolutePath();
            String fileName = "cfg.cfg";

            StringBuilder sbSysParams = new StringBuilder();

            // Fields inside vodInit are separated by "#", and vodInit follows wkm after "&". The
            // aid key here carries the asn field, not aid.
            sbSysParams.append("wkm=2");
            sbSysParams.append("&vodInit=");
            sbSysParams.append("aid=" + this.asn);
            sbSysParams.append("#uaid=" + this.uaid);
            sbSysParams.append("#cid=" + this.cid);
            sbSysParams.append("#th=" + this.th);
            sbSysParams.append("#port=" + this.port);
            sbSysParams.append("#fdir=" + this.fdir);
            sbSysParams.append("#prt=1");
            // The local IP is captured once here; later changes reach the engine through
            // onNetworkChanged.
            sbSysParams.append("#localip=" + NetworkMonitor.getInstance().getLocalIp());
            sbSysParams.append("#tkn=" + buildToken());
            sbSysParams.append("#maxFlashPer=" + maxFlashPer);
            sbSysParams.append("#minFreeFlash=" + minFreeFlash);

            String extraParams = buildExtraParams();
            if (!TextUtils.isEmpty(extraParams)) {
                sbSysParams.append(extraParams);
            }

            // the token is masked so it does not end up in the log
            Logger.infoFormat(TAG, "init sbSysParams: %s", sbSysParams.toString().replaceAll("#tkn=[^#&]*", "#tkn=***"));
            Logger.infoFormat(TAG, "init path1: %s, file1: %s, soPath: %s", fullPath, fileName, this.soPath);

            // The calls run in this order: the static init loads from soPath, then the parameters
            // and logging are set, and only then is the instance initialised with the directory
            // and the fixed file name cfg.cfg.
            JniApiImpl.init(this.soPath);

            JniApiImpl.getInstance().setParam(sbSysParams.toString(), null);

            JniApiImpl.getInstance().setLog(true, 2000);

            JniApiImpl.getInstance().init(fullPath, fileName, null);
        }
    }

}
