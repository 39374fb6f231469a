/*
 * Fetches the purchase notice once at construction and encodes its order page URL as a 300-pixel
 * QR code drawable for orderImage; the notice text goes to noticeMessage. handleOrderPage runs
 * inside map, before observeOn, so it posts the image with postValue. The returned text is set
 * with setValue on the main thread.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.cv.media.account.login.AccountPlan;
import com.cv.media.account.login.PurchaseNotice;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.ApiResponse2;

/**
 * 订单信息界面服务，获取订单图片加订单提示文本
 */
public class RechargeOrderViewModel extends BaseViewModel {
    private MutableLiveData<AccountPlan> orderResult = new MutableLiveData<>();
    private MutableLiveData<Drawable> orderImage = new MutableLiveData<>();
    private MutableLiveData<String> noticeMessage = new MutableLiveData<>();

    public RechargeOrderViewModel(Application application) {
        super(application);

        /* 获取订单界面图片和提示文本 */
        fetchOrderPage();
    }

    private void fetchOrderPage() {
        AccountRepository.getInstance()
                .fetchPurchaseNotice()
                .map(response -> handleOrderPage(response))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(notice -> setNoticeMessage(notice),
                        e -> e.printStackTrace());
    }

    private String handleOrderPage(ApiResponse2 response) {
        // A null response or result throws inside map. This ends the stream with an error that is
        // only printed, so neither the image nor the text is set.
        if (response == null || response.getResult() == null) {
            throw new RuntimeException("server response is null!");
        }
        orderImage.postValue(new BitmapDrawable(QRCodeEncoder.syncEncodeQRCode(
                ((PurchaseNotice) response.getResult()).getOrderPageUrl(), 300)));
        return ((PurchaseNotice) response.getResult()).getNoticeMsg();
    }

    private void setNoticeMessage(String noticeMessage) {
        this.noticeMessage.setValue(noticeMessage);
    }
}
