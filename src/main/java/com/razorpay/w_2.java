package com.razorpay;

/**
 * R8's merged Runnable for four-argument lambdas (the app's own class; it only landed in the
 * Razorpay package). tag picks the lambda, first..fourth are what it captured, in the
 * constructor's order. Each case is one lambda; see the call site named in its comment.
 */
public final class w_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int tag;

    public w_2(Object first, Object second, Object third, Object fourth, int tag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 1: {
                // MainActivity:214 (MainActivity, code, state, prefs), on AuthApi.executor: the
                // OAuth code exchange for the syvivel://auth deep link.
                // POST api/auth/exchange {code, state} answers {token, user}; both are stored in
                // the alpha_auth prefs, the account is loaded (purchases, unlocks, plan,
                // wishlist; a failure there is left to the next refresh), and DispatchTask 3 gets
                // the user (a LabelTriple) or the Failure on the main thread.
                com.syvivel.app.MainActivity act = (com.syvivel.app.MainActivity) this.first;
                android.content.SharedPreferences prefs = (android.content.SharedPreferences) this.fourth;
                Object result;
                try {
                    org.json.JSONObject reply = app.auth.AuthApi.sendRequest(act, "POST", "api/auth/exchange",
                            new org.json.JSONObject().put("code", (String) this.second).put("state", (String) this.third), false);
                    String token = reply.optString("token");
                    org.json.JSONObject user = reply.optJSONObject("user");
                    if (token.isEmpty() || user == null) {
                        throw new java.io.IOException("The server didn't start a session.");
                    }
                    // commit, not apply: the account request below must already send the token.
                    prefs.edit().putString("token", token).putString("user", user.toString()).commit();
                    try {
                        app.auth.AuthApi.refreshAccount(act);
                    } catch (Throwable th) {
                        android.util.Log.w("AlphaAuth", "account refresh after sign-in: " + th.getMessage());
                    }
                    result = app.auth.AuthApi.userOf(user);
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                app.auth.AuthApi.mainHandler.post(new app.auth.DispatchTask(3, result, act));
                break;
            }
            case 2: {
                // HttpCache.kt:134 (HttpCache, template id, path, callback), on the executor: fetch
                // the template file, then the callback.
                // The callback gets a z3.Result holding the cached File, or the Failure.
                app.cache.HttpCache cache = (app.cache.HttpCache) this.first;
                Object result;
                try {
                    result = cache.getTemplateFile((String) this.second, (String) this.third);
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                cache.mainHandler.post(new app.cache.CallbackRunner((kotlin.jvm.functions.Function1) this.fourth, result, 0));
                break;
            }
            case 3: {
                // PoseFrameProcessor:485 (SlotManager, slot id, curve, moments), on the main
                // thread: deliver the early moments.
                ((app.analysis.SlotManager) this.first).applyResults((String) this.second, (app.analysis.TrackState) this.third, (java.util.List) this.fourth, true);
                break;
            }
            case 6: {
                // TemplateEditor:377 (slot values, TemplateEditor, TemplateSpec, mode), on the
                // editor worker: restore the slot values.
                app.ui.TemplateEditor.restoreDraft((java.util.List) this.first, (app.ui.TemplateEditor) this.second, (app.cache.TemplateSpec) this.third, (app.audio.MaskMode) this.fourth);
                break;
            }
            case 8: {
                // UiTaskRunnable:318 (panel, key, thumbnail, ImageView), on the UI thread: set the
                // thumbnail, unless the view has since been bound to another key.
                String key = (String) this.second;
                android.graphics.Bitmap thumb = (android.graphics.Bitmap) this.third;
                android.widget.ImageView view = (android.widget.ImageView) this.fourth;
                Object tag = view.getTag();
                if (tag == null || key.equals(tag)) {
                    view.setImageBitmap(thumb);
                }
                break;
            }
            case 10: {
                // ExportPanel:408 (ExportPanel, temp file, button, next), on the worker: save to
                // the gallery, then next. The outcome (the Uri, or a z3.Failure failure) goes back to
                // the UI thread, where UiTaskRunnable's save-result branch updates the button and
                // calls next.
                app.ui.ExportPanel panel = (app.ui.ExportPanel) this.first;
                app.audio.VideoInfo temp = (app.audio.VideoInfo) this.second;
                Object result;
                try {
                    result = app.auth.GallerySaver.saveVideo(panel.context, temp.file, temp.file.getName());
                } catch (Throwable e) {
                    result = new z3.Failure(e);
                }
                panel.activity.runOnUiThread(new app.cache.UiTaskRunnable(result, panel, this.third, this.fourth, temp, 4));
                break;
            }
            case 11: {
                // DispatchTask:244 (panel, file name, info, ensureDraftId), on the worker: save the
                // draft file: the export joins the history (newest first), keyed by its file name
                // and linked to the draft it was made from; the video's length is the template's.
                app.ui.ExportPanel panel = (app.ui.ExportPanel) this.first;
                String fileName = (String) this.second;
                app.audio.VideoInfo info = (app.audio.VideoInfo) this.third;
                String draftId = (String) this.fourth;
                android.content.Context ctx = panel.context;
                String thumb = null;
                android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
                try {
                    retriever.setDataSource(info.file.getAbsolutePath());
                    android.graphics.Bitmap frame = retriever.getFrameAtTime(Math.min(1000000L, (long) (panel.project.duration * 500000.0d)),
                            android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        java.io.File thumbFile = new java.io.File(info.file.getParentFile(), fileName + ".jpg");
                        try (java.io.FileOutputStream out = new java.io.FileOutputStream(thumbFile)) {
                            android.graphics.Bitmap small = android.graphics.Bitmap.createScaledBitmap(frame, 270,
                                    Math.max(1, frame.getHeight() * 270 / Math.max(1, frame.getWidth())), true);
                            small.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out);
                        }
                        thumb = thumbFile.getAbsolutePath();
                    }
                } catch (Throwable e) {
                    android.util.Log.w("AlphaExport", "history thumb", e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {}
                }
                app.cache.EffectTemplate project = panel.project;
                java.util.ArrayList entries = new java.util.ArrayList(app.core.HistoryStore.loadHistory(ctx));
                entries.add(0, new app.cache.ExportItem(fileName, project.id, project.name, System.currentTimeMillis(),
                        info.file.getAbsolutePath(), thumb, null, draftId, info.width, info.height, project.duration));
                app.core.HistoryStore.saveHistory(ctx, entries);
                break;
            }
            default:
                throw new IllegalStateException("w_2: no lambda for tag " + this.tag);
        }
    }
}
