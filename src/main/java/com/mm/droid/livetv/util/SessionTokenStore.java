/*
 * Converts tokens to and from AES-encrypted Base64 text, using the CryptoKeys cache key and IV for
 * every operation. An ST record is a JSON map of mac, date and st. encryptStRecord writes that
 * map; loadSavedSt accepts it only when the stored MAC equals the one given. findLocalSt and
 * readLocalSt look for and decode a record from several files. saveStToFile writes the current
 * service token to the partition file on an IO thread, falling back to the SD card file when a
 * feature flag allows it. Each file name and directory depends on
 * AppVersionUtil.isPackageNameMatch.
 */
package com.mm.droid.livetv.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.model.Account;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.core.AesCrypto;
import app.core.CryptoKeys;
import logging.Logger;

public class SessionTokenStore {

    /**
     * Both names are fixed once, when the class is loaded.
     */
    private static final String serviceFileName = AppVersionUtil.isPackageNameMatch() ? "service.bin" : "service.te.bin";
    private static final String stFileName = AppVersionUtil.isPackageNameMatch() ? "symbol_st" : "symbol_te_st";

    /**
     * 解析 AT
     */
    public static Account decryptToken(String encText) {
        // Any decrypt or parse failure is logged and yields an empty Account, never null.
        try {
            CryptoKeys k = CryptoKeys.INSTANCE;
            String decText = AesCrypto.decryptFromBase64(encText, k.getCacheKeyBytes(), k.getAESIVBytes());
            return GsonHolder.getGson().fromJson(decText, Account.class);
        } catch (Exception ex) {
            Logger.e(ex, "decryptAT error %s", encText);

        }
        return new Account();
    }

    /**
     * 解析文件中的 ST
     */
    public static String loadSavedSt(String mac, String encSt) {
        // Each failure throws a RuntimeException: empty input, a null parse, missing keys, a MAC
        // mismatch or an empty token. "date" must be present, but its value is not checked.
        if (TextUtils.isEmpty(encSt)) {
            throw new RuntimeException("saved st file is null!");
        }
        CryptoKeys k = CryptoKeys.INSTANCE;
        String st = AesCrypto.decryptFromBase64(encSt, k.getCacheKeyBytes(), k.getAESIVBytes());
        Map<String, String> stData = new Gson().fromJson(st, new TypeToken<Map<String, String>>() {

        }.getType());
        if (stData != null) {
            if (stData.containsKey("mac") && stData.containsKey("date") && stData.containsKey("st")) {
                if (!TextUtils.equals(stData.get("mac"), mac)) {
                    throw new RuntimeException("saved st mac value is not matched");
                }
                String token = stData.get("st");
                if (TextUtils.isEmpty(token)) {
                    throw new RuntimeException("saved st value is invalid");
                }
                Logger.d("[%s] load st from external file.", MacUtils.getMac());
                return token;
            }
            throw new RuntimeException("saved st value is invalid");
        }
        throw new RuntimeException("saved st value is null");
    }

    /**
     * 使用 AES 加密文本内容
     */
    public static String encryptText(String source) {
        CryptoKeys k = CryptoKeys.INSTANCE;
        String encSource = AesCrypto.encryptToBase64(source, k.getCacheKeyBytes(), k.getAESIVBytes());
        return encSource;
    }

    /**
     * 使用 AES 加密 ST 存储值
     */
    public static String encryptStRecord(String mac, String token) {
        // The keys match those loadSavedSt requires; date is the current epoch time in
        // milliseconds.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mac", mac);
        map.put("date", String.valueOf(System.currentTimeMillis()));
        map.put("st", token);
        String st = new Gson().toJson(map);

        CryptoKeys k = CryptoKeys.INSTANCE;
        String encSt = AesCrypto.encryptToBase64(st, k.getCacheKeyBytes(), k.getAESIVBytes());
        return encSt;
    }

    /**
     * 查找本地 ST
     */
    public static String findLocalSt() {
        // The first existing regular file wins even if it fails to decode. If the rxst file exists
        // but its MAC differs, the result is null and later paths are not tried.
        String[] paths = new String[]{
                StoragePaths.getRxstDir() + serviceFileName,
                StoragePaths.getPreferredRootDir() + serviceFileName,
                "/data/local/" + stFileName,
                "/system/symbol_st",
                "/odm/symbol_st"};
        File f;
        for (String path : paths) {
            if (!org.apache.commons.lang3.StringUtils.isEmpty(path)) {
                f = new File(path);
                if (f.exists() && !f.isDirectory()) {
                    return readLocalSt(f);
                }
            }
        }
        return null;
    }

    public static String readLocalSt(File f) {
        // Returns null for an empty file or on any error, including the exceptions loadSavedSt
        // throws.
        String st = null;
        String encSt = null;
        try {
            encSt = FileUtils.readFileToString(f);
            if (TextUtils.isEmpty(encSt)) {
                return null;
            }
            st = loadSavedSt(MacUtils.getMac(), encSt);
            return st;
        } catch (Throwable ex) {
            Logger.e(ex, "getLocalST");
        }
        return st;
    }

    /**
     * 返回分区存储的 ST 文件
     */
    public static File getLocalStFile() {
        File rootPath;
        // A matching package uses /data/local/ with stFileName; otherwise the rxst directory with
        // serviceFileName is used. A missing directory is created, and the mkdirs result is not
        // checked.
        if (AppVersionUtil.isPackageNameMatch()) {
            rootPath = new File("/data/local/");
        } else {
            rootPath = new File(StoragePaths.getRxstDir());
        }
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        File stFile;
        if (AppVersionUtil.isPackageNameMatch()) {
            stFile = new File(rootPath, stFileName);
        } else {
            stFile = new File(rootPath, serviceFileName);
        }
        return stFile;
    }

    /**
     * 返回 SD 卡 ST 文件
     */
    public static File getSdcardStFile() {
        File rootPath = new File(StoragePaths.getPreferredRootDir());
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }

        File stFile;
        if (AppVersionUtil.isPackageNameMatch()) {
            stFile = new File(rootPath, serviceFileName);
        } else {
            stFile = new File(rootPath, serviceFileName);
        }
        return stFile;
    }

    /**
     * 保存 ST 到分区文件，失败时按配置尝试 SD 卡位置
     */
    public static void saveStToFile() {

        ThreadUtils.runOnIoThread(new Runnable() {

            @Override
            public void run() {
                // The file is rewritten only when the token read back differs from the current
                // service token, or when the file is missing or unreadable.
                File stFile = getLocalStFile();
                if (stFile.exists()) {
                    String st = readLocalSt(stFile);
                    if (org.apache.commons.lang3.StringUtils.equals(st, AccountManager.getInstance().getServiceToken())) {
                        return;
                    }
                }
                try {
                    FileUtils.writeStringToFile(stFile, encryptStRecord(MacUtils.getMac(), AccountManager.getInstance().getServiceToken()));
                } catch (Exception ex) {
                    // The SD card location is tried only after the first write fails and only when
                    // the feature flag is on.
                    if (FeatureFlags.getInstance().isSdcardStEnabled()) {
                        try {
                            Logger.e(ex, "save st to file error, try sdcard location");
                            FileUtils.writeStringToFile(getSdcardStFile(), encryptStRecord(MacUtils.getMac(), AccountManager.getInstance().getServiceToken()));
                        } catch (IOException sdcardIOEx) {
                            Logger.e(ex, "save st to sdcard file error");
                        }
                    } else {
                        Logger.e(ex, "save st to file error");
                    }
                }
            }
        });
    }
}
