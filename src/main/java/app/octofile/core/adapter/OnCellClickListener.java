/*
 * Receives the Cell of a tapped CellAdapter row and its position.
 */
package app.octofile.core.adapter;

import app.octofile.core.model.Cell;

public interface OnCellClickListener {
    void onCellClick(Cell cell, int position);
}
