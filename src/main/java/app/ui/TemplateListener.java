/*
 * Acts as a callback for the template screen, with the action chosen by kind. Kind 0 takes a
 * Result holding a template list and looks for the entry whose templateId equals the screen's. It
 * copies that entry's title into the title view, but only while the view is blank. Kinds 1 and 2
 * are click handlers that reload the template or pop the screen.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import app.cache.Template;
import z3.Failure;
import z3.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.util.StringUtils;

/**
 * Callbacks of the template screen: kind 0 fills a blank title from the loaded template list,
 * kind 1 loads the template again, any other kind leaves the screen.
 */
public final class TemplateListener implements Function1 {
    public final int kind;
    public final LoadingOverlay screen;

    public TemplateListener(LoadingOverlay screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        Result result;
        switch (kind) {
            case 0: {
                result = (Result) value;
                // A failed Result gives no list, so nothing changes.
                List value2 = result.value instanceof Failure ? null : (List) result.value;
                if (value2 == null) {
                    return Unit.INSTANCE;
                }
                Object found = null;
                Iterator it = value2.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    // areEqual compares the ids null-safely; the first match wins.
                    if (Intrinsics.areEqual(((Template) element).templateId, screen.templateId)) {
                        found = element;
                        break;
                    }
                }
                Template template = (Template) found;
                if (template == null) return Unit.INSTANCE;
                CharSequence text = screen.titleView.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                // A title already set is never overwritten.
                if (!StringUtils.isBlank(text)) return Unit.INSTANCE;
                screen.titleView.setText(template.title);
                return Unit.INSTANCE;
            }
            case 1:
                // The clicked View must not be null; it is not otherwise used.
                Intrinsics.checkNotNullParameter((View) value, "it");
                screen.loadTemplate();
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((View) value, "it");
                // Kind 2 and any other kind leave the screen by popping it off the activity.
                screen.activity.popScreen();
                return Unit.INSTANCE;
        }
    }
}
