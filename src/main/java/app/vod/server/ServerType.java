/*
 * Maps each server type to its header provider class, which is created by reflection when
 * ServerRegistry.init asks for it.
 */
package app.vod.server;

public enum ServerType {
    MFC(MfcServerHeaders.class),
    HOT(HotServerHeaders.class),
    KIDS(KidsServerHeaders.class),
    ;

    Class<? extends HeaderProvider> serverClz;

    ServerType(Class<? extends HeaderProvider> serverClz) {
        this.serverClz = serverClz;
    }

    HeaderProvider server() {
        try {
            // Needs an accessible no-argument constructor. On any failure this prints the trace
            // and returns null, and ServerRegistry.getServer then throws as if init had never run.
            return serverClz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
