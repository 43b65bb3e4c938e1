/*
 * Adapts a list of report groups to an ExpandableListView, building plain text views in code
 * instead of inflating layouts. The adapter reads the caller's list directly rather than a copy.
 * Clicks write the selection flags back into the caller's ReportOptions, so the caller finds the
 * picks in its own objects. Group and child ids are their positions, which hasStableIds declares
 * stable.
 */
package com.bellera.app.top.uilayer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bellera.app.top.business.models.reports.ReportOptions;
import com.bellera.app.top.business.models.reports.ReportsSelection;

import java.util.ArrayList;

/**
 * The report option groups as an expandable list: a group row per ReportsSelection, a checked
 * row per ReportOptions. Clicking an option selects it alone in its group and tells the
 * listener the group position and the option's api key.
 */
public class ReportsExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Told which group an option was picked in and the option's api key.
     */
    public interface ChildClickListener {
        void onChildClick(int parentPosition, String apiKey);
    }

    private final Context context;
    private final ArrayList<ReportsSelection> reportsSelectionArrayList;
    /**
     * Null until setChildClickListener runs. Clicks still update the selection and the checked
     * rows, but nobody is told.
     */
    private ChildClickListener childClickListener = null;

    public ReportsExpandAdapter(Context context, ArrayList<ReportsSelection> reportsSelectionArrayList) {
        this.context = context;
        this.reportsSelectionArrayList = reportsSelectionArrayList;
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @Override
    public int getGroupCount() {
        return reportsSelectionArrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return reportsSelectionArrayList.get(groupPosition).getReportOptionsArrayList().size();
    }

    @Override
    public ReportsSelection getGroup(int groupPosition) {
        return reportsSelectionArrayList.get(groupPosition);
    }

    @Override
    public ReportOptions getChild(int groupPosition, int childPosition) {
        return reportsSelectionArrayList.get(groupPosition).getReportOptionsArrayList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a TextView. Otherwise a new one is
        // built, and padding, typeface and text are set again either way.
        TextView groupTxt = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = dp(12);
        // Left padding leaves room for the list's group indicator.
        groupTxt.setPadding(dp(40), padding, padding, padding);
        groupTxt.setTypeface(Typeface.DEFAULT_BOLD);
        groupTxt.setText(getGroup(groupPosition).getTitle());
        return groupTxt;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckedTextView optionTxt = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : new CheckedTextView(context);
        int padding = dp(10);
        optionTxt.setPadding(dp(56), padding, padding, padding);
        // The radio drawable shows that each group is single-choice, which selectOption enforces.
        optionTxt.setCheckMarkDrawable(android.R.drawable.btn_radio);
        ReportOptions option = getChild(groupPosition, childPosition);
        optionTxt.setText(option.getLabel());
        optionTxt.setChecked(option.isSelected());
        // The click listener is set again on every bind. A recycled row then acts on the positions
        // it now shows, not the ones it showed before.
        optionTxt.setOnClickListener(v -> selectOption(groupPosition, childPosition));
        return optionTxt;
    }

    /**
     * Marks only the clicked option as selected in its group. E.g. a click on child 2 of four
     * leaves the flags as false, false, true, false.
     */
    private void selectOption(int groupPosition, int childPosition) {
        ArrayList<ReportOptions> options = reportsSelectionArrayList.get(groupPosition).getReportOptionsArrayList();
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == childPosition);
        }
        // The rows are redrawn before the listener runs, so the checked states update even when no
        // listener is set.
        notifyDataSetChanged();
        if (childClickListener != null) {
            childClickListener.onChildClick(groupPosition, options.get(childPosition).getApiKey());
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private int dp(int value) {
        // Turns dp into pixels at the screen density, rounded. E.g. at density 1.5, dp(12) is 18
        // and dp(40) is 60.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
