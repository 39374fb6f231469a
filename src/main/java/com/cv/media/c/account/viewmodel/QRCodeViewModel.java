/*
 * Fetches a login code from AccountRepository and encodes its code text as a PNG QR image, exposed
 * as a base64 data URL. It then exposes the page address for the page to load. A failed fetch only
 * prints the stack trace and leaves both values unchanged.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.cv.media.account.login.LoginCode;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.ApiResponse2;

import java.io.ByteArrayOutputStream;

/**
 * Login code screen: the server gives the page to show and the code; the code is drawn as a QR
 * image that the page puts in place through its replaceImg function.
 */
public class QRCodeViewModel extends BaseViewModel {
    private final MutableLiveData<String> pageUrl = new MutableLiveData<>();
    private final MutableLiveData<String> imageData = new MutableLiveData<>();

    public QRCodeViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<String> getPageUrl() {
        return pageUrl;
    }

    /**
     * The QR image as a data URL, usable as an image source in the page.
     */
    public MutableLiveData<String> getImageData() {
        return imageData;
    }

    /**
     * Fetches a new login code; the image is set before the page, so the page load that follows
     * already gets the new image.
     */
    public void refresh() {
        AccountRepository.getInstance()
                .fetchLoginConfig()
                .map(response -> handleLoginCode(response))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(page -> pageUrl.setValue(page),
                        e -> e.printStackTrace());
    }

    private String handleLoginCode(ApiResponse2<LoginCode> response) {
        if (response == null || response.getResult() == null) {
            // Throwing here sends the stream to the error consumer, so no page address is set.
            throw new RuntimeException("server response is null!");
        }
        LoginCode code = response.getResult();
        // 300 is the side length of the square bitmap in pixels.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(code.getCodeInfo(), 300);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the base64 text on one line, since a line break inside a data URL would
        // break it.
        imageData.postValue("data:image/png;base64,"
                + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        return code.getQrCodePage();
    }
}
