package shared.service.router.api.launcher;

/**
 * The module service lookup under the name these callers import; see
 * {@link app.router.ServiceRouter}.
 */
public class ServiceRouter extends app.router.ServiceRouter {

    private ServiceRouter() {
    }
}
