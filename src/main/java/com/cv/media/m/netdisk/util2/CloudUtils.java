/*
 * Converts between the cloud account models, maps import results and providers to strings and
 * icons, and imports login data from a zip package with a single entry. extractPackageInfo unpacks
 * the archive into a target folder and hands the extracted file to parseInfoFile, which fills a
 * CloudLoginInfo from key:value lines. The provider icon map is static state, filled on the first
 * icon lookup. The unsupported-provider set is fixed in the static initializer and read by both
 * support checks.
 */
package com.cv.media.m.netdisk.util2;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.netdisk.NetdiskIds;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudAccountDetail;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.CloudProvider;
import com.cv.media.m.netdisk.model.FileHashMode;
import com.cv.media.m.netdisk.model.ImportResult;

import app.cloud.model.CloudAccountInfo;
import app.cloud.model.EncryptionType;

import app.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.ZipFile;

public class CloudUtils {
    private static final String TAG = "c";
    /**
     * Maps each provider to a drawable resource id; it stays empty until getSiteIconRes first runs
     * loadSiteIcons.
     */
    private static final HashMap<CloudProvider, Integer> siteIconIds = new HashMap<>();
    /**
     * Providers rejected by isSiteSupported and isSupportedSite; the set is fixed when the class
     * loads.
     */
    private static final Set<CloudProvider> unsupportedSites = new HashSet<>();

    static {
        unsupportedSites.addAll(Arrays.asList(
                new CloudProvider[]{CloudProvider.GOOGLE_DRIVE, CloudProvider.DROPBOX, CloudProvider.MEDIAFIRE,
                        CloudProvider.AMAZON_DRIVE, CloudProvider.PCLOUD,
                        CloudProvider.HUBIC}));
    }

    /**
     * Copies each field of srcAccount into a new instance one setter at a time; a field added to
     * CloudAccount is not copied unless a line is added here.
     */
    public static CloudAccount copyAccount(CloudAccount srcAccount) {
        CloudAccount cloudAccount = new CloudAccount();
        cloudAccount.setId(srcAccount.getId());
        cloudAccount.setUsername(srcAccount.getUsername());
        cloudAccount.setAccessToken(srcAccount.getAccessToken());
        cloudAccount.setNickname(srcAccount.getNickname());
        cloudAccount.setRemark(srcAccount.getRemark());
        cloudAccount.setHashMode(srcAccount.getHashMode());
        cloudAccount.setDisplayName(srcAccount.getDisplayName());
        cloudAccount.setRefreshToken(srcAccount.getRefreshToken());
        cloudAccount.setUsedSpace(srcAccount.getUsedSpace());
        cloudAccount.setEmail(srcAccount.getEmail());
        cloudAccount.setOrder(srcAccount.getOrder());
        cloudAccount.setEnabled(srcAccount.isEnabled());
        cloudAccount.setQuota(srcAccount.getQuota());
        cloudAccount.setLastUpdateTime(srcAccount.getLastUpdateTime());
        cloudAccount.setExpireTime(srcAccount.getExpireTime());
        return cloudAccount;
    }

    /**
     * Maps remote account fields onto CloudAccount slots by position rather than by name. New
     * accounts start disabled, with quota -1 and both timestamps set to the moment of conversion.
     */
    public static CloudAccount toCloudAccount(CloudAccountInfo accountInfo) {
        Date date = new Date();
        CloudAccount cloudAccount = new CloudAccount();
        cloudAccount.setId(accountInfo.getCid());
        cloudAccount.setUsername(accountInfo.getSite());
        cloudAccount.setAccessToken(accountInfo.getAcct());
        cloudAccount.setNickname(accountInfo.getStatusMsg());
        cloudAccount.setRemark(accountInfo.getRefreshStatusInfo());
        // Hash mode is HASH only when the login type string equals the ENCRYPTED constant's name;
        // any other value gives ORIGINAL, and a null login type throws.
        cloudAccount.setHashMode(accountInfo.getLoginType().equals(EncryptionType.ENCRYPTED.name())?FileHashMode.HASH:FileHashMode.ORIGINAL);
        cloudAccount.setDisplayName(accountInfo.getLoginKey());
        if(TextUtils.isEmpty(accountInfo.getAcctAlias())){
            cloudAccount.setRefreshToken(accountInfo.getSite() + "_" +
                    accountInfo.getAcct().substring(0, accountInfo.getAcct().lastIndexOf("@")));
        } else{
            cloudAccount.setRefreshToken(accountInfo.getAcctAlias());
        }
        cloudAccount.setUsedSpace(accountInfo.getRefreshTime());
        cloudAccount.setEmail(accountInfo.getChecksum());
        cloudAccount.setOrder(accountInfo.getFileCount());
        cloudAccount.setEnabled(false);
        cloudAccount.setQuota(-1);
        cloudAccount.setLastUpdateTime(date);
        cloudAccount.setExpireTime(date);
        return cloudAccount;
    }

