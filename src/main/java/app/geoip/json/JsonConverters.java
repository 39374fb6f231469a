/*
 * Each call builds a new default Gson and wraps it in a Retrofit GsonConverterFactory for the
 * geo-IP service clients.
 */
package app.geoip.json;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * JSON converter of the GeoIP services (ip-api, ipinfo): their responses are read with Gson.
 */
public class JsonConverters {

    public static Converter.Factory createDefault() {
        return GsonConverterFactory.create(new Gson());
    }
}
