/*
 * Runs the callbacks of the template detail screen through one Function1, with the kind field
 * choosing the branch. Kind 0 opens the loading overlay. Kind 1 fills the category rows from
 * Defaults. Kinds 2 and 3 play a preview File. Kind 4 closes the screen. Kind 5 builds the detail
 * cards from a loaded EffectTemplate, or an error card if loading failed. Any other kind rebuilds
 * the screen. Every branch reads or changes the shared TemplateDetailView in screen and returns
 * Unit.INSTANCE. Case 0 does nothing until case 5 has succeeded once.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.auth.ActionRunner;
import app.auth.ReelActionLambda;
import app.cache.ClipEntry;
import app.cache.Defaults;
import app.cache.EffectEntry;
import app.cache.EffectGroup;
import app.cache.EffectTemplate;
import app.cache.Item;
import app.cache.OverlaySpec;
import app.cache.TaskRunnable;
import app.cache.Template;
import app.cache.TemplateFeatures;
import app.cache.TextTag;
import app.cache.TimelineItem;
import app.core.LayoutFactoryKt;
import app.core.TimeFormatter;
import app.util.CollectionUtils;
import app.util.MathUtil;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.anim.Curve;
import z3.Failure;
import kotlin.Pair;
import z3.Result;
import kotlin.Unit;
import app.util.StringUtils;

/**
 * Callbacks of the template detail screen; {@code kind} selects which one runs.
 */
public final class TemplateActions implements Function1 {
    /**
     * Picks the branch in invoke. Values outside 0 to 5 fall to the default branch, and case 5's
     * Retry button relies on this by passing kind 6.
     */
    public final int kind;
    /**
     * The screen whose views and fields the branch reads or changes. The Retry callback built in
     * case 5 is given this same screen.
     */
    public final TemplateDetailView screen;

