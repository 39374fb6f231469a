/*
 * Describes one filter category offered for browsing: a display name, a search value for the
 * category, and the VodTagGroup entries it offers. The list starts empty, and setFilterDatas
 * replaces it whole, null included.
 */
package api.model;

import com.cv.media.server.model.VodTagGroup;

import app.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends BaseModel {

    private List<VodTagGroup> filterDatas = new ArrayList<>();

    private String filterTypeName;
    private String filterTypeSearch;

    public List<VodTagGroup> getFilterDatas() {
        return filterDatas;
    }

    public String getFilterTypeName() {
        return filterTypeName;
    }

    public String getFilterTypeSearch() {
        return filterTypeSearch;
    }

    public void setFilterDatas(List<VodTagGroup> filterDatas) {
        this.filterDatas = filterDatas;
    }

    public void setFilterTypeName(String filterTypeName) {
        this.filterTypeName = filterTypeName;
    }

    public void setFilterTypeSearch(String filterTypeSearch) {
        this.filterTypeSearch = filterTypeSearch;
    }
}
