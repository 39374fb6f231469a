/*
 * Backs the contact-us screen with a LiveData list of per-language contact entries, each carrying
 * a QR code, and with an email-check flow. loadContactUs refreshes the stored config in the
 * background and, separately, parses the stored or bundled config on an io thread, then posts the
 * list on the main thread. For email, updateEmail records input, and verifyEmail checks it locally
 * and then through a caller-supplied observable. onVerifyResult or onVerifyError then update the
 * email, inputEmpty and error values and the loading state. Methods using setValue must run on the
 * main thread.
 */
package com.cv.media.m.settings.viewmodel;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common_utils.r.JsonUtils2;
import com.cv.media.lib.common_utils.r.VendorUtils;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.google.gson.reflect.TypeToken;

import d.c.a.a.d.config.AssetReader;
import app.config2.ConfigManager;
import app.net.error2.ErrorMessages;
import app.net.model.BaseResponse;
import app.config.model.ContactItem;
import app.prefs.PreferenceStore;
import com.google.zxing.EncodeHintType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import io.reactivex.schedulers.Schedulers;

/**
 * 联系我们相关
 */
public class ContactViewModel extends BaseViewModel {

    private MutableLiveData<List<ContactItem.ContactInfo>> contacts = new MutableLiveData<>();

    private MutableLiveData<Boolean> enabled;
    private MutableLiveData<Boolean> inputEmpty = new MutableLiveData<>();
    private MutableLiveData<String> email = new MutableLiveData<>(null);
    private MutableLiveData<Boolean> invalid = new MutableLiveData<>(false);
    private MutableLiveData<String> error = new MutableLiveData<>(null);

    private Application app;

    public ContactViewModel(Application aapplication) {
        super(aapplication);

        enabled = new MutableLiveData<>(false);

        this.app = aapplication;
    }

    /**
     * 验证完成
     *
     * @param emailAddress 邮箱地址
     * @param resp         返回
     */
    private void onVerifyResult(String emailAddress, BaseResponse resp) {
        if (!resp.isSuccess()) {
            throw new RuntimeException(resp.getMessage());
        }

        email.postValue(emailAddress);

        inputEmpty.postValue(false);

        setLoading(false);
    }


    /**
     * 验证错误
     *
     * @param e 错误
     */
    private void onVerifyError(Throwable e) {
        setLoading(false);
        error.postValue(ErrorMessages.getErrorMessage(e));
    }

    /**
     * Reads the config saved by an earlier fetch, falling back to the bundled asset. It picks the
     * first entry whose language equals VendorUtils.getLanguageOrEmpty ignoring case, renders a QR
     * drawable of qrCodeWidth pixels for each of its app entries, and emits that list. An empty
     * config or no matching language ends in onError.
     */
    private void loadContactConfig(int qrCodeWidth, ObservableEmitter<List<ContactItem.ContactInfo>> emitter) {
        String configStr = PreferenceStore.getInstance().getString("CONTACT_US_CONFIG_KEY");
        if (TextUtils.isEmpty(configStr)) {
            // 从assets获取配置
            configStr = AssetReader.readAssetFile("config/followus/follow_us.json", app.getApplicationContext());
        }

        ContactItem contactItem = null;
        if (!TextUtils.isEmpty(configStr)) {
            List<ContactItem> contactItems = JsonUtils2.fromJsonList(configStr, new TypeToken<List<ContactItem>>() {
            }.getType());
            for (ContactItem item : contactItems) {
                if (StringUtils.equalsIgnoreCase(VendorUtils.getLanguageOrEmpty(), item.getLanguage())) {
                    contactItem = item;
                    break;
                }
            }
        }

        if (contactItem != null) {

            // HINTS is a static map of the encoder, so this margin of 2 also applies to any other
            // QR encoding in the process.
            QRCodeEncoder.HINTS.put(EncodeHintType.MARGIN, 2);

            // 生成二维码
            for (ContactItem.ContactInfo info : contactItem.getAppConfigList()) {
                info.setQrDrawable(new BitmapDrawable(QRCodeEncoder.syncEncodeQRCode(info.getWebUrl(), qrCodeWidth)));
            }
            emitter.onNext(contactItem.getAppConfigList());
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException("no data!"));
        }
    }

    private void postContacts(List<ContactItem.ContactInfo> configs) {
        this.contacts.setValue(configs);
    }

    public void loadContactUs(int qrCodeWidth) {
        // 远程获取配置
        ConfigManager.getInstance().fetchDefaultOptions()
                .subscribeOn(Schedulers.io())
                .subscribe(contactResponse -> {
                    PreferenceStore.getInstance().putString("CONTACT_US_CONFIG_KEY", contactResponse.string());
                }, throwable -> {
                    // ignore
                });


        // 解析配置并生成二维码
        Observable.<List<ContactItem.ContactInfo>>create((emitter) -> loadContactConfig(qrCodeWidth, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::postContacts, throwable -> {
                    // ignore
                });
    }

    public void setEnabled(boolean value) {
        this.enabled.setValue(value);
    }

    /**
     * 更新邮箱地址
     *
     * @param email 邮箱地址
     */
    public void updateEmail(String email) {
        // postValue applies later on the main thread, so a getValue right after this call may
        // still return the previous address.
        this.email.postValue(email);
        this.inputEmpty.postValue(TextUtils.isEmpty(email));
    }

    /**
     * 验证邮箱地址
     *
     * @param emailAddress 邮箱地址
     */
    public void verifyEmail(String emailAddress, Observable<BaseResponse> emailObservable) {
        // 输入为空或格式不正确
        if (TextUtils.isEmpty(emailAddress) || !emailAddress.contains("@")) {
            invalid.setValue(true);
            return;
        }

        // 输入没发生变化
        if (emailAddress.equals(email.getValue())) {
            // Re-submitting the address already held skips the request and only clears the empty
            // flag.
            inputEmpty.setValue(false);
            return;
        }

        // Without an observable, nothing is sent and loading is not started.
        if (emailObservable == null) {
            return;
        }

        setLoading(true);

        // There is no observeOn here, so both callbacks run on the io thread, which is why they
        // use postValue.
        emailObservable
                .subscribeOn(Schedulers.io())
                .subscribe((resp) -> onVerifyResult(emailAddress, resp),
                        (e) -> onVerifyError(e));
    }

    public void markInputEmpty() {
        this.inputEmpty.setValue(true);
    }

    public MutableLiveData<Boolean> getEnabledLiveData() {
        return this.enabled;
    }

    public MutableLiveData<List<ContactItem.ContactInfo>> getContactsLiveData() {
        return this.contacts;
    }

    public MutableLiveData<Boolean> getInputEmptyLiveData() {
        return this.inputEmpty;
    }

    public MutableLiveData<Boolean> getInvalidLiveData() {
        return this.invalid;
    }

    public MutableLiveData<String> getEmailLiveData() {
        return this.email;
    }

    public MutableLiveData<String> getErrorLiveData() {
        return this.error;
    }

}
