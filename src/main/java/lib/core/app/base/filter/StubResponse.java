package lib.core.app.base.filter;

/**
 * Answer of the cloud gateway's stub call: the token it hands out.
 */
public class StubResponse {
    private String value;

    public String getValue() {
        return value;
    }
}
