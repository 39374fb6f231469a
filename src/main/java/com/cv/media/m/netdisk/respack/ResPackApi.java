/*
 * Declares resource-pack operations: importing pack files into pairs of a String and
 * CloudLoginInfo, then pushing one such pair to the account identified by a serial. Per-account
 * ImportResult pairs are reported through a progress callback.
 */
package com.cv.media.m.netdisk.respack;

import android.content.Context;
import android.util.Pair;

import com.cv.media.lib.mvx.mvp.IPresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.ImportResult;

import java.io.File;
import java.util.List;

public interface ResPackApi extends IPresenter {

    void importResPkg(Context context, List<File> files, SimpleCallback<List<Pair<String, CloudLoginInfo>>> callback);

    void pushResPack(Pair<String, CloudLoginInfo> pair, String accountSerial, ProgressCallback<List<Pair<CloudAccount, ImportResult>>> callback);

}
