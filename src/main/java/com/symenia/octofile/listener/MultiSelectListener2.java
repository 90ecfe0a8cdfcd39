package com.symenia.octofile.listener;

import com.symenia.octofile.adapter.MultiSelectAdapter;

import java.util.List;

/**
 * Told by a MultiSelectAdapter when its selected positions or its mode change.
 */
public interface MultiSelectListener2<DATA> {
    /**
     * selectedPositions is ascending, or null when nothing is selected.
     */
    void onSelectionChanged(MultiSelectAdapter<DATA> adapter, List<Integer> selectedPositions);

    /**
     * state 1 is selection mode, 0 normal mode.
     */
    void onSelectionModeChanged(MultiSelectAdapter<DATA> adapter, int state);
}
