/*
 * Static helpers for the update flow, with no shared state. They cover channel checks against
 * fixed store names, an MD5 hex digest of a file, opening a Google Play or Amazon store listing
 * with a web fallback, reading the account or device token through the ARouter account service,
 * 64-bit detection, native library lookup and recursive deletion. isKnownStore builds on the two
 * channel checks. isArm64Library combines findNativeLibrary with is64BitDevice, which on API 21–22
 * falls back to is64BitRuntime.
 */
package app.ota.parse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;

import com.cv.media.lib.common_utils.app.AppInfo;

import app.ota.model.ChannelConfig;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class SystemHelper {

  /**
   * Returns null, not an empty list, for null or empty input. Otherwise it returns a fixed-size
   * list backed by the split array, so adding to it throws. "a,b" gives [a, b], "a,," gives [a]
   * because split drops trailing empty pieces, and spaces around commas are kept.
   */
  public static List<String> splitCsv(String channels) {
    if (TextUtils.isEmpty(channels)) {
      return null;
    } else {
      String[] split = channels.split(",");
      return Arrays.asList(split);
    }
  }

  public static boolean isKnownStore(String channel) {
    boolean google = isGoogleChannel(channel);
    boolean amazon = isAmazonChannel(channel);
    return google || amazon;
  }

  public static String md5Of(File file) {
    StringBuffer md5StrBuff = null;
    try {
      char hexDigits[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
      };
      FileInputStream fis = new FileInputStream(file);
      FileChannel channel = fis.getChannel();
      MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

      MessageDigest messagedigest = MessageDigest.getInstance("MD5");

      messagedigest.update(buffer);

      // MD5 gives 16 bytes and each becomes two lowercase hex characters, so the result is 32
      // characters long. For example, byte 0x3c yields '3' from its high nibble and 'c' from its
      // low nibble.
      byte[] byteArray = messagedigest.digest();
      int length = byteArray.length;
      md5StrBuff = new StringBuffer(2 * length);
      for (int i = 0; i < length; i++) {
        char c0 = hexDigits[(byteArray[i] & 0xf0) >> 4]; // 取字节中高 4 位的数字转换
        char c1 = hexDigits[byteArray[i] & 0xf]; // 取字节中低 4 位的数字转换
        md5StrBuff.append(c0);
        md5StrBuff.append(c1);
      }
      return md5StrBuff.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached only after an exception was caught. A failure before the hex loop leaves the buffer
    // null, so the caller gets null.
    return md5StrBuff == null ? null : md5StrBuff.toString();
  }

  // try to open the google play store
  public static void openGooglePlay(Context context, final String appId) {
    try {
      if (TextUtils.isEmpty(appId)) {
        return;
      }

      Uri uri = Uri.parse("market://details?id=" + appId);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty("com.android.vending")) {
        intent.setPackage("com.android.vending");
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + appId);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      context.startActivity(intent);
    }
  }

  // try to open the amazon store, falling back to the web page
  public static void openAmazonStore(Context context, final String appId) {
    try {
      if (TextUtils.isEmpty(appId)) {
        return;
      }

      Uri uri = Uri.parse("amzn://apps/android?p=" + appId);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      if (!TextUtils.isEmpty("com.android.vending")) {
        intent.setPackage("com.android.vending");
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
      Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appId);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      context.startActivity(intent);
    }
  }

  /**
   * Prefers the logged-in account token and falls back to the device token when that is null or
   * empty. The account service is looked up through ARouter on each call.
   */
  public static String getAccountToken() {
    String userInfoToken =
        ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getToken();
    if (TextUtils.isEmpty(userInfoToken)) {
      userInfoToken =
          ARouter.getInstance()
              .navigation(IAccountSerivce.class)
              .getAccountService()
              .getDeviceToken();
    }
    return userInfoToken;
  }

  public static boolean hasArm64Abi() {
    boolean result = false;
    String primaryArchitecture = null;
    // SUPPORTED_ABIS lists ABIs in preference order, so index 0 is the primary one. Before API 21
    // only CPU_ABI exists.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (Build.SUPPORTED_ABIS.length > 0) {
        primaryArchitecture = Build.SUPPORTED_ABIS[0];
      }
    } else {
      primaryArchitecture = Build.CPU_ABI;
    }

    if (primaryArchitecture != null && primaryArchitecture.contains("arm64")) {
      result = true;
    }

    return result;
  }

  private static boolean is64BitRuntime(Context context) {
    // checks whether the ART runtime library is loaded from a lib64 directory
    try {
      ClassLoader cl = context.getClassLoader();
      Method m = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
      String pathArt = (String) m.invoke(cl, "art");
      if (pathArt != null) return pathArt.contains("lib64");
    } catch (Exception e) {
      // If the reflective lookup throws, the answer comes from the primary-ABI check instead.
      return hasArm64Abi();
    }
    // A null library path is treated as 32-bit.
    return false;
  }

  public static boolean is64BitDevice(Context context) {
    boolean result = false;
    // Below API 21 this reports false without checking. API 23 and later ask Process.is64Bit
    // directly, and API 21–22 use the runtime-library probe.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return result;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      result = android.os.Process.is64Bit();
    } else {
      result = is64BitRuntime(context);
    }
    return result;
  }

  /**
   * Works depth-first: children are deleted before their directory, because File.delete fails on a
   * non-empty directory. It stops at the first entry that cannot be deleted and returns false,
   * leaving the remaining entries in place.
   */
  public static boolean deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory.isDirectory()) {
      String[] list = fileOrDirectory.list();
      for (int i = 0; i < list.length; i++) {
        if (!deleteRecursive(new File(fileOrDirectory, list[i]))) {
          return false;
        }
      }
    }

    return fileOrDirectory.delete();
  }

  public static boolean isGoogleChannel(String channel) {
    // TextUtils.equals accepts null, so a null channel simply gives false.
    return TextUtils.equals(channel, "google");
  }

  public static boolean isAmazonChannel(String channel) {
    return TextUtils.equals(channel, "amazon");
  }

  /**
   * True only when the resolved library path contains "arm64" and the device is 64-bit. A library
   * that is not found, or any exception during the lookup, leaves the result false.
   */
  public static boolean isArm64Library(Context context, String libName) {
    boolean result = false;
    try {
      String nativeLibrary = findNativeLibrary(context, libName);
      if (nativeLibrary.contains("arm64")) {
        result = is64BitDevice(context);
      }
    } catch (Exception e) {
      // ignore
    }
    return result;
  }

  public static String findNativeLibrary(Context context, String libName) {
    if (context == null) {
      return null;
    }
    if (TextUtils.isEmpty(libName)) {
      return null;
    }
    String srcPath = context.getPackageCodePath();
    String dirPath = context.getApplicationInfo().nativeLibraryDir;
    // A PathClassLoader over the app's own APK and native library directory resolves libName to
    // the full path of lib<name>.so, or null if no such file is there.
    PathClassLoader loader = new PathClassLoader(srcPath, dirPath, context.getClassLoader());
    return loader.findLibrary(libName);
  }

  public static boolean isIgnoredChannel(ChannelConfig channelConfig) {
    if (channelConfig == null || channelConfig.getExtraMap() == null) {
      return false;
    }
    // The "ignoreChannel" extra is a comma-separated list of app keys. For example, "k1,k2"
    // matches when AppInfo.getAppKey() returns "k2". Entries are compared exactly, so a space
    // after a comma prevents a match.
    String ignoreChannel = channelConfig.getExtraMap().get("ignoreChannel");
    if (TextUtils.isEmpty(ignoreChannel)) {
      return false;
    }
    String[] split = ignoreChannel.split(",");
    for (String channel : split) {
      if (TextUtils.equals(AppInfo.getAppKey(), channel)) {
        return true;
      }
    }
    return false;
  }
}