    public TemplateActions(TemplateDetailView screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    /**
     * Casts obj differently per branch: a View for taps (0, 4, default), a Defaults for 1, and a
     * Result for 2, 3 and 5. Any other type throws ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        TemplateDetailView templateDetailView = this.screen;
        switch (this.kind) {
            // Does nothing until case 5 has stored effectTemplate, so a tap before the template has
            // loaded is ignored.
            case 0: {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                if (templateDetailView.effectTemplate != null) {
                    VideoTextureView videoTextureView = templateDetailView.previewPlayer;
                    // The preview player is released before the overlay is pushed, so the preview
                    // does not keep its player while the next screen takes over.
                    videoTextureView.releasePlayer(false);
                    MainActivity mainActivity = templateDetailView.activity;
                    // The summary template passed on may be null. Other branches check it for null
                    // before use.
                    mainActivity.pushScreen(new LoadingOverlay(mainActivity, templateDetailView.templateId, templateDetailView.template), true);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Defaults defaults = (Defaults) obj;
                Intrinsics.checkNotNullParameter(defaults, "c");
                // This id is the filter key for all three lists below. Groups, entries and filters
                // are shown only when they list it.
                String templateId = templateDetailView.templateId;
                FlowLayout flowLayout = templateDetailView.tagsRow;
                // Earlier rows are cleared first, so a second call with new Defaults replaces the
                // rows instead of appending to them.
                flowLayout.removeAllViews();
                Iterable groups = defaults.clips;
                ArrayList matchingGroups = new ArrayList();
                for (Object group : groups) {
                    // Groups keep the order of defaults.clips and are kept only when their
                    // templateIds contain this id.
                    if (((EffectGroup) group).templateIds.contains(templateId)) {
                        matchingGroups.add(group);
                    }
                }
                // Ids and lower-cased names already shown, so no entry appears twice
                HashSet shown = new HashSet();
                Iterator groupIterator = matchingGroups.iterator();
                while (groupIterator.hasNext()) {
                    EffectGroup effectGroup = (EffectGroup) groupIterator.next();
                    String groupId = effectGroup.id;
                    String groupName = effectGroup.name;
                    // Group rows are added without a duplicate check. Their id and lower-cased
                    // name are recorded only to hold back later entries and filters.
                    shown.add(groupId);
                    String groupKey = groupName.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(groupKey, "toLowerCase(...)");
                    shown.add(groupKey);
                    // A group row carries its start color and no subtitle. Its tap runs
                    // TaskRunnable with code 12, the screen and the group.
                    flowLayout.addView(TemplateDetailView.createCategoryRow(templateDetailView, groupName, Integer.valueOf(effectGroup.startColor), null, new TaskRunnable(12, templateDetailView, effectGroup)));
                    Iterable entries = (Iterable) effectGroup.entries;
                    ArrayList matchingEntries = new ArrayList();
                    for (Object entry : entries) {
                        // Entries match on their tags list, not on templateIds, and each appears
                        // right after its own group's row.
                        if (((ClipEntry) entry).tags.contains(templateId)) {
                            matchingEntries.add(entry);
                        }
                    }
                    for (Object entry : matchingEntries) {
                        ClipEntry clipEntry = (ClipEntry) entry;
                        String entryId = clipEntry.path;
                        String entryName = clipEntry.name;
                        // An entry is skipped only when its path is already in shown. Its name is
                        // recorded but not checked here, so two entries with different paths and
                        // the name "Glow" both appear, while a later filter named "glow" is left
                        // out.
                        if (shown.add(entryId)) {
                            String entryKey = entryName.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(entryKey, "toLowerCase(...)");
                            shown.add(entryKey);
                            String label = defaults.findLabel(clipEntry);
                            // A blank label is turned into null so the row gets no subtitle rather
                            // than an empty one.
                            if (StringUtils.isBlank(label)) {
                                label = null;
                            }
                            String subtitle;
                            if (label != null) {
                                Paint paint = HomeScreen.paint;
                                subtitle = TimeFormatter.safeEmoji(label);
                            } else {
                                subtitle = null;
                            }
                            // Entry rows have no color. Their tap runs ActionRunner with the
                            // screen, the group and the entry.
                            flowLayout.addView(TemplateDetailView.createCategoryRow(templateDetailView, entryName, null, subtitle, new ActionRunner(templateDetailView, effectGroup, clipEntry, 1)));
                        }
                    }
                }
                Iterable filters = (Iterable) defaults.filters;
                ArrayList remaining = new ArrayList();
                for (Object filter : filters) {
                    EffectEntry effectEntry = (EffectEntry) filter;
                    // A filter is kept only if it lists this id and neither its id nor its
                    // lower-cased name was recorded by a group or an entry.
                    if (effectEntry.templateIds.contains(templateId) && !shown.contains(effectEntry.id)) {
                        String filterKey = effectEntry.name.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(filterKey, "toLowerCase(...)");
                        if (!shown.contains(filterKey)) {
                            remaining.add(filter);
                        }
                    }
                }
                Iterator filterIterator = remaining.iterator();
                while (filterIterator.hasNext()) {
                    EffectEntry effectEntry = (EffectEntry) filterIterator.next();
                    // The list was fixed before this loop, so adding ids here does not stop two
                    // filters with the same name from both appearing.
                    shown.add(effectEntry.id);
                    String filterName = effectEntry.name;
                    Paint paint = HomeScreen.paint;
                    // The subtitle of a filter is its emoji passed through safeEmoji. Its tap runs
                    // TaskRunnable with code 13, the screen and the filter.
                    flowLayout.addView(TemplateDetailView.createCategoryRow(templateDetailView, filterName, null, TimeFormatter.safeEmoji(effectEntry.emoji), new TaskRunnable(13, templateDetailView, effectEntry)));
                }
                // Visibility 8 is GONE and 0 is VISIBLE. When no rows were added, the category rows
                // are hidden and the category view is shown in its place, and the reverse when
                // there are rows.
                flowLayout.setVisibility(flowLayout.getChildCount() == 0 ? 8 : 0);
                templateDetailView.categoryView.setVisibility(flowLayout.getChildCount() == 0 ? 0 : 8);
                return Unit.INSTANCE;
            }
            case 2: {
                // The value is either a File or a Failure. A Failure is treated as no file, and
                // nothing happens.
                Object value = ((Result) obj).value;
                File file = (File) (value instanceof Failure ? null : value);
                // The video is set only while this screen is still the current one, so a result
                // arriving after the user has moved on does not start playback behind another
                // screen.
                if (file != null && templateDetailView.activity.currentScreen() == templateDetailView) {
                    templateDetailView.previewPlayer.setVideo(file);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Same handling as case 2. The two kinds are separate callbacks with identical
                // bodies.
                Object value = ((Result) obj).value;
                File file = (File) (value instanceof Failure ? null : value);
                if (file != null && templateDetailView.activity.currentScreen() == templateDetailView) {
                    templateDetailView.previewPlayer.setVideo(file);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                // Closes this screen through the activity's screen handling; the tapped view is
                // only null-checked.
                templateDetailView.activity.popScreen();
                return Unit.INSTANCE;
            }
            case 5: {
                TextView titleView = templateDetailView.titleView;
                MainActivity activity = templateDetailView.activity;
                ViewGroup container = templateDetailView.previewContainer;
                Object value = ((Result) obj).value;
                boolean failed = value instanceof Failure;
                // The same ghost style is used for the Show all button and the Retry button below.
                ButtonStyle ghost = ButtonStyle.GHOST;
                if (!failed) {
                    EffectTemplate effectTemplate = (EffectTemplate) value;
                    // Storing effectTemplate here is what lets case 0 open the loading overlay.
                    templateDetailView.effectTemplate = effectTemplate;
                    Template template = templateDetailView.template;
                    // The summary template's title wins. The loaded template's name is used only
                    // when no summary template exists.
                    titleView.setText(template != null ? template.title : effectTemplate.name);
                    TemplateFeatures features = effectTemplate.features;
                    if (features == null) {
                        // Throws when features was never set, so the badge counts and the effect
                        // fallback below can rely on it.
                        Intrinsics.throwUninitializedPropertyAccessException("features");
                        throw null;
                    }
                    ArrayList clips = effectTemplate.items;
                    String filmAudio = effectTemplate.description;
                    TextTag music = effectTemplate.tag;
                    int clipCount = features.clipCount;
                    if (features == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("features");
                        throw null;
                    }
                    // The badges take the clip count and photo count from features and the
                    // duration from the loaded template.
                    templateDetailView.updateBadges(clipCount, features.photoCount, effectTemplate.duration);
                    // The container is cleared before any card is added, so a repeated success
                    // replaces the cards instead of stacking them.
                    container.removeAllViews();
                    String songTitle = effectTemplate.getTagText();
                    // The song card is built only when the tag text is not blank.
                    if (!StringUtils.isBlank(songTitle)) {
                        ViewGroup songCard = LayoutFactoryKt.card(activity, 16, 6);
                        ViewGroup songRow = LayoutFactoryKt.row(activity, LayoutFactoryKt.dp(activity, 10), 2);
                        songRow.addView(LayoutFactoryKt.icon(activity, R.drawable.ic_music, 20, AppColors.accent()));
                        songRow.addView(LayoutFactoryKt.textView(templateDetailView.activity, "Song: ".concat(songTitle), 15.5f, AppColors.textPrimary(), AppColors.titleFont, 0, 48), LayoutFactoryKt.layoutParams(0, -2, 0, 0, 0, 0, 248));
                        songCard.addView(songRow);
                        MainActivity songActivity = templateDetailView.activity;
                        String musicStart;
                        String songHint;
                        // The hint depends on which of description and tag exist. With both and a
                        // non-blank source, it is the film-lines text plus the source. With both
                        // and a blank source, it is the description-only text. With only a tag,
                        // the source is named when not blank. Otherwise it is the generic text.
                        if (filmAudio != null && music != null && !StringUtils.isBlank(musicStart = music.source)) {
                            songHint = androidx.emoji2.text.t_2.l("In the video with the film lines. When you post, you can also add it from Instagram's music at ",
                                    musicStart, ".");
                        } else if (filmAudio != null) {
                            songHint = "In the video with the film lines.";
                        } else if (music != null) {
                            String start = music.source;
                            if (!StringUtils.isBlank(start)) {
                                songHint = androidx.emoji2.text.t_2.l("Add it from Instagram's music at ", start,
                                        " when you post \u2014 the reel is cut to it.");
                            } else {
                                songHint = "Add it from Instagram's music when you post.";
                            }
                        } else {
                            songHint = "Add it from Instagram's music when you post.";
                        }
                        songCard.addView(LayoutFactoryKt.textView(songActivity, songHint, 13.5f, AppColors.textSecondary(), null, 0, 56));
                        container.addView(songCard);
                    }
                    ArrayList highlights = new ArrayList();
                    // Transitions are checked in this fixed order. Each adds its chip once when at
                    // least one clip's label equals the key exactly.
                    kotlin.Pair[] transitions = {new kotlin.Pair("glitch", "glitch cuts"), new kotlin.Pair("whip", "whip pans"),
                            new kotlin.Pair("flash", "flash cuts"), new kotlin.Pair("hit", "zoom-punch cuts"),
                            new kotlin.Pair("pixel", "pixel transitions")};
                    LinkedHashMap transitionLabels = new LinkedHashMap(MapsKt.mapCapacity(5));
                    MapsKt.putAll(transitionLabels, transitions);
                    for (Map.Entry entry : (Set<Map.Entry>) transitionLabels.entrySet()) {
                        String transition = (String) entry.getKey();
                        String transitionLabel = (String) entry.getValue();
                        if (!clips.isEmpty()) {
                            Iterator clipIterator = clips.iterator();
                            while (clipIterator.hasNext()) {
                                if (((TimelineItem) clipIterator.next()).label.equals(transition)) {
                                    highlights.add(transitionLabel);
                                    break;
                                }
                            }
                        }
                    }
                    if (!clips.isEmpty()) {
                        Iterator speedIterator = clips.iterator();
                        // Adds the label once, for the first clip slowed below 0.6x
                        clipLoop:
                        while (speedIterator.hasNext()) {
                            TimelineItem timelineItem = (TimelineItem) speedIterator.next();
                            Number speed = timelineItem.speed;
                            // A clip with no fixed speed must have a speed curve, and checkNotNull
                            // throws if neither is set. The clip counts as slowed when any curve
                            // point is below 0.6; for example, points 1.0, 0.4, 1.0 qualify.
                            if (speed == null) {
                                Curve curve = timelineItem.speedCurve;
                                Intrinsics.checkNotNull(curve);
                                double[] points = curve.values;
                                int length = points.length;
                                int index = 0;
                                while (true) {
                                    if (index >= length) {
                                        // No curve point was below 0.6, so the outer loop moves on
                                        // to the next clip.
                                        continue clipLoop;
                                    }
                                    if (points[index] < 0.6d) {
                                        break;
                                    }
                                    index++;
                                }
                            } else if (!(speed.doubleValue() < 0.6d)) {
                                continue;
                            }
                            highlights.add("slow-motion ramps");
                            break;
                        }
                    }
                    // Effect keys are the union of the template's own keys and every overlay type
                    // on every clip. The LinkedHashSet removes repeats, and the chips follow the
                    // order of effectCatalog, not the order of use.
                    Set effectKeys = effectTemplate.flags;
                    ArrayList overlayTypes = new ArrayList();
                    Iterator overlayIterator = clips.iterator();
                    while (overlayIterator.hasNext()) {
                        ArrayList overlays = ((TimelineItem) overlayIterator.next()).tags;
                        ArrayList types = new ArrayList(CollectionsKt.collectionSizeOrDefault(overlays, 10));
                        for (Object overlay : overlays) {
                            types.add(((OverlaySpec) overlay).kind);
                        }
                        CollectionsKt.addAll(overlayTypes, types);
                    }
                    int overlayCount = overlayTypes.size();
                    LinkedHashSet usedEffects = new LinkedHashSet(MapsKt.mapCapacity(effectKeys.size() + overlayCount));
                    usedEffects.addAll(effectKeys);
                    CollectionsKt.addAll(usedEffects, overlayTypes);
                    // Only keys listed in effectCatalog give a chip. A used key missing from the
                    // catalog adds nothing.
                    for (Pair pair : (List<Pair>) EffectTemplate.effectCatalog) {
                        String effectKey = (String) pair.getFirst();
                        String effectLabel = (String) pair.getSecond();
                        if (usedEffects.contains(effectKey)) {
                            highlights.add(effectLabel);
                        }
                    }
                    ArrayList animations = new ArrayList();
                    for (Object textItem : effectTemplate.layers) {
                        Item item = (Item) textItem;
                        // Animations with no entry in transitionCatalog are dropped. The remaining
                        // labels are kept once each in first-seen order, and at most four are
                        // joined. For labels A and B the chip reads "A, B text animations".
                        String animation = (String) ((Map) EffectTemplate.transitionCatalog).get(item.effect);
                        if (animation != null && !animations.contains(animation)) {
                            animations.add(animation);
                        }
                    }
                    if (!animations.isEmpty()) {
                        highlights.add(CollectionUtils.joinToString(CollectionUtils.take(animations, 4), ", ", null, 62) + " text animations");
                    }
                    if (!highlights.isEmpty()) {
                        // The highlights card is built only when at least one transition,
                        // slow-motion, effect or animation chip was found.
                        ViewGroup highlightsCard = LayoutFactoryKt.card(activity, 16, 8);
                        highlightsCard.addView(LayoutFactoryKt.textView(templateDetailView.activity, "What this edit does", 15.5f, AppColors.textPrimary(), AppColors.titleFont, 0, 48));
                        ViewGroup chips = new FlowLayout(activity, LayoutFactoryKt.dp(activity, 6.0f), LayoutFactoryKt.dp(activity, 6.0f));
                        Iterator highlightIterator = highlights.iterator();
                        while (highlightIterator.hasNext()) {
                            String highlight = (String) highlightIterator.next();
                            TextView chip = LayoutFactoryKt.textView(templateDetailView.activity, highlight, 13.0f, AppColors.textPrimary(), AppColors.chipFont, 0, 48);
                            chip.setPadding(LayoutFactoryKt.dp(activity, 10.0f), LayoutFactoryKt.dp(activity, 6.0f), LayoutFactoryKt.dp(activity, 10.0f), LayoutFactoryKt.dp(activity, 6.0f));
                            // The large corner radius turns each chip into a fully rounded pill
                            // whatever its size.
                            chip.setBackground(LayoutFactoryKt.roundedBackground(AppColors.chipFill(), LayoutFactoryKt.dp(activity, 99.0f), LayoutFactoryKt.dp(activity, 1.0f), AppColors.chipStroke()));
                            chips.addView(chip);
                        }
                        highlightsCard.addView(chips);
                        container.addView(highlightsCard);
                    }
                    Template currentTemplate = templateDetailView.template;
                    // The template's own effect list wins unless it is empty
                    Object effects;
                    effectsLookup: {
                        if (currentTemplate != null) {
                            // An empty list is turned into null so that the loaded template's
                            // features.effects is used instead.
                            effects = currentTemplate.alphaOnly;
                            if (((Collection) effects).isEmpty()) {
                                effects = null;
                            }
                            if (effects != null) {
                                break effectsLookup;
                            }
                        }
                        TemplateFeatures templateFeatures = effectTemplate.features;
                        if (templateFeatures == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("features");
                            throw null;
                        }
                        effects = templateFeatures.effects;
                    }
                    ArrayList shownEffects = new ArrayList();
                    Iterator effectIterator = ((Iterable) effects).iterator();
                    while (effectIterator.hasNext()) {
                        Object next = effectIterator.next();
                        String effect = (String) next;
                        // Effects whose text contains "muscle" or "size look" are left out. Flags
                        // 66 combine CASE_INSENSITIVE and UNICODE_CASE, so "Muscle" also matches.
                        Pattern pattern = Pattern.compile("muscle|size look", 66);
                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                        Intrinsics.checkNotNullParameter(effect, "input");
                        if (!pattern.matcher(effect).find()) {
                            shownEffects.add(next);
                        }
                    }
                    if (!shownEffects.isEmpty()) {
                        LinearLayout effectsCard = LayoutFactoryKt.card(activity, 16, 8);
                        // The card's fill and border colors switch with the dark theme.
                        effectsCard.setBackground(LayoutFactoryKt.roundedBackground(AppColors.isDark() ? 452974090 : 654300682, LayoutFactoryKt.dp(activity, 16.0f), LayoutFactoryKt.dp(activity, 1.0f), AppColors.isDark() ? 1090508298 : 1726003200));
                        ViewGroup effectsHeader = LayoutFactoryKt.row(activity, LayoutFactoryKt.dp(activity, 6.0f), 2);
                        effectsHeader.addView(LayoutFactoryKt.icon(activity, R.drawable.ic_bolt, 16, AppColors.accent()));
                        effectsHeader.addView(LayoutFactoryKt.sectionTitle(activity, "Alpha effects"));
                        effectsCard.addView(effectsHeader);
                        // At most the first ten remaining effects are listed, each as a bullet
                        // line.
                        for (String effect : (List<String>) CollectionUtils.take(shownEffects, 10)) {
                            effectsCard.addView(LayoutFactoryKt.textView(templateDetailView.activity, androidx.emoji2.text.t_2.k("\u2022  ", effect), 14.5f, AppColors.textPrimary(), null, 0, 56));
                        }
                        effectsCard.addView(LayoutFactoryKt.textView(templateDetailView.activity, "Rendered on your phone \u2014 your clips are never uploaded.", 13.0f, AppColors.textSecondary(), null, 0, 56));
                        container.addView(effectsCard);
                    }
                    // Sums each clip's totalLength. If the total is zero, negative or NaN, the
                    // fallback of 1.0 is used so the widths below never divide by zero. For clips
                    // of 2.0 and 3.0 the total is 5.0.
                    double totalDuration = 0.0d;
                    Iterator durationIterator = clips.iterator();
                    while (durationIterator.hasNext()) {
                        totalDuration += ((TimelineItem) durationIterator.next()).totalLength;
                    }
                    Double positiveDuration = Double.valueOf(totalDuration);
                    if (!(totalDuration > 0.0d)) {
                        positiveDuration = null;
                    }
                    double duration = positiveDuration != null ? positiveDuration.doubleValue() : 1.0d;
                    int oldClips;
                    if (clips.isEmpty()) {
                        oldClips = 0;
                    } else {
                        oldClips = 0;
                        Iterator periodIterator = clips.iterator();
                        while (periodIterator.hasNext()) {
                            // Clips whose kind is "then" count as old clips. The overflow check
                            // throws if the count wraps past Integer.MAX_VALUE.
                            if (((TimelineItem) periodIterator.next()).kind.equals("then") && ++oldClips < 0) {
                                MathUtil.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    int clipAccent;
                    if (AppColors.isDark()) {
                        clipAccent = -278748;
                    } else {
                        clipAccent = -4959479;
                    }
                    ViewGroup clipsCard = LayoutFactoryKt.card(activity, 16, 12);
                    ViewGroup clipsHeader = LayoutFactoryKt.row(activity, LayoutFactoryKt.dp(activity, 8.0f), 2);
                    clipsHeader.addView(LayoutFactoryKt.textView(templateDetailView.activity, "Clips you need", 15.5f, AppColors.textPrimary(), AppColors.titleFont, 0, 48));
                    Typeface numberFont = AppColors.numberFont;
                    // The badge shows the total number of clips, not just the six shown at first.
                    TextView countBadge = LayoutFactoryKt.textView(activity, String.valueOf(clips.size()), 12.0f, AppColors.textSecondary(), numberFont, 0, 48);
                    countBadge.setPadding(LayoutFactoryKt.dp(activity, 7.0f), LayoutFactoryKt.dp(activity, 1.0f), LayoutFactoryKt.dp(activity, 7.0f), LayoutFactoryKt.dp(activity, 1.0f));
                    countBadge.setBackground(LayoutFactoryKt.roundedBackground(AppColors.badgeFill(), LayoutFactoryKt.dp(activity, 9.0f), 0, 0));
                    clipsHeader.addView(countBadge);
                    clipsCard.addView(clipsHeader);
                    // Example: 3 clips totalling 7.4 with one "then" clip give "3 clips · 7 s · 1
                    // old clip (your “before” footage)". Two old clips give "old clips", and none
                    // drops that part. Under the fallback the summary reads 1 s.
                    String summary = clips.size() + " clips \u00b7 " + Math.round(duration) + " s" + (oldClips > 0 ? " \u00b7 " + oldClips + " old clip" + (oldClips == 1 ? "" : "s") + " (your \u201cbefore\u201d footage)" : "");
                    clipsCard.addView(LayoutFactoryKt.textView(templateDetailView.activity, summary, 13.5f, AppColors.textSecondary(), numberFont, 0, 48));
                    // One bar segment per clip, its width by the clip's share of the duration
                    LinearLayout segmentBar = new LinearLayout(activity);
                    // 0 is HORIZONTAL, so the segments sit side by side.
                    segmentBar.setOrientation(0);
                    LayoutFactoryKt.roundCorners(segmentBar, LayoutFactoryKt.dp(activity, 4.0f));
                    int index = 0;
                    for (Object clip : clips) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            MathUtil.throwIndexOverflow();
                            throw null;
                        }
                        TimelineItem timelineItem = (TimelineItem) clip;
                        View segment = new View(activity);
                        // "Then" clips and other clips get two different segment colors.
                        segment.setBackgroundColor(timelineItem.kind.equals("then") ? -680437 : -10742);
                        // A width of 0 with a weight lets LinearLayout split the bar by weight.
                        // Clips of 2.0 and 3.0 over a 5.0 total get weights 0.4 and 0.6.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, (float) (timelineItem.totalLength / duration));
                        // Every segment but the first gets a 2 dp gap before it.
                        if (index > 0) {
                            layoutParams.setMarginStart(LayoutFactoryKt.dp(activity, 2.0f));
                        }
                        segmentBar.addView(segment, layoutParams);
                        index = nextIndex;
                    }
                    // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the bar, which
                    // repeats what the summary line already says.
                    segmentBar.setImportantForAccessibility(2);
                    clipsCard.addView(segmentBar, LayoutFactoryKt.layoutParams(-1, LayoutFactoryKt.dp(activity, 8.0f), 0, 0, 0, 0, 252));
                    ViewGroup visibleClips = LayoutFactoryKt.column(activity, LayoutFactoryKt.dp(activity, 12.0f), 1);
                    // The first six clips are always visible. Any further clips go into the hidden
                    // column below.
                    Iterator visibleIterator = CollectionUtils.take(clips, 6).iterator();
                    while (visibleIterator.hasNext()) {
                        visibleClips.addView(TemplateDetailView.createClipRow(templateDetailView, effectTemplate, clipAccent, (TimelineItem) visibleIterator.next()));
                    }
                    clipsCard.addView(visibleClips);
                    // Only more than six clips add the hidden column and the Show all button,
                    // whose label carries the full clip count.
                    if (clips.size() > 6) {
                        LinearLayout hiddenClips = LayoutFactoryKt.column(activity, LayoutFactoryKt.dp(activity, 12.0f), 1);
                        hiddenClips.setVisibility(8);
                        Iterator hiddenIterator = CollectionUtils.drop(6, clips).iterator();
                        while (hiddenIterator.hasNext()) {
                            hiddenClips.addView(TemplateDetailView.createClipRow(templateDetailView, effectTemplate, clipAccent, (TimelineItem) hiddenIterator.next()));
                        }
                        clipsCard.addView(hiddenClips);
                        // The ref is handed to the click action before the button exists and
                        // filled right after, which gives that action a way to reach the button it
                        // belongs to.
                        Ref.ObjectRef buttonRef = new Ref.ObjectRef();
                        LinearLayout showAllButton = LayoutFactoryKt.button(templateDetailView.activity,
                                androidx.emoji2.text.t_2.j("Show all ", clips.size(), " clips"), ghost,
                                R.drawable.ic_chevron_down, new ReelActionLambda(hiddenClips, buttonRef), 8);
                        buttonRef.element = showAllButton;
                        clipsCard.addView(showAllButton, LayoutFactoryKt.layoutParams(-2, -2, 0, 0, 0, 0, 124));
                    }
                    container.addView(clipsCard);
                    // The use-template button is switched on only here, after a successful load.
                    LayoutFactoryKt.setActive(templateDetailView.useTemplateButton, true);
                }
                // When the Result carries an error, the success block above was skipped. The
                // container is then cleared again before the error card goes in.
                Throwable error = Result.exceptionOf(value);
                if (error != null) {
                    container.removeAllViews();
                    ViewGroup errorCard = LayoutFactoryKt.card(activity, 16, 10);
                    MainActivity errorActivity = templateDetailView.activity;
                    String message = error.getMessage();
                    // A null exception message falls back to a generic text.
                    errorCard.addView(LayoutFactoryKt.textView(errorActivity, message == null ? "Couldn't load the template." : message, 15.0f, AppColors.textPrimary(), null, 0, 56));
                    // Retry uses kind 6, which reaches the default branch and rebuilds the screen.
                    errorCard.addView(LayoutFactoryKt.button(templateDetailView.activity, "Retry", ghost, R.drawable.ic_reset, new TemplateActions(templateDetailView, 6), 8), LayoutFactoryKt.layoutParams(-2, -2, 0, 0, 0, 0, 252));
                    container.addView(errorCard);
                    Template fallback = templateDetailView.template;
                    // Keeps the summary title when a summary template exists, otherwise shows a
                    // not-found title.
                    titleView.setText(fallback != null ? fallback.title : "Template not found");
                }
                return Unit.INSTANCE;
            }
            default: {
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                MainActivity host = templateDetailView.activity;
                // Replaces this screen with a fresh one for the same id and template instead of
                // pushing it, so retrying does not stack copies and the new screen starts its
                // loading again.
                host.replaceScreen(new TemplateDetailView(host, templateDetailView.templateId, templateDetailView.template));
                return Unit.INSTANCE;
            }
        }
    }
}
