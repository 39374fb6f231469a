/*
 * Adds a per-account file to the base login. Before the login, it reads the file named after the
 * account from the SN directory and passes its text on as extra info. After a successful login, it
 * writes the binding serial to a file named after the user name. Both paths resolve canonical
 * paths and refuse any file that would land outside that directory.
 */
package com.cv.media.account.login2;

import android.text.TextUtils;

import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.login.SessionInfo;
import com.mm.droid.livetv.util.StringUtils;
import com.cv.media.lib.common_utils.text.io.IoUtils;
import com.cv.media.lib.common_utils.thread.TaskRunner;
import com.cv.media.lib.common_utils.utils.storage.FileUtils;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LocalAccountLoginHandler extends AbstractLoginHandler {
    public LocalAccountLoginHandler(FlavorLoginConfig listener) {
        super(listener);
    }

    @Override
    public io.reactivex.Observable<String> loadLocalAccount(String account) {
        // An empty or null account emits "" without touching storage.
        if (TextUtils.isEmpty(account)) {
            return io.reactivex.Observable.just("");
        }

        return io.reactivex.Observable.create(
                new io.reactivex.ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<String> emitter) {
                        String content;
                        try {
                            File directory = new File(StoragePaths.getSnDir());
                            File file = new File(directory, account);
                            if (directory.exists()) {
                                file.exists();
                            }
                            // A name that resolves outside the directory yields "" instead of
                            // being read.
                            content = isWithinDirectory(directory, file) ? readFileText(file) : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                            content = "";
                        }
                        emitter.onNext(content);
                        emitter.onComplete();
                    }
                });
    }

    /**
     * Example: directory /sn and name "../x" resolve to /x, which does not start with "/sn/", so
     * the result is false; the added separator also keeps a sibling such as /snx/a from matching.
     */
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public static String readFileText(File file) throws IOException {
        FileReader reader = new FileReader(file);
        String result = IoUtils.readAll(reader);
        IoUtils.closeQuietly(reader);
        // Null or empty content is normalised to "".
        return StringUtils.isEmpty(result) ? "" : result;
    }

    @Override
    protected void afterLogin(SessionInfo sessionInfo) {
        saveBindingSerial(sessionInfo);
    }

    private void saveBindingSerial(final SessionInfo sessionInfo) {
        final String SerialNum = sessionInfo.getBindingSerialNumber();
        // Nothing is written without a serial or a user account to name the file.
        if (TextUtils.isEmpty(SerialNum)
                || sessionInfo.getUserInfo() == null
                || sessionInfo.getUserInfo().getUserAccount() == null) {
            return;
        }

        // Written on a background task, so the login callback does not wait for the file.
        TaskRunner.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        writeBindingFile(SerialNum, sessionInfo.getUserInfo().getUserAccount().getUserName());
                    }
                });
    }

    private void writeBindingFile(String content, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        File file;
        try {
            File directory = new File(StoragePaths.getSnDir());
            if (!directory.exists()) {
                // mkdir creates only the last path level, so it fails if the parent is missing;
                // writeText then reports the error, which is caught below.
                directory.mkdir();
            }
            file = new File(directory, account);
            if (!isWithinDirectory(directory, file)) {
                return;
            }
            FileUtils.writeText(file, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
