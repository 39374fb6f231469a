/*
 * Starts the system package installer for the APK at the given path. It shows a loading dialog
 * while it resolves the file, dismisses the dialog, and then builds an ACTION_VIEW intent with the
 * package-archive MIME type. On API 24 and later the file is passed through a FileProvider content
 * URI with read permission. On older releases it is passed as a plain file URI, after checking
 * that the file exists.
 */
package app.ota.parse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.ota.OtaConstants;

import app.loading.LoadingDialogManager;

import java.io.File;

public class ApkInstaller {

  public static void installApk(Context context, String filePath, boolean finishCurrentActivity)
      throws Exception {
    LoadingDialogManager.show(context, OtaConstants.m_ota_install_new_version);
    File apkFile = new File(filePath);
    String fullPath = apkFile.getAbsolutePath();
    if (isBlockedPath(fullPath)) {
      return;
    }
    LoadingDialogManager.dismiss();
    Intent intent = new Intent(Intent.ACTION_VIEW);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri contentUri =
          FileProvider.getUriForFile(
              context, context.getPackageName() + ".OtaFileProvider", apkFile);
      if (finishCurrentActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // The installer reads the APK through the content URI, so it needs this read grant.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    } else {
      // check whether the apk exists
      if (!apkFile.exists()) {
        throw new Exception("apk file not exists.");
      }
      if (finishCurrentActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      intent.setDataAndType(
          Uri.fromFile(apkFile),
          "application/vnd.android.package-archive");
    }
    context.startActivity(intent);
  }

  private static boolean isBlockedPath(String fullPath) {
    return false;
  }
}
