/*
 * Retrofit endpoints for a fixed stub path and for fetching any relative path as a raw response
 * body.
 */
package app.cloud.api;

import app.base.filter.Describable;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface StubApi {
    @GET("/stub")
    Describable fetchStub();

    /**
     * encoded = true inserts the path as given, so slashes and percent escapes are not escaped a
     * second time.
     */
    @GET("{path}")
    Observable<ResponseBody> fetchUrl(@Path(encoded = true, value = "path") String path);
}