    public static com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo
    toCloudAccountInfo(CloudAccountInfo accountInfo) {

        com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo cloudAccountInfo
                = new  com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo();

        cloudAccountInfo.setFileId(accountInfo.getCid());
        cloudAccountInfo.setParentId(accountInfo.getSite());
        cloudAccountInfo.setPath(accountInfo.getAcct());
        // Same alias-or-fallback naming as toCloudAccount, with the same "@" requirement.
        if(TextUtils.isEmpty(accountInfo.getAcctAlias())){
            cloudAccountInfo.setName(accountInfo.getSite() + "_" +
                    accountInfo.getAcct().substring(0, accountInfo.getAcct().lastIndexOf("@")));
        } else{
            cloudAccountInfo.setName(accountInfo.getAcctAlias());
        }
        return cloudAccountInfo;
    }

    /**
     * Any result not listed gives the empty string, and a null result makes the switch throw
     * NullPointerException.
     */
    public static String getImportMessage(Context context, ImportResult result) {
            switch (result) {
                case IMPORT_SUCCESS:
                    return context.getString(StringResources.cloud_pack_imp_success);
                case IMPORT_FAILED:
                    return context.getString(StringResources.cloud_pack_imp_failed);
                case NOT_SUPPORTED_SITE:
                    return context.getString(StringResources.cloud_pack_imp_not_supported);
                case ALREADY_EXISTS:
                    return context.getString(StringResources.cloud_pack_imp_already_exists);
                default:
                    return "";
            }
        }

    /**
     * siteOrdinal indexes CloudProvider.values(), so it must be within the enum's range. The
     * loaded map must also hold that provider, because the Integer is unboxed on return.
     */
    public static int getSiteIconRes(int siteOrdinal) {
        CloudProvider site = CloudProvider.values()[siteOrdinal];
        // The first lookup fills the static map and later calls reuse it.
        if(siteIconIds.isEmpty()){
            loadSiteIcons();
        }
        return siteIconIds.get(site);
    }

    private static void loadSiteIcons() {
        Context context = AppContextHolder.getContext();

        TypedArray icons = context.getResources().obtainTypedArray(NetdiskIds.cloud_site_icon);

        String[] sites = context.getResources().getStringArray(NetdiskIds.cloud_site_list);
        // Pairs the i-th site entry with the i-th enum constant and the i-th icon, so the enum
        // needs at least as many constants as the site list has entries. A missing icon entry
        // stores -1.
        for(int i=0; i<sites.length;i++) {
            CloudProvider provider = CloudProvider.values()[i];
            int id = icons.getResourceId(i, -1);
            siteIconIds.put(provider, id);
        }
        // The TypedArray must be recycled after reading; the ids are already copied into the map.
        icons.recycle();

    }

