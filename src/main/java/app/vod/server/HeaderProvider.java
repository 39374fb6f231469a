/*
 * Lets each server type supply the DeviceHeaders used by the interceptors.
 */
package app.vod.server;

public interface HeaderProvider {

    DeviceHeaders createInterceptor();
}
