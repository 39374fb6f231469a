/*
 * Holds a list of id strings parsed from comma-separated text and hands it to CloudManager. create
 * starts with an empty list, withCsv swaps in the parsed list, and submit passes the whole object
 * to CloudManager.setState.
 */
package app.cloud.param;

import android.text.TextUtils;

import app.cloud.manager.CloudManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceIdList {
    private List<String> items;

    public static class ResourceIdListBuilder {
        private ResourceIdList list;

        private ResourceIdListBuilder() {
        }

        public static ResourceIdListBuilder create() {
            ResourceIdListBuilder builder = new ResourceIdListBuilder();
            builder.list = new ResourceIdList();
            builder.list.items = new ArrayList();
            return builder;
        }

        /**
         * Empty or null text stores null in place of the list, and getItems then returns null.
         */
        public ResourceIdListBuilder withCsv(String csv) {
            this.list.items = ResourceIdList.splitCsv(csv);
            return this;
        }

        public void submit() {
            CloudManager.getInstance().setState(this.list);
        }
    }

    private static List<String> splitCsv(String csv) {
        if (TextUtils.isEmpty(csv)) {
            return null;
        }
        // The result is fixed-size, and trailing empty fields vanish: "x,y," gives [x, y].
        return Arrays.asList(csv.split(","));
    }

    public List<String> getItems() {
        return this.items;
    }
}
