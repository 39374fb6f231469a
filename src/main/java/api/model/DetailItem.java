package api.model;

/**
 * Adds no fields; the type alone marks a detail card.
 */
public class DetailItem extends CardBase {

}
