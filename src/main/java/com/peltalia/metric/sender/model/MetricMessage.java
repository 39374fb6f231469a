/*
 * Holds one metric record, a name plus a map of field values, which MetricSender queues, collects
 * into batches and serializes to JSON through these getters.
 */
package com.peltalia.metric.sender.model;

import java.util.Map;

/**
 * 指标信息
 */
public class MetricMessage {

    private String name;

    private Map<String, Object> fieldsMap;

    public MetricMessage() {
    }

    public Map<String, Object> getFieldsMap() {
        return fieldsMap;
    }

    public String getName() {
        return name;
    }

    public void setFieldsMap(Map<String, Object> fieldsMap) {
        this.fieldsMap = fieldsMap;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MetricMessage(String name, Map<String, Object> fieldsMap) {
        this.name = name;
        this.fieldsMap = fieldsMap;
    }
}
