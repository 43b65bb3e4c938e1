package com.bellera.app.top.business.models.reports;

import java.util.ArrayList;

/**
 * A group of report options under a title; one option of a group is picked at a time.
 */
public class ReportsSelection {

    private String title;
    private ArrayList<ReportOptions> reportOptionsArrayList;

    public ReportsSelection(String title, ArrayList<ReportOptions> reportOptionsArrayList) {
        this.title = title;
        this.reportOptionsArrayList = reportOptionsArrayList;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ReportOptions> getReportOptionsArrayList() {
        return reportOptionsArrayList;
    }
}
