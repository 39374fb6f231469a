/*
 * One lazily created instance holds the registered provider, the unread count and the newest
 * message time. start and the two queries go through MessageRepository on the io scheduler. start
 * updates the shared count from a background thread with postValue, while the queries deliver
 * their results on the main thread, where queryMessageDetail lowers the count with setValue.
 * Without a registered provider, getUserInfo gives an empty UserInfo.
 */
package app.core.sdk.service.message;

import androidx.lifecycle.MutableLiveData;

import app.core.sdk.service.message.model.MessageDetail;
import app.core.sdk.service.message.model.MessageList;
import app.core.sdk.service.message.model.MessageStatus;
import app.core.sdk.service.message.model.MessageType;
import app.log.Logger;
import app.net.message.MessageRepository;
import app.net.model.ApiResponse;

import com.cv.media.core.dao.module.message.MessageEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center session: the account provider the requests read, the unread count the home
 * badge observes, and the list and detail queries of the message screens.
 */
public class AppSession {
    private static final String TAG = "AppSession";

    /** Page size of the list query. */
    private static final int PAGE_SIZE = 100;

    /**
     * volatile is needed for the double-checked locking in getInstance; without it another thread
     * could see a partly built instance.
     */
    private static volatile AppSession instance;

    /**
     * Stays null until setAccountProvider is called; getUserInfo copes with null.
     */
    private AccountProvider accountProvider;

    /**
     * Starts at 0 rather than null, so observers and the decrement in queryMessageDetail always
     * have a number.
     */
    private final MutableLiveData<Long> unreadCount = new MutableLiveData<>(0L);

    /** Time of the newest message the server reported, sent back with the next status request. */
    private String localLatestMsgTime = "";

    private AppSession() {
    }

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    public void setAccountProvider(AccountProvider accountProvider) {
        this.accountProvider = accountProvider;
    }

    /** A fresh read of the provider's values on every call. */
    public UserInfo getUserInfo() {
        // Builds a new UserInfo each time, so a change in the provider shows up at the next
        // request.
        return UserInfo.from(accountProvider);
    }

    public String getLocalLatestMsgTime() {
        return localLatestMsgTime;
    }

    public MutableLiveData<Long> getUnreadCount() {
        return unreadCount;
    }

    /**
     * Asks the server for the data status and publishes its unread count; a failed request keeps
     * the previous count.
     */
    public void start() {
        // There is no observeOn, so the handlers run on an io thread; that is why the count is set
        // with postValue and not setValue.
        MessageRepository.getInstance()
                .fetchDataStatus()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> {
                            MessageStatus status = response == null ? null : response.getResult();
                            if (status == null) {
                                return;
                            }
                            // Null fields leave the old values in place: a status with unreadCount
                            // 5 and no latestMsgTime updates only the count.
                            if (status.getLatestMsgTime() != null) {
                                localLatestMsgTime = status.getLatestMsgTime();
                            }
                            if (status.getUnreadCount() != null) {
                                // postValue merges posts: if two arrive before the main thread
                                // runs, observers get only the last one.
                                unreadCount.postValue(status.getUnreadCount());
                            }
                        },
                        throwable -> Logger.error(TAG, "fetch data status failed: " + throwable.getMessage()));
    }

    /**
     * First page of the messages of the given type; a response without a list gives an empty
     * list.
     */
    public void queryMessages(MessageType type, ResultCallback<List<MessageEntity>> callback) {
        MessageRepository.getInstance()
                .fetchList(type.ordinal(), PAGE_SIZE, 1)
                .map(this::toMessages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onNext, callback::onError);
    }

    private List<MessageEntity> toMessages(ApiResponse<MessageList> response) {
        MessageList list = response == null ? null : response.getResult();
        if (list == null || list.getList() == null) {
            // A new empty list, so the callback never gets null.
            return new ArrayList<>();
        }
        return list.getList();
    }

    /**
     * The full content of a message; an unread message is marked read on the server once its
     * detail has arrived, and counted off the unread count. A response without a result is
     * reported as an error.
     */
    public void queryMessageDetail(MessageEntity entity, ResultCallback<MessageDetail> callback) {
        MessageRepository.getInstance()
                .fetchDetail(entity)
                .map(response -> {
                    if (response == null || response.getResult() == null) {
                        // The throw becomes a call to callback.onError, and the message is then
                        // neither marked read nor counted off.
                        throw new IllegalStateException("message detail is empty");
                    }
                    return response.getResult();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        detail -> {
                            // Status 1 counts as read; any other value, null included, counts as
                            // unread.
                            if (!Integer.valueOf(1).equals(entity.getStatus())) {
                                // This runs on the main thread because of observeOn, which the
                                // setValue below needs. Math.max keeps a count of 0 at 0 instead
                                // of -1.
                                MessageRepository.getInstance().markAsRead(entity);
                                // the badge's count follows the read
                                unreadCount.setValue(Math.max(0L, unreadCount.getValue() - 1));
                            }
                            // setValue has already notified the active observers, so the badge is
                            // lowered before the screen gets the detail.
                            callback.onNext(detail);
                        },
                        callback::onError);
    }
}
