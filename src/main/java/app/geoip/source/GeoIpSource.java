/*
 * Geolocation source; GeoIpManager expects each fetch to emit exactly one GeoInfo.
 */
package app.geoip.source;

import app.geoip.model.GeoInfo;

import io.reactivex.Observable;

public interface GeoIpSource {

    Observable<GeoInfo> fetch();
}
