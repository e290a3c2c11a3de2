package androidx.emoji2.text;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * R8's merged Runnable for three-argument lambdas (not emoji2; the class landed in this package).
 * tag picks the lambda, first/second/third are what it captured, in the constructor's order. Each
 * case is one lambda; see the call site named in its comment.
 */
public final class l_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int tag;

    public l_2(Object first, Object second, Object third, int tag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 1: {
                // InitOnce:35 (context, source, callback), on AuthApi.executor: spend one plan
                // credit on the template (POST api/unlock {slug}), then reload the account so its
                // unlocks hold the template. CallbackTask 0 clears AuthApi.busy and hands the
                // callback the error, or null; the callback checks isUnlocked again.
                android.content.Context ctx = (android.content.Context) this.first;
                String slug = (String) this.second;
                Object result;
                try {
                    app.auth.AuthApi.authorizedRequest(ctx, "POST", "api/unlock", new org.json.JSONObject().put("slug", slug));
                    app.auth.AuthApi.refreshAccount(ctx);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                app.auth.AuthApi.mainHandler.post(new app.auth.CallbackTask((kotlin.jvm.functions.Function1) this.third, result, 0));
                break;
            }
            case 2: {
                // HttpCache.kt:80 (HttpCache, url, file), the background refresh of a stale entry:
                // download(file, url), then pendingDownloads.remove(url) however it ends. A failed
                // refresh keeps the cached copy.
                app.cache.HttpCache cache = (app.cache.HttpCache) this.first;
                String url = (String) this.second;
                try {
                    app.cache.HttpCache.download((java.io.File) this.third, url);
                } catch (Throwable th) {
                    android.util.Log.w("Alpha", "refresh of " + url + " failed: " + th);
                } finally {
                    cache.pendingDownloads.remove(url);
                }
                break;
            }
            case 3: {
                // HttpCache.kt:130 (HttpCache, template id, callback), on the executor: load the
                // template by id, cache it in loadedTemplates, then callback(z3.Result result).
                // The template is the file template.json in the template's folder.
                app.cache.HttpCache cache = (app.cache.HttpCache) this.first;
                String id = (String) this.second;
                Object result;
                try {
                    byte[] bytes = cache.fetchBytes(app.cache.HttpCache.buildTemplateUrl(id, "template.json"), false);
                    app.cache.EffectTemplate template = app.core.TemplateJsonParser.parseTemplate(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), id);
                    cache.loadedTemplates.put(id, template);
                    result = template;
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                // Delivered on the main thread, like every HttpCache result.
                cache.mainHandler.post(new app.cache.CallbackRunner((kotlin.jvm.functions.Function1) this.third, result, 0));
                break;
            }
            case 4: {
                // ActionHandler:148 (HttpCache, template id, MainClickHandler), on the executor:
                // find the template by id, then hand it to the click handler.
                // The catalogue in memory had no template for the link's code, so the index is
                // fetched again past the cache and searched by slug, then by template id. The
                // click handler gets the template id, or null when nothing matches (it then says
                // the template isn't in the app yet).
                app.cache.HttpCache cache = (app.cache.HttpCache) this.first;
                String code = (String) this.second;
                String found = null;
                try {
                    java.util.List fresh = (java.util.List) app.core.TemplateParser.parseTemplates(new String(cache.fetchBytes(app.net.Hosts.at("https://templates.example/studio-data/templates/index.json"), true), java.nio.charset.StandardCharsets.UTF_8));
                    cache.templates = fresh;
                    for (Object item : fresh) {
                        app.cache.Template t = (app.cache.Template) item;
                        if (code.equals(t.aspect) || code.equals(t.templateId)) {
                            found = t.templateId;
                            break;
                        }
                    }
                } catch (Throwable th) {
                    android.util.Log.w("Alpha", "template lookup for " + code + " failed: " + th);
                }
                cache.mainHandler.post(new app.auth.DispatchTask(8, this.third, found));
                break;
            }
            case 5: {
                // ClipTask:70 (ClipTask, clip, Bitmap), posted to the GL handler: upload the bitmap
                // as the clip's texture on the GL thread. (first is the GlPlayer.)
                app.audio.GlPlayer player = (app.audio.GlPlayer) this.first;
                app.cache.TimelineItem clip = (app.cache.TimelineItem) this.second;
                android.graphics.Bitmap bitmap = (android.graphics.Bitmap) this.third;
                app.gl.EglHelper egl = player.eglCore;
                if (player.released || egl == null) {
                    break;
                }
                egl.makeCurrent(player.surface != android.opengl.EGL14.EGL_NO_SURFACE ? player.surface : egl.defaultSurface);
                int texture = app.gl.GlUtils.createTexture(5, false);
                app.gl.GlUtils.uploadBitmap(texture, bitmap);
                Integer old = player.pendingTextureIds.put(clip.id, texture);
                if (old != null) {
                    app.gl.GlUtils.deleteTexture(old);
                }
                // A paused preview redraws so the thumb shows up; playback picks it up next frame.
                player.requestRender();
                break;
            }
            case 6: {
                // MainActivity:510 (activity ref, verify body, pending), on PurchaseSheet.executor
                // after Razorpay's onPaymentSuccess: POST the verify body to the server, then
                // settle pending.
                // The server checks the payment signature and records the purchase (POST
                // api/payment/verify); the account is then reloaded so isUnlocked sees it. Only
                // then does the purchase count: onSuccess, or onFailed with the reason.
                com.syvivel.app.MainActivity act = (com.syvivel.app.MainActivity) this.first;
                org.json.JSONObject body = (org.json.JSONObject) this.second;
                app.auth.PendingPayment pending = (app.auth.PendingPayment) this.third;
                Throwable error = null;
                try {
                    app.auth.AuthApi.authorizedRequest(act, "POST", "api/payment/verify", body);
                    app.auth.AuthApi.refreshAccount(act);
                } catch (Throwable th) {
                    error = th;
                }
                final Throwable failure = error;
                act.runOnUiThread(() -> {
                    if (failure == null) {
                        pending.onSuccess.invoke();
                    } else {
                        String reason = failure.getMessage() != null ? failure.getMessage() : failure.toString();
                        pending.onFailed.invoke("We couldn't confirm the payment (" + reason + "). If you were charged, it's added to your account once confirmed.");
                    }
                });
                break;
            }
            case 8: {
                // TemplateEditor:399 (picked uris, TemplateEditor, slotId), on the editor worker:
                // import the picks into the slots.
                app.ui.TemplateEditor.importPicks((java.util.List) this.first, (app.ui.TemplateEditor) this.second, (String) this.third);
                break;
            }
            case 9: {
                // ActionHandler:232 (SlotPanelController, uri, action), on the panel executor: read
                // the song from the uri.
                app.ui.SlotPanelController.readSong((app.ui.SlotPanelController) this.first, (android.net.Uri) this.second, (Function0) this.third);
                break;
            }
            case 10: {
                // UiTaskRunnable:335 (ExportPanel, chosen, saved uri), on the export executor: the
                // post-save work: the export's history entry (keyed by its file name) records the
                // gallery Uri, so the history shares the gallery copy from now on.
                app.ui.ExportPanel panel = (app.ui.ExportPanel) this.first;
                app.audio.VideoInfo chosen = (app.audio.VideoInfo) this.second;
                android.net.Uri uri = (android.net.Uri) this.third;
                app.core.HistoryStore.setEntryUri(panel.context, chosen.file.getName(), uri.toString());
                break;
            }
            case 11: {
                // TemplatesPage:618 (TemplatesPage, file, item), on its own thread: copy the file
                // to the gallery, record the gallery Uri in the history, then share it (the reason
                // openExport was called).
                app.ui.TemplatesPage page = (app.ui.TemplatesPage) this.first;
                java.io.File file = (java.io.File) this.second;
                app.cache.ExportItem item = (app.cache.ExportItem) this.third;
                com.syvivel.app.MainActivity activity = page.activity;
                try {
                    android.net.Uri uri = app.auth.GallerySaver.saveVideo(activity, file, file.getName());
                    app.core.HistoryStore.setEntryUri(activity, item.id, uri.toString());
                    activity.runOnUiThread(() -> {
                        page.refreshAll();
                        app.auth.GallerySaver.shareVideo(activity, uri, null);
                    });
                } catch (Throwable e) {
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    activity.runOnUiThread(() -> activity.showBanner("Couldn't save: " + message, 2, 4200L));
                }
                break;
            }
            default:
                throw new IllegalStateException("l_2: no lambda for tag " + this.tag);
        }
    }
}
