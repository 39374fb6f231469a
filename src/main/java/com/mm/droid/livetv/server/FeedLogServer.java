/*
 * Uploads an app log file to the feedlog servers. An IssueRequest is encrypted by callEncrypted,
 * and the fields of the resulting CryptPacket are sent as separate parameters to reportLogcat,
 * together with the file as a multipart part named "logFile". No key bytes are passed to init.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.CryptPacket;
import com.mm.droid.livetv.model.IssueRequest;
import com.mm.droid.livetv.model.StatusResponse;

import java.io.File;
import java.util.List;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import retrofit2.Response;
import rx.Observable;



public class FeedLogServer extends AbstractServerApi<FeedbackReportServerInterface> {

    private static FeedLogServer instance;

    public static FeedLogServer getInstance() {
        if (instance == null) {
            instance = new FeedLogServer();
        }
        return instance;
    }

    public FeedLogServer() {
        init("feedlog", null, LiveConfig.servers.feedLogServers);
    }

    @Override
    public void onServers(List<String> servers) {
        replaceServers(servers, FeedbackReportServerInterface.class);
    }

    public Observable<StatusResponse> sendFeedLog(long issueId, String appLogPath) {
        IssueRequest request = new IssueRequest();
        // The issue id travels as a decimal string, and the uid is fixed at 0.
        request.setIssueId(issueId + "");
        request.setUid(0l);
        final File logFile = new File(appLogPath);
        // OkHttp's file-backed body reads the file only when the request is written, so a bad path
        // fails at send time, not here.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        final MultipartBody.Part part = MultipartBody.Part.createFormData("logFile", logFile.getName(), requestFile);
        return callEncrypted(request, new CryptApiCall() {
            @Override
            public Observable<Response<CryptPacket>> call(CryptPacket req) {
                // Packet fields are passed one by one so they can share one multipart request with
                // the log file part.
                return getCurrentServer().reportLogcat(req.getProt(), req.getType(), req.getCmd(), req.getPayload(), req.getSignature(), part);
            }
        }, StatusResponse.class, "feedLog");
    }
}
