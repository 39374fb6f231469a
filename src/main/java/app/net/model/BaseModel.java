/*
 * Empty abstract Serializable base that ApiResponse extends.
 */
package app.net.model;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
}
