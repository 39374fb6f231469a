/*
 * Reports its BaseFilter source's current host as its description.
 */
package app.base.filter;

class SimpleDescribable implements Describable {
    BaseFilter source;

    @Override
    public String getDescription() {
        return source.getCurrentHost();
    }
}
