/*
 * Runs one of five search-page actions as a one-argument Kotlin function and returns Unit on every
 * path. Two modes save the typed query as a recent search, hide the panel and navigate with the
 * chosen template, one to the template screen and one to the studio; the others clear the query,
 * take the filter list, or store the loaded catalog and refresh the results.
 */
package app.ui;

import kotlin.Unit;
import java.util.List;

import app.cache.Defaults;
import app.cache.Template;
import kotlin.jvm.functions.Function1;
import app.core.DataCache;
import z3.Failure;
import z3.Result;

/**
 * mode picks the search page's action. Mode 1 takes a Result and continues with mode 3 once the
 * cache has loaded the catalog config.
 */
public final class EventHandler implements Function1 {
    public final int mode;
    public final HistoryPanel owner;

    public EventHandler(HistoryPanel searchPage, int mode) {
        this.mode = mode;
        this.owner = searchPage;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        HistoryPanel page = this.owner;
        switch (mode) {
            case 0:
                Template template = (Template) obj;
                page.saveRecentSearch(page.searchInput.getText().toString());
                page.panel.hide();
                page.mainActivity.navigateToTemplate(template.templateId, template);
                break;
            case 1:
                Object value = ((Result) obj).value;
                // A failed Result counts as no list, so nothing changes and no config load starts.
                if (value instanceof Failure) {
                    value = null;
                }
                List list = (List) value;
                if (list != null) {
                    page.selectedFilters = list;
                    // The follow-up handler is bound to the same page, so the catalog lands where
                    // the filters were stored.
                    DataCache.getCache().loadConfigAsync(new EventHandler(page, 3));
                }
                return Unit.INSTANCE;
            case 2:
                page.searchInput.setText("");
                break;
            case 3:
                Defaults defaults = (Defaults) obj;
                page.catalog = defaults;
                page.refreshResults();
                break;
            default:
                Template studioTemplate = (Template) obj;
                page.saveRecentSearch(page.searchInput.getText().toString());
                page.panel.hide();
                page.mainActivity.navigateToStudio(studioTemplate.templateId, studioTemplate);
                break;
        }
        return Unit.INSTANCE;
    }
}
