/*
 * Mutable holder for a name-to-TsBlockInfo map; StreamProxyImpl shares one instance across all its
 * MpqRequestHandler objects.
 */
package app.mpq.request;

import java.util.Map;

import app.common.settings.model.TsBlockInfo;

public class TsInfoHolder {
    Map<String, TsBlockInfo> tsInfos;

    public Map<String, TsBlockInfo> getTsInfos() {
        return tsInfos;
    }

    public void setTsInfos(Map<String, TsBlockInfo> tsInfos) {
        this.tsInfos = tsInfos;
    }
}
