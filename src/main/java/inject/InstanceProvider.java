package inject;

/**
 * Marks the generated provider classes of the injection graph; each supplies its instance through
 * its own static provide method.
 */
public interface InstanceProvider {
}
