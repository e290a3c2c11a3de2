package app.ui;

import android.database.DataSetObservable;

public final class ViewAdapter extends n0.a_2 {
    public final TemplatesPage page;

    /**
     * Adapter that keeps the TemplatesPage it was built for.
     */
    public ViewAdapter(TemplatesPage page) {
        this.page = page;
        new DataSetObservable();
    }
}
