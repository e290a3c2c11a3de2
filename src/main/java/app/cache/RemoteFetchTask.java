/*
 * Runs one of two downloads on a background thread, chosen by kind. Kind 0 fetches the template
 * index and parses it with TemplateParser, and any other value fetches the category data and
 * parses it with CatalogParser. A successful parse is first written into the client, as templates
 * or cachedConfig, and then the callback is posted to the client's mainHandler.
 */
package app.cache;

import kotlin.jvm.internal.Ref;
import java.io.Serializable;
import java.util.List;

import app.core.CatalogParser;
import app.core.TemplateParser;
import app.auth.DispatchTask;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import z3.Failure;

/** Background fetch of the template index (kind 0) or of the categories (any other kind). */
public final class RemoteFetchTask implements Runnable {
    public final Function1 callback;
    public final HttpCache client;
    public final int kind;

    public RemoteFetchTask(HttpCache client, Function1 callback, int kind) {
        this.kind = kind;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Serializable result;
                try {
                    Ref.ObjectRef args = Template.EMPTY_ARGS;
                    result = TemplateParser.parseTemplates(new String(this.client.fetchBytes(app.net.Hosts.at("https://templates.example/studio-data/templates/index.json"), true), Charsets.UTF_8));
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                // On failure client.templates keeps its previous value. CallbackRunner still
                // receives result itself, so the callback sees either the parsed list or the
                // z3.Failure carrying the throwable.
                List templates = result instanceof Failure ? null : (List) result;
                if (templates != null) { this.client.templates = templates; }
                this.client.mainHandler.post(new CallbackRunner(this.callback, result, 1)); break;
            }
            default: { Object result;
                     try {
                         Defaults defaults = Defaults.EMPTY;
                         result = CatalogParser.parseCategories(new String(this.client.fetchBytes(app.net.Hosts.at("https://templates.example/studio-data/templates/categories.json"), true), Charsets.UTF_8));
                     } catch (Throwable th) {
                         result = new z3.Failure(th);
                     }
                     // Unlike kind 0, a failure reaches the callback only as null through
                     // DispatchTask, and cachedConfig stays as it was.
                     Defaults categoryDefaults = result instanceof Failure ? null : (Defaults) result;
                     if (categoryDefaults != null) { this.client.cachedConfig = categoryDefaults; }
                     this.client.mainHandler.post(new DispatchTask(7, this.callback, categoryDefaults)); break; }
        }
    }
}
