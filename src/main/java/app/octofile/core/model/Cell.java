package app.octofile.core.model;

/** One row of the older about screen: a title and an icon. */
public final class Cell {
    public final String title;
    public final int icon;

    public Cell(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
