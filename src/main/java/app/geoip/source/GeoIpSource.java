package app.geoip.source;

import app.geoip.model.GeoInfo;

import f.a.k_2;

/**
 * A source that looks up geo data for the device's own public address.
 */
public interface GeoIpSource {

    /**
     * Returns an observable; the manager blocks on it from its own thread.
     */
    k_2<GeoInfo> fetch();
}
