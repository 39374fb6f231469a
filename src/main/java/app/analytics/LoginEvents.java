package app.analytics;

/**
 * The login SLA tracker under the name the start-up and login code routes its events to; see
 * {@link ConfigReader}.
 */
public class LoginEvents extends ConfigReader {
}
