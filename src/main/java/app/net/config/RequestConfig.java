/*
 * Holds client settings (host list, account provider, timeouts) built through Builder and
 * installed on the MediaApi singleton by Builder.send. Builder.create starts from an empty host
 * list and 60 for both timeouts. Each setter writes into the one config object, so setters called
 * after send still change the config MediaApi holds.
 */
package app.net.config;

import api.client.MediaApi;
import app.device.info.CsvUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestConfig {

    /**
     * Supplies account values on demand; DeviceParams reads getManualRegion on each parameter
     * build.
     */
    public interface AccountProvider {
        // Returns the account type
        int getAccountType();

        // Returns the account ID
        long getAccountId();

        // Returns the user token
        String getToken();

        // Returns the manual region
        String getManualRegion();
    }

    AccountProvider accountProvider;
    private List<String> items;
    private long readTimeout;
    private long connectTimeout;

    public AccountProvider getAccountProvider() {
        return accountProvider;
    }

    public List<String> getItems() {
        return items;
    }

    public static class Builder {
        private RequestConfig config;

        private Builder() {}

        public static Builder create() {
            Builder builder = new Builder();
            RequestConfig config = new RequestConfig();
            config.items = new ArrayList<>();
            config.connectTimeout = 60L;
            config.readTimeout = 60L;
            builder.config = config;
            return builder;
        }

        public void send() {
            MediaApi.getInstance().setConfig(config);
        }

        /**
         * Replaces the host list with CsvUtils.splitCsv of data rather than appending to it.
         */
        public Builder setHosts(String data) {
            this.config.items = CsvUtils.splitCsv(data);
            return this;
        }

        /**
         * Sets the account provider.
         *
         * @param accountProvider the account provider
         */
        public Builder setAccountProvider(AccountProvider accountProvider) {
            config.accountProvider = accountProvider;
            return this;
        }
    }
}
