package api.model;

import java.io.Serializable;

/**
 * Base type of the cards shown in video lists.
 */
public class CardBase implements Serializable {
}
