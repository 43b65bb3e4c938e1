package com.bellera.app.top.business.models.reports;

/**
 * One report option: its label, the key the gateway knows it by and whether it is picked.
 */
public class ReportOptions {

    private String label;
    private String apiKey;
    private boolean selected;

    public ReportOptions(String label, String apiKey, boolean selected) {
        this.label = label;
        this.apiKey = apiKey;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
