package app.router;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Finds the module services (IAccountSerivce, IMetaService, ...) registered with ARouter.
 */
public class ServiceRouter {

    private static final ServiceRouter INSTANCE = new ServiceRouter();

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    protected ServiceRouter() {
    }

    /** The provider ARouter has for the service interface; null when no module provides it. */
    public <T> T getService(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }
}
