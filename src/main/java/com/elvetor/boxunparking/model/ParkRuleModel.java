package com.elvetor.boxunparking.model;

import java.util.List;

/**
 * 包月续费规则 of a park: list holds every "pay recharge months, get give months free" rule,
 * monthDiscounts the rule that applies to the asked month count.
 */
public class ParkRuleModel {
    private String state;
    private List<ListBean> list;
    private List<ListBean> monthDiscounts;

    public String getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getMonthDiscounts() {
        return monthDiscounts;
    }

    public static class ListBean {
        private String recharge;
        private String give;

        public String getRecharge() {
            return recharge;
        }

        public String getGive() {
            return give;
        }
    }
}
