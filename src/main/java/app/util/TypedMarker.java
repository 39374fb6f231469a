/*
 * Empty generic interface with type parameter R and no declared methods.
 */
package app.util;

public interface TypedMarker<R> {}
