// Stand-in for the 53KF chat SDK: a visitor's settings, kept by VP53Manager on apply().
package com.example.weblibrary.Manager;

public class VisitorConfigManager {
    private final String companyId;
    private final String visitorId;
    private String customName;

    VisitorConfigManager(String companyId, String visitorId) {
        this.companyId = companyId;
        this.visitorId = visitorId;
    }

    public VisitorConfigManager setCustomName(String customName) {
        this.customName = customName;
        return this;
    }

    public void apply() {
        VP53Manager.getInstance().keepCustomName(companyId, visitorId, customName);
    }
}
