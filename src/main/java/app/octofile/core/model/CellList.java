package app.octofile.core.model;

import java.util.ArrayList;
import java.util.List;

/** The rows of the older about screen, in order. */
public final class CellList {
    public final List<Cell> items = new ArrayList<>();

    public void add(Cell cell) {
        items.add(cell);
    }
}
