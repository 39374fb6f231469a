/*
 * Exposes a single text description through getDescription.
 */
package app.base.filter;

public interface Describable {
    String getDescription();
}
