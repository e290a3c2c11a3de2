package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box watcher: every edit of the query (kind 1) re-runs the search page's matching, so
 * results follow the typing.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final HistoryPanel page;

    public SearchTextWatcher(int kind, HistoryPanel page) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.refreshResults();
    }
}
