/*
 * Holds a list of id strings parsed from comma-separated text and hands it to GuideManager. The
 * nested builder creates the object with an empty list, withCsv replaces that list, and submit
 * passes the finished object to GuideManager.setState.
 */
package app.cloud.param;

import android.text.TextUtils;

import app.cloud.manager.GuideManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountIdList {
    private List<String> items;

    public static class AccountIdListBuilder {
        private AccountIdList list;

        private AccountIdListBuilder() {
        }

        public static AccountIdListBuilder create() {
            AccountIdListBuilder builder = new AccountIdListBuilder();
            builder.list = new AccountIdList();
            builder.list.items = new ArrayList();
            return builder;
        }

        /**
         * Empty or null text yields null rather than an empty list, so getItems can return null
         * afterwards.
         */
        public AccountIdListBuilder withCsv(String csv) {
            this.list.items = AccountIdList.splitCsv(csv);
            return this;
        }

        public void submit() {
            GuideManager.getInstance().setState(this.list);
        }
    }

    private static List<String> splitCsv(String csv) {
        if (TextUtils.isEmpty(csv)) {
            return null;
        }
        // Arrays.asList gives a fixed-size list. split drops trailing empty strings, so "a,,b,"
        // becomes [a, , b].
        return Arrays.asList(csv.split(","));
    }

    public List<String> getItems() {
        return this.items;
    }
}
