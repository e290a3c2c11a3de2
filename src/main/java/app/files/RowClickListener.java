package app.files;

/** The order of a file-tree walk: a directory before its contents (TOP_DOWN) or after them (BOTTOM_UP). */
public enum RowClickListener {
    TOP_DOWN,
    BOTTOM_UP
}
