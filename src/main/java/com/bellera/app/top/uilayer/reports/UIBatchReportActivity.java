/*
 * Builds the whole report as one plain string in onCreate and puts it in a single TextView. The
 * grouped extra is checked first, so when both extras are present the tipped one is ignored; with
 * neither, or with extras of other types, the text stays as the layout sets it. Both report kinds
 * end with appendDetails, and every amount passes through amount, which gives two decimals and no
 * currency sign.
 */
package com.bellera.app.top.uilayer.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.batch_report.RPBatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchData;
import com.bellera.app.top.business.models.open_batch.BatchDetailsData;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.open_batch.BatchSummary;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the batch report it is started with: a grouped batch ("intentBatchGroup", with
 * "isNonCashOnly") or a tipped/untipped one ("intentBatchTipped", with "tipType"). Totals first,
 * then one line per transaction.
 */
public class UIBatchReportActivity extends BaseActivity {

    private TextView reportTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_report);
        reportTxt = findViewById(R.id.abr_reportTxt);

        Intent intent = getIntent();
        Serializable group = intent.getSerializableExtra("intentBatchGroup");
        Serializable tipped = intent.getSerializableExtra("intentBatchTipped");
        // instanceof is false for a null extra, so a missing key simply skips that branch.
        if (group instanceof BatchProfiles) {
            reportTxt.setText(getGroupReport((BatchProfiles) group, intent.getBooleanExtra("isNonCashOnly", false)));
        } else if (tipped instanceof RPBatchProfiles) {
            reportTxt.setText(getTippedReport((RPBatchProfiles) tipped, intent.getStringExtra("tipType")));
        }
    }

    /**
     * With isNonCashOnly the detail lines leave out cash payments.
     */
    private String getGroupReport(BatchProfiles batch, boolean isNonCashOnly) {
        StringBuilder report = new StringBuilder();
        // Any status other than "closed", in any case, and a null status are shown as an open
        // batch.
        report.append("closed".equalsIgnoreCase(batch.getBatch_status()) ? "Closed Batch " : "Open Batch ")
                .append(batch.getBatch_number()).append('\n');
        if (isNonCashOnly) {
            report.append("Non-Cash Transactions\n");
        }
        report.append("Transactions: ").append(batch.getTotal_transactions()).append('\n')
                .append("Batch Total: ").append(amount(batch.getBatch_total())).append('\n')
                .append("Tip Total: ").append(amount(batch.getTotal_tip())).append('\n')
                .append("Fee Total: ").append(amount(batch.getTotal_fee())).append('\n')
                .append("Total w/o Fee: ").append(amount(batch.getTotal_without_fee())).append('\n')
                .append("Cash: ").append(batch.getCash_payment().getCash_txn_count())
                .append(" (").append(amount(batch.getCash_payment().getCash_total())).append(")\n")
                .append("Alternative: ").append(batch.getAlter_payments().getAlter_txn_count())
                .append(" (").append(amount(batch.getAlter_payments().getAlter_total())).append(")\n");

        // Each processor profile adds a MID header, its summary table when not empty and its
        // detail lines; the totals above stay those of the whole batch, also with isNonCashOnly
        // set.
        for (BatchData batchData : batch.getBatch_profiles()) {
            report.append("\nMID: ").append(batchData.getProcessorData().getMid()).append('\n');
            if (!batchData.getBatch_summary().isEmpty()) {
                report.append("Summary\n");
                for (BatchSummary summary : batchData.getBatch_summary()) {
                    // Fixed widths line the table up: label left-aligned in 14 characters, count
                    // right-aligned in 3, amount right-aligned in 10; %n ends the line with the
                    // platform separator.
                    report.append(String.format(Locale.US, "%-14s %3d %10s%n", summary.getLabel(), summary.getCount(), amount(summary.getAmount())));
                }
            }
            ArrayList<BatchDetailsData> details = new ArrayList<>();
            for (BatchDetailsData detail : batchData.getBatch_details()) {
                // A tender of "cash", in any case, is dropped only when isNonCashOnly is set; a
                // null tender counts as non-cash and is kept.
                if (!isNonCashOnly || !"cash".equalsIgnoreCase(detail.getTender())) {
                    details.add(detail);
                }
            }
            // A profile left with no detail lines after filtering gets no Details heading.
            if (!details.isEmpty()) {
                report.append("Details\n");
                appendDetails(report, details);
            }
        }
        return report.toString();
    }

    // tipType "tip" lists the tipped transactions, "untipgroup" the untipped ones
    private String getTippedReport(RPBatchProfiles batch, String tipType) {
        StringBuilder report = new StringBuilder();
        // Only "tip", in any case, gives the tipped title; any other tipType, null included, is
        // titled Untipped.
        report.append("tip".equalsIgnoreCase(tipType) ? "Tipped Transactions\n" : "Untipped Transactions\n")
                .append("Batch ").append(batch.getBatch_number()).append('\n')
                .append("Transactions: ").append(batch.getTotal_transactions()).append('\n')
                .append("Amount Total: ").append(amount(batch.getTotal_amount())).append('\n')
                .append("Tip Total: ").append(amount(batch.getTotal_tip())).append('\n')
                .append("Details\n");
        appendDetails(report, batch.getDetails());
        return report.toString();
    }

    // One line each: invoice, type, card, last 4 digits, amount, tip
    private void appendDetails(StringBuilder report, ArrayList<BatchDetailsData> details) {
        for (BatchDetailsData detail : details) {
            // The widths align short values only; a longer value is not cut and pushes the rest of
            // its line right. The invoice is padded to 4 after '#', e.g. 7 gives "#7" followed by
            // three spaces.
            report.append(String.format(Locale.US, "#%-4s %-12s %-8s %4s %10s Tip %s%n", detail.getInvoiceNumber(),
                    detail.getType(), detail.getCard(), Utils.getCardLast4Digits(detail.getAccount()),
                    amount(detail.getAmount()), amount(detail.getTipAmount())));
        }
    }

    private String amount(double value) {
        // Locale.US keeps a dot as decimal separator on every device, e.g. 12.5 gives "12.50".
        return String.format(Locale.US, "%.2f", value);
    }
}
