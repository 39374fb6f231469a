/*
 * Sends a log file as feedback to the feedbackreport servers. An IssueRequest is encrypted through
 * callEncrypted, and the packet's fields are passed individually to reportLogcat, together with
 * the file as a multipart "logFile" part. The answer is decoded as DefaultResponse under the tag
 * "feedback".
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.model.CryptPacket;

import java.io.File;
import java.util.List;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import retrofit2.Response;
import rx.Observable;



public class FeedbackReportServer extends AbstractServerApi<FeedbackReportServerInterface> {

    private static FeedbackReportServer instance;

    public static FeedbackReportServer getInstance() {
        if (instance == null) {
            synchronized (FeedbackReportServer.class) {
                instance = new FeedbackReportServer();
            }
        }
        return instance;
    }

    public FeedbackReportServer() {
        init("feedbackreport", null, LiveConfig.servers.feedbackReportServers);
    }

    @Override
    public void onServers(List<String> servers) {
        replaceServers(servers, FeedbackReportServerInterface.class);
    }

    public Observable<DefaultResponse> sendFeedbackReport(long issueId, String appLogPath) {
        IssueRequest request = new IssueRequest();
        request.setIssueId(issueId + "");
        // The issue id goes as a decimal string, and the uid is always 0.
        request.setUid(0l);
        final File logFile = new File(appLogPath);
        // The file body is streamed from disk when the request is written, so a missing file
        // surfaces as an error from the returned Observable.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), logFile);
        final MultipartBody.Part part = MultipartBody.Part.createFormData("logFile", logFile.getName(), requestFile);
        return callEncrypted(request, new CryptApiCall() {
            @Override
            public Observable<Response<CryptPacket>> call(CryptPacket req) {
                // The packet is split into parameters because the file part must go in the same
                // multipart request.
                return getCurrentServer().reportLogcat(req.getProt(), req.getType(), req.getCmd(), req.getPayload(), req.getSignature(), part);
            }
        }, DefaultResponse.class, "feedback");
    }
}