    /**
     * Returns null for an invalid archive, an archive without exactly one entry, an entry
     * resolving outside targetPath, a missing extracted file, or any zip or I/O error. Otherwise
     * it returns the parsed login info.
     */
    public static CloudLoginInfo extractPackageInfo(String path, String targetPath) {
        try {
            ZipFile zipFile = new ZipFile(path);
            if (!zipFile.isValidZipFile()) {
                return null;
            }
            if (zipFile.isEncrypted()) {
                zipFile.setPassword("3721".toCharArray());
            }

            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            if (fileHeaders.size() != 1) {
                return null;
            }

            // The path is checked before extraction so that an entry name such as "../x" cannot
            // write outside targetPath.
            File dataFile = new File(targetPath + File.separator + fileHeaders.get(0).getFileName());
            if (!isInsideFolder(new File(targetPath), dataFile)) {
                Logger.error(TAG, "data file is outside the target folder");
                return null;
            }

            // extractAll writes every entry, which here is only the single entry already checked.
            zipFile.extractAll(targetPath);

            if (!dataFile.exists()) {
                Logger.error(TAG, "data file does not exists");
                return null;
            }
            return parseInfoFile(dataFile.getAbsolutePath());
        } catch (ZipException e) {
            Logger.error(TAG, "encounter error when unzip the cloud resource package");
            return null;
        } catch (IOException e) {
            Logger.error(TAG, "encounter error when unzip the cloud resource package");
            return null;
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended to the base so that base "/data/a" does not accept "/data/ab/f"; the base folder
     * itself does not count as inside.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    /**
     * Reads "key:value" lines, splitting at the first colon only, so a value may itself contain
     * colons. Unknown keys are ignored, and the last occurrence of a key wins. A line with no
     * colon is skipped.
     */
    public static CloudLoginInfo parseInfoFile(String path) {
        FileReader reader = null;
        BufferedReader br = null;
        // Fields whose keys never appear in the file keep CloudLoginInfo's defaults.
        CloudLoginInfo info = new CloudLoginInfo();
        String line = null;
        try {
            reader = new FileReader(path);
            br = new BufferedReader(reader);

            while ((line = br.readLine()) != null) {
                String key, value;
                int idx = line.indexOf(":");
                if (idx < 0) {
                    continue;
                }
                key = line.substring(0, idx);
                value = line.substring(idx + 1);
                switch (key) {
                    case "name":
                        info.setUserId(value);
                        break;
                    case "desc":
                        info.setPassword(value);
                        break;
                    case "createTime":
                        info.setUsername(value);
                        break;
                    // Any value other than exactly "0", including an empty value, sets remember to
                    // true.
                    case "isProtected":
                        info.setRemember(!"0".equals(value));
                        break;
                    case "version":
                        info.setRegion(value);
                        break;
                    case "author":
                        info.setSessionId(value);
                        break;
                }
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Only the BufferedReader is closed; closing it also closes the FileReader it wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return info;
    }

    /**
     * Copies account fields into the display model by a fixed slot mapping, formatting some
     * through DelayUtils. The order becomes its decimal string, and extra and uid are constants.
     */
    public static CloudAccountDetail toAccountView(Context context, CloudAccount account) {
        CloudAccountDetail detail = new CloudAccountDetail();
        detail.setUsername(DelayUtils.formatAccount(account.getAccessToken()));
        detail.setToken(account.getRefreshToken());
        detail.setAvatarUrl("" + account.getOrder());
        detail.setEmail(account.getRemark());
        detail.setDisplayName(account.getUsername());
        detail.setType(DelayUtils.getSiteName(context, account.getUsername()));
        detail.setSize(account.getId());
        // A null expiry shows as an empty string, and a used-space value of zero or below also
        // shows as empty instead of being formatted.
        detail.setNickname(account.getExpireTime() == null ? "" : DelayUtils.formatDate(account.getExpireTime()));
        detail.setRootPath(account.getUsedSpace() > 0 ? DelayUtils.formatTime(account.getUsedSpace()) : "");
        detail.setExtra("default");
        detail.setUid("No");
        return detail;
    }

    public static boolean isSiteSupported(CloudProvider cloudSite) {
        return !unsupportedSites.contains(cloudSite);
    }

    /**
     * Accepts only the exact name of a CloudProvider constant that is not in the unsupported set;
     * null, "", unknown or differently cased names give false.
     */
    public static boolean isSupportedSite(String site) {
        if (site == null || site.equals("")) {
            return false;
        }
        CloudProvider cloudSite;
        try {
            cloudSite = CloudProvider.valueOf(site);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (cloudSite == null) {
            return false;
        }
        return isSiteSupported(cloudSite);
    }

}
