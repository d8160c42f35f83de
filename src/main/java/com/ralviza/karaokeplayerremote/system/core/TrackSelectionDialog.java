/*
 * A dialog fragment that shows one tab per track type and lets the user pick tracks with
 * ExoPlayer's TrackSelectionView. The dialog reads its tabs from fragments and their titles from
 * trackTypes, matched by position. Both must be filled before the view is created. Each tab's
 * TrackSelectionViewFragment hands its stored disabled flag and overrides to the view. The view
 * reports changes back through onTrackSelectionChanged. OK and Cancel both only dismiss, so a
 * choice stays in the tab fragments' fields. Retained instances keep this state across
 * configuration changes.
 */
package com.ralviza.karaokeplayerremote.system.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralviza.karaokeplayerremote.R;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Read by position with valueAt, which follows ascending key order, while the title for the
     * same position comes from trackTypes.get(position).
     */
    public final SparseArray<TrackSelectionViewFragment> fragments;
    public final ArrayList<Integer> trackTypes;

    public TrackSelectionDialog() {
        this.fragments = new SparseArray<>();
        this.trackTypes = new ArrayList<>();
        // Retaining the instance keeps fragments and trackTypes across configuration changes
        // instead of rebuilding an empty dialog.
        setRetainInstance(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView =
                inflater.inflate(R.layout.track_selection_dialog, container, /* attachToRoot= */ false);
        final TabLayout tabLayout =
                (TabLayout) dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);

        // The child fragment manager makes the tab fragments belong to this dialog rather than to
        // the hosting activity.
        TrackPagerAdapter trackPagerAdapter = new TrackPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(trackPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        int tabSize = fragments.size();
        // For example, one audio tab gives size 1 and hides the tab bar; the bar shows only with
        // two or more tabs.
        tabLayout.setVisibility(tabSize <= 1 ? View.GONE : View.VISIBLE);

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as cancel: no selection is applied here; choices remain in each tab
                        // fragment's disabled and overrides fields.
                        dismiss();
                    }
                });

        return dialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme overlay styles the dialog, and the title is cleared so only the inflated
        // layout shows.
        Dialog dialog = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(null);
        return dialog;
    }

    /** Fragment to show a track selection in tab of the track selection dialog. */
    public static final class TrackSelectionViewFragment extends Fragment
            implements TrackSelectionView.TrackSelectionListener {

        public boolean disabled;
        /**
         * Must be non-null before onCreateView runs, since its size is read there.
         */
        public List<DefaultTrackSelector.SelectionOverride> overrides;

        public TrackSelectionViewFragment() {
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView =
                    inflater.inflate(R.layout.exo_track_selection_dialog, container, /* attachToRoot= */ false);

            TrackSelectionView trackSelectionView =
                    rootView.findViewById(R.id.exo_track_selection_view);
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(false);
            // Together these show a disable choice, allow one override per group and offer no
            // adaptive selection.
            trackSelectionView.setAllowAdaptiveSelections(false);

            // hand the current selection and this listener to the view
            trackSelectionView.l = null;
            trackSelectionView.m = 0;
            trackSelectionView.o = disabled;
            trackSelectionView.p = this;
            // When the view's i flag is false, at most the first override is copied: for example,
            // three overrides give a count of 1.
            int overrideCount = trackSelectionView.i ? overrides.size() : Math.min(overrides.size(), 1);
            for (int i = 0; i < overrideCount; i++) {
                DefaultTrackSelector.SelectionOverride override = overrides.get(i);
                trackSelectionView.g.put(override.b, override);
            }
            trackSelectionView.b();

            return rootView;
        }

        @Override
        public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            // Storing the reported values means the next view made for this tab starts from the
            // latest choice.
            this.disabled = isDisabled;
            this.overrides = overrides;
        }
    }

    /** Pager adapter for Fragments in TabLayout. */
    public final class TrackPagerAdapter extends FragmentPagerAdapter {

        public TrackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment stored at this position, with no copy, so its state is the
            // state the tab shows.
            return fragments.valueAt(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Resources resources = TrackSelectionDialog.this.getResources();
            // Track type 2 is titled video, 1 audio and 3 text; any other value in trackTypes
            // throws IllegalArgumentException when its tab title is asked for.
            switch (trackTypes.get(position)) {
                case 2:
                    return resources.getString(R.string.exo_track_selection_title_video);
                case 1:
                    return resources.getString(R.string.exo_track_selection_title_audio);
                case 3:
                    return resources.getString(R.string.exo_track_selection_title_text);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
}
