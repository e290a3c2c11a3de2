package app.ui;

import app.model.ViewModelSource;

/**
 * Only holds the templates page as a ViewModelSource. It adds no methods of its own.
 */
public final class ViewModelHolder implements ViewModelSource {
    public final TemplatesPage source;

    public ViewModelHolder(TemplatesPage templatesPage) {
        this.source = templatesPage;
    }
}
