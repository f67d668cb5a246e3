package com.elvetor.boxunparking.model.entity.result;

import com.elvetor.boxunparking.model.entity.BreakRuleRecord;

import java.util.List;

/**
 * A violation query: its id, which a later post refers to, and the violations found.
 */
public class BreakResult {
    private String id;
    private List<BreakRuleRecord> lists;

    public String getId() {
        return id;
    }

    public List<BreakRuleRecord> getLists() {
        return lists;
    }
}
