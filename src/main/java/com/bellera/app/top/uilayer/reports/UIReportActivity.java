/*
 * Screen where the user picks a report type, an open or closed batch and optional tip filters,
 * then fetches the batch and opens UIBatchReportActivity. Choices from the expandable list set
 * summaryApiKey and detailsApiKey, the radio group and bottom sheet set isClosedBatch, and
 * FilterTipView holds the tip checkboxes. Selecting a report option clears the tip boxes, and
 * selecting a tip filter clears the options. applyNextOption routes tipped and untipped requests
 * through ReportManager and every other request through getBatchGroupData. An idle timer is
 * stopped during each fetch and restarted on failures, user actions and onResume; its expiry
 * closes the screen.
 */
package com.bellera.app.top.uilayer.reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.bellera.app.top.R;
import com.bellera.app.top.business.language.LocalManageUtil;
import com.bellera.app.top.business.models.open_batch.BatchProfiles;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.reports.ReportOptions;
import com.bellera.app.top.business.models.reports.ReportsList;
import com.bellera.app.top.business.models.reports.ReportsSelection;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;
import com.bellera.app.top.device.screenTimeOut.ScreenTimeOutCallback;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.adapters.ReportsExpandAdapter;
import com.bellera.app.top.uilayer.custom_view.filter_view.FilterTipView;
import com.bellera.app.top.uilayer.custom_view.seperator_txt.SeperatorTextView;
import com.bellera.app.top.uilayer.interfaces.TipSelectionListener;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.uilayer.tip.TipPageCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchCallBack;
import com.bellera.app.top.uilayer.uibatch.BatchManager;
import com.bellera.app.top.utility.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class UIReportActivity extends BaseActivity implements ScreenTimeOutCallback, ResponseListener {


    private Context context;

    private AppCompatImageView closeImage, submitIcon;
    private RadioGroup headerRadioGroup;
    private AppCompatRadioButton openBatchRadio;
    private SeperatorTextView optionsTxt;
    private ExpandableListView reportsExpandable;
    private FilterTipView reportTipView = null;
    private LinearLayout nextLinear;
    private LinearLayout batchOptionsLinear;
    private CardView mostRecentCard;
    private AppCompatImageView bnCloseImage;

    /**
     * Controls the batch-options sheet, which is expanded when the closed-batch radio is checked
     * and collapsed after a choice is made in it.
     */
    private BottomSheetBehavior batchOptionsSheetBehavior = null;
    private StringBuilder logCatList = new StringBuilder();
    private StringBuilder txnFlowLogList = new StringBuilder();

    private ArrayList<ReportsSelection> reportsSelectionArrayList = new ArrayList<>();
    private ReportsExpandAdapter reportsExpandAdapter = null;

    /**
     * True only after the most-recent-batch card is tapped; checking the open-batch radio sets it
     * back to false. It is sent with every fetch and also picks the wording of the loader title.
     */
    private boolean isClosedBatch = false;
    /**
     * Report keys for group 0 (summary) and group 1 (details) of the expandable list; both fall
     * back to "default" whenever resetToDefault runs.
     */
    private String summaryApiKey = "default";
    private String detailsApiKey = "default";
    private AppCompatTextView clearBtn;
    private AppCompatTextView nextBtn;

    /**
     * Both point to this activity once onCreate runs; the idle timer and ReportManager receive
     * these references.
     */
    private ScreenTimeOutCallback screenTimeOutCallback = null;
    private ResponseListener responseListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_main);
        // These are assigned before initialization because the listeners set up there call
        // restartScreenTimer, which hands screenTimeOutCallback to the timer.
        context = this;
        screenTimeOutCallback = this;
        responseListener = this;
        initialization();
    }

    // Method to handle on key up
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Utils.logPrint('I', "keyCode:::BS::" + keyCode);
        // ENTER acts like the next button, DEL closes with result 0 like onBackPressed, and BACK
        // closes with result 1 like the close icon and the timeout.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            applyNextOption();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            closePage(0);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage(1);
        }
        return super.onKeyUp(keyCode, event);
    }

    // Initialization method to initialize variables
    private void initialization() {

        closeImage = findViewById(R.id.arm_closeImage);
        nextLinear = findViewById(R.id.arm_nextLinear);
        submitIcon = findViewById(R.id.arm_next_icon);

        headerRadioGroup = findViewById(R.id.arm_headerRadioGroup);
        openBatchRadio = findViewById(R.id.arm_openBatchRadio);
        optionsTxt = findViewById(R.id.arm_optionsTxt);
        reportsExpandable = findViewById(R.id.arm_reportsExpandable);
        reportTipView = findViewById(R.id.arm_reportTipView);

        batchOptionsLinear = findViewById(R.id.vbo_batchOptionsLinear);
        bnCloseImage = findViewById(R.id.vbo_bnCloseImage);
        mostRecentCard = findViewById(R.id.vbo_mostRecentCard);

        clearBtn = findViewById(R.id.arm_clearBtn);
        nextBtn = findViewById(R.id.arm_nextBtn);
        String selectLang = LocalManageUtil.getSelectLanguage(context);
        Utils.logPrint('I',"selectLang===" + selectLang);
        // For Hebrew the next arrow is swapped to point left, matching right-to-left reading.
        if(selectLang.equalsIgnoreCase("he")){
            submitIcon.setImageResource(R.drawable.ic_arrow_left);
        }
        loadOptionsDataToExpandableList();
        setClickEvents();
    }

    private void loadOptionsDataToExpandableList() {
        // The list is rebuilt from ReportsList each time, so repeated calls do not append
        // duplicate groups.
        reportsSelectionArrayList.clear();
        reportsSelectionArrayList.addAll(new ReportsList().getReportsList());
        reportsExpandAdapter = new ReportsExpandAdapter(context, reportsSelectionArrayList);
        reportsExpandAdapter.setChildClickListener((parentPosition, apiKey) -> {
            restartScreenTimer();
            // Group 0 chooses the summary key and group 1 the details key; children of any other
            // group only restart the timer and clear the tip filters.
            if(parentPosition == 0) {
                summaryApiKey = apiKey;
            } else if(parentPosition == 1) {
                detailsApiKey = apiKey;
            }
            Utils.logPrint('E', "parentPosition--" + parentPosition);
            Utils.logPrint('E', "apiKey--" + apiKey);

            // Choosing a report option unticks all three tip filters, which keeps report options
            // and tip filters mutually exclusive.
            clearTipSelection();
        });
        reportsExpandable.setAdapter(reportsExpandAdapter);
        reportsExpandable.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            restartScreenTimer();
            // The height is computed before the click is processed; returning false lets the list
            // then expand or collapse the group itself, so setListViewHeight treats the clicked
            // group as already toggled.
            setListViewHeight(parent, groupPosition);
            return false;
        });
    }

    /**
     * Sets the list's layout height to the summed measured heights of all group rows plus the
     * child rows of every group that will be expanded once the pending click on group takes
     * effect. Each row is measured at the list's current width with unbounded height.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // A group's children count when it stays open (expanded and not clicked) or is about
            // to open (collapsed and clicked). Example with group 0 expanded and group 1
            // collapsed: clicking group 1 adds the children of both groups, while clicking group 0
            // adds neither, leaving just the two header heights.
            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider is counted between each pair of groups. A total under 10 falls back to 200
        // pixels; this includes the case of no groups, where the divider term goes negative.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    private void setClickEvents() {
        // The sheet callback does nothing; state changes are made directly through setState in the
        // open and close helpers.
        batchOptionsSheetBehavior = BottomSheetBehavior.from(batchOptionsLinear);
        batchOptionsSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {

            }

            @Override
            public void onSlide(View view, float v) {

            }
        });
        closeImage.setOnClickListener(view -> closePage(1));
        nextLinear.setOnClickListener(view -> applyNextOption());
        // Closing the sheet without a choice reverts to the open batch. When the check actually
        // changes, checking that radio fires the group listener below, which sets isClosedBatch to
        // false.
        bnCloseImage.setOnClickListener(v -> {
            openBatchRadio.setChecked(true);
            optionsTxt.setText("Open Batch");
            closeContactUsBottomSheet();
        });
        // This card is the only place that sets isClosedBatch to true; checking the closed-batch
        // radio on its own just opens the sheet.
        mostRecentCard.setOnClickListener(v -> {
            optionsTxt.setText("Most Recent Batch");
            isClosedBatch = true;
            restartScreenTimer();
            closeContactUsBottomSheet();
        });

        headerRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.arm_openBatchRadio) {
                restartScreenTimer();
                isClosedBatch = false;
                optionsTxt.setText("Open Batch");
                if (batchOptionsSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    batchOptionsSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            } else if (checkedId == R.id.arm_closedBatchRadio) {
                restartScreenTimer();
                openContactUsBottomSheet();
            }
        });

        // Clear selects the first option of each group, drops both API keys back to "default" and
        // then unticks the tip filters.
        clearBtn.setOnClickListener(view -> {
            resetToDefault(false);
            restartScreenTimer();
            clearTipSelection();
        });

        nextBtn.setOnClickListener(view -> applyNextOption());

        checkIsTipEnabled();
    }

    private void checkIsTipEnabled() {
        // If the stored data comes back as a Tip, the tip layouts are shown or hidden according to
        // tipIsAvailable and the selection listener is installed; any other result leaves the tip
        // view untouched.
        TipManager.getInstance().getTipDataFromDB(this, new TipPageCallBack() {
            @Override
            public void getData(Object resp) {
                if (resp instanceof Tip) {
                    Tip tip = (Tip) resp;

                    if (TipManager.getInstance().tipIsAvailable(tip)) {
                        enableTipLayouts(true);
                    } else {
                        enableTipLayouts(false);
                    }
                }
            }
        });
    }

    private void clearTipSelection() {
        reportTipView.setUnTipCheckBox(false);
        reportTipView.setTippedCheckBox(false);
        reportTipView.setNonCashCheckBox(false);
    }

    private void enableTipLayouts(boolean isTipAvailable) {
        reportTipView.visibleTipLayouts(isTipAvailable);
        // The non-cash card is made visible whether or not tips are available.
        reportTipView.visibleNonCashTxnCard();
        reportTipView.setTipSelectionListener(new TipSelectionListener() {
            @Override
            public void onTipLayoutSelected(boolean state) {
                restartScreenTimer();
                // Picking a tip or non-cash filter deselects every report option and resets both
                // keys, mirroring how clearTipSelection runs on option clicks.
                resetToDefault(true);
            }

            @Override
            public void onNonCashSelected(boolean state) {
                restartScreenTimer();
                resetToDefault(true);
            }
        });
    }

    private void applyNextOption() {
        boolean unTippedSelected = reportTipView.isUnTippedSelected();
        boolean tippedSelected = reportTipView.isTippedSelected();
        boolean isNonCashSelected = reportTipView.isNonCashSelected();
        // Tipped takes precedence over untipped, which takes precedence over the grouped fetch;
        // the non-cash flag matters only on the grouped path. The timer is stopped on each path so
        // it cannot close the screen mid-fetch. Failures restart it, and after a successful launch
        // onResume restarts it.
        if (tippedSelected) {
            stopScreenTimeOutThread();
            String title = getResources().getString(R.string.report_fetch) + " " + (isClosedBatch ? getResources().getString(R.string.from_closed) : getResources().getString(R.string.from_open));
            // Tipped and untipped fetches go through ReportManager with this activity as listener,
            // so onFetchFail restarts the timer. "tip" and "untipgroup" select the report kind,
            // and the tip amount is left empty.
            new ReportManager(UIReportActivity.this, responseListener).getTippedBatchReport("tip", isClosedBatch, title, "");
        } else if (unTippedSelected) {
            stopScreenTimeOutThread();
            String title = getResources().getString(R.string.report_fetch) + " " + (isClosedBatch ? getResources().getString(R.string.from_closed) : getResources().getString(R.string.from_open));
            new ReportManager(UIReportActivity.this, responseListener).getTippedBatchReport("untipgroup", isClosedBatch, title, "");
        } else {
            stopScreenTimeOutThread();
            getBatchGroupData(isNonCashSelected);
        }
    }

    private void getBatchGroupData(boolean isNonCashSelected) {
        String title = getResources().getString(R.string.report_fetch) + " " + (isClosedBatch ? getResources().getString(R.string.from_closed) : getResources().getString(R.string.from_open));
        final AlertDialog alertDialog = Utils.showLoader((Activity) context, title, getResources().getString(R.string.please_wait_msg));
        // The callback receives either a BatchProfiles or, on error, a value treated as a Retrofit
        // Response; the loader is dismissed first on every outcome.
        BatchCallBack callBack = resp -> {
            alertDialog.dismiss();
            try {
                if (resp instanceof BatchProfiles) {
                    BatchProfiles obj = (BatchProfiles) resp;
                    if (obj != null) {
                        // For the non-cash filter, the page opens flagged non-cash only when
                        // either the cash count or the alternative-payment count is positive; for
                        // example, cash 0 and alternative 3 opens it. Otherwise the overall
                        // transaction total must be positive.
                        if (isNonCashSelected) {
                            int cashTransCount = obj.getCash_payment().getCash_txn_count();
                            int nonCashTransCount = obj.getAlter_payments().getAlter_txn_count();
                            if (cashTransCount > 0 || nonCashTransCount > 0) {
                                intentToReportPageGrouped(context, obj, true);
                            } else {
                                // Every path that does not open a report page restarts the timer,
                                // since applyNextOption stopped it.
                                restartScreenTimer();
                                Toast.makeText(context, getResources().getString(R.string.no_trans_criteria), Toast.LENGTH_SHORT).show();
                            }
                        } else if (obj.getTotal_transactions() > 0) {
                            intentToReportPageGrouped(context, obj, false);
                        } else {
                            restartScreenTimer();
                            Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        restartScreenTimer();
                        Toast.makeText(context, getResources().getString(R.string.no_trans), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // A result that is neither a BatchProfiles nor a Response fails this cast and
                    // lands in the catch, which shows the parse-failure toast.
                    Response respObj = (Response) resp;
                    restartScreenTimer();
                    if (respObj != null && respObj.errorBody() != null) {
                        String responseStr = respObj.errorBody().string();
                        JSONObject responseBody = new JSONObject(responseStr);

                        if (responseBody.has("message")) {
                            String msg = responseBody.getString("message");
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                restartScreenTimer();
                Toast.makeText(context, getResources().getString(R.string.unabletoparseresponse), Toast.LENGTH_SHORT).show();
                Utils.logPrint('E', Utils.stackTraceToString(e));
            }
        };
        // Results are requested sorted by invoice number in ascending order, using the keys picked
        // in the list, or "default" where none was picked.
        BatchManager.getBatchGroupData(context, summaryApiKey, detailsApiKey, "invoiceNumber", "ASC", isClosedBatch, callBack);
    }

    private void intentToReportPageGrouped(Context context, BatchProfiles obj, boolean isNonCashOnly) {
        Intent intent = new Intent(context, UIBatchReportActivity.class);
        intent.putExtra("intentBatchGroup", obj);
        intent.putExtra("isNonCashOnly", isNonCashOnly);
        // Request code 2 is shared with ReportManager's tipped launch; onActivityResult only logs
        // it.
        startActivityForResult(intent, 2);
    }

    private void openContactUsBottomSheet() {
        if (batchOptionsSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            batchOptionsSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void closeContactUsBottomSheet() {
        if (batchOptionsSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            batchOptionsSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    // Method to handle back press event
    @Override
    public void onBackPressed() {
        closePage(0);
    }

    /**
     * With isHeader true, every option in every group is deselected. With false, only the first
     * option of each group is selected; for example, a three-option group becomes selected,
     * unselected, unselected. The keys are reset even when the adapter has not been built.
     */
    private void resetToDefault(boolean isHeader) {
        if (reportsExpandAdapter != null) {
            for (int i = 0; i < reportsSelectionArrayList.size(); i++) {
                ArrayList<ReportOptions> optionsArrayList = reportsSelectionArrayList.get(i).getReportOptionsArrayList();
                for (int j = 0; j < optionsArrayList.size(); j++) {
                    if (isHeader)
                        optionsArrayList.get(j).setSelected(false);
                    else
                        optionsArrayList.get(j).setSelected(j == 0);
                }
            }
            reportsExpandAdapter.notifyDataSetChanged();
        }
        summaryApiKey = "default";
        detailsApiKey = "default";
    }

    // Method to handle close page
    private void closePage(int statusCode) {
        Intent intent = new Intent();
        // The caller receives statusCode together with an empty intent that carries no data.
        setResult(statusCode, intent);
        finish();
    }

    @Override
    public void timeOut() {
        // Idle expiry closes the screen the same way as the close icon, with result 1.
        closePage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.logPrint('E', "batch--requestCode--" + requestCode);
        Utils.logPrint('E', "batch--resultCode--" + resultCode);
    }

    // Method to restart screen timer
    public void restartScreenTimer() {
        // Stopping before starting gives the idle countdown a fresh start after each user action.
        stopScreenTimeOutThread();
        startScreenTimeOutThread();
    }

    // Method to start screen timeout thread
    private void startScreenTimeOutThread() {
        Utils.logPrint('D', "Idle_Screen_Timer startScreenTimeOutThread: UIReportActivity ");
        // Passes screenTimeOutCallback, which is this activity, so that expiry arrives at timeOut.
        ScreenTimeOut.getInstance().startScreenTimeOutThread(ScreenTimeOut.SCREEN_TIME_OUT, screenTimeOutCallback);
    }

    // Method to stop screen timeout thread
    public void stopScreenTimeOutThread() {
        Utils.logPrint('D', "Idle_Screen_Timer stopScreenTimeOutThread:UIReportActivity ");
        ScreenTimeOut.getInstance().stopScreenTimeOutThread();
    }

    // Method to handle onPause lifecycle event
    @Override
    protected void onPause() {
        // The timer runs only while the screen is in the foreground: it stops when a report page
        // opens over this screen and starts again on return.
        stopScreenTimeOutThread();
        super.onPause();
    }

    // Method to handle onResume lifecycle event
    @Override
    protected void onResume() {
        startScreenTimeOutThread();
        super.onResume();
    }

    @Override
    public void onFetchFail() {
        // Called by ReportManager when a tipped or untipped fetch yields no report, restarting the
        // timer that applyNextOption stopped.
        restartScreenTimer();
    }
}
