package api.model;

/**
 * A named entry of a title's details, such as one of its countries.
 */
public class DetailItem extends CardBase {
    private String name;

    public String getName() {
        return name;
    }
}
