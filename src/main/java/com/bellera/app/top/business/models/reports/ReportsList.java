package com.bellera.app.top.business.models.reports;

import java.util.ArrayList;

/**
 * The report option groups: summary options first, then detail options. The first option of
 * each group has the key "default" and starts selected, matching the keys UIReportActivity
 * starts with.
 */
public class ReportsList {

    public ArrayList<ReportsSelection> getReportsList() {
        ArrayList<ReportOptions> summaryOptions = new ArrayList<>();
        summaryOptions.add(new ReportOptions("By Transaction Type", "default", true));
        summaryOptions.add(new ReportOptions("By Card Type", "cardType", false));
        summaryOptions.add(new ReportOptions("No Summary", "none", false));

        ArrayList<ReportOptions> detailOptions = new ArrayList<>();
        detailOptions.add(new ReportOptions("All Transactions", "default", true));
        detailOptions.add(new ReportOptions("Sales", "sale", false));
        detailOptions.add(new ReportOptions("Returns", "return", false));
        detailOptions.add(new ReportOptions("Voids", "void", false));
        detailOptions.add(new ReportOptions("No Details", "none", false));

        ArrayList<ReportsSelection> reportsList = new ArrayList<>();
        reportsList.add(new ReportsSelection("Summary Options", summaryOptions));
        reportsList.add(new ReportsSelection("Detail Options", detailOptions));
        return reportsList;
    }
}
