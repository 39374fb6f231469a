/*
 * Stores fixed facts about one request: path, label, tag and total cost. Its description comes
 * from an optional supplier, fetched lazily on the first getDescription call and cached after
 * that.
 */
package app.base.filter;

import com.cv.media.lib.common_utils.function.ValueProvider;

class ResourceEntry implements RequestInfo {

    private int tag;
    private String path;
    private String label;
    private ValueProvider<String> descriptionSupplier;
    private String cachedDescription;
    private long totalCost;

    public ResourceEntry(
            String path,
            String label,
            int tag,
            long totalCost,
            ValueProvider<String> descriptionSupplier) {
        this.path = path;
        this.label = label;
        this.tag = tag;
        this.descriptionSupplier = descriptionSupplier;
        this.totalCost = totalCost;
    }

    public void setDescriptionSupplier(ValueProvider<String> descriptionSupplier) {
        this.descriptionSupplier = descriptionSupplier;
    }

    @Override
    public String getDescription() {
        // Once a non-null description is cached, later calls and setDescriptionSupplier no longer
        // change the result.
        if (cachedDescription != null) return cachedDescription;

        if (descriptionSupplier != null) {
            // A supplier that returns null leaves nothing cached, so the next call asks it again.
            cachedDescription = descriptionSupplier.get();
        } else {
            cachedDescription = null;
        }
        return cachedDescription;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public long getTotalCost() {
        return totalCost;
    }
}
