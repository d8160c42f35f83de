package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.Collections;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.11.1's TrackSelectionView: b() shows a "None" row (when the disable option
 * is on; tapping it disables the renderer and tells listener p) and one row per override in g.
 */
public class TrackSelectionView extends LinearLayout {
    /** Told the new disabled flag and overrides. */
    public interface TrackSelectionListener {
        void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides);
    }

    public final SparseArray<DefaultTrackSelector.SelectionOverride> g = new SparseArray<>();
    public boolean i;
    public Object l;
    public int m;
    public boolean o;
    public TrackSelectionListener p;
    boolean showDisableOption;

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        b();
    }

    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        i = allowMultipleOverrides;
    }

    /** The rows are single tracks, with no adaptive choice to allow. */
    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
    }

    public void b() {
        removeAllViews();
        if (showDisableOption) {
            CheckedTextView disableRow = addRow("None", o);
            disableRow.setOnClickListener(view -> {
                o = true;
                g.clear();
                b();
                if (p != null) {
                    p.onTrackSelectionChanged(true, Collections.emptyList());
                }
            });
        }
        for (int index = 0; index < g.size(); index++) {
            addRow("Track group " + g.valueAt(index).b, !o);
        }
    }

    CheckedTextView addRow(String text, boolean checked) {
        CheckedTextView row = new CheckedTextView(getContext());
        row.setText(text);
        row.setChecked(checked);
        addView(row);
        return row;
    }
}
