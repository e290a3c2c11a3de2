/*
 * Screen that lists the templates of one category. The constructor builds the whole view tree
 * once: a header with a back button, and a scrolling column holding a featured-card area, a
 * horizontal strip of filter chips, a title row with a count, and a list that starts with two
 * placeholder cards. It then starts loading templates through DataCache. renderCategory rebuilds
 * the featured card, the chips and the list from the shared fields viewState, templates and
 * selectedKey, so those fields must be set before it runs. sectionAnimator is paused whenever the
 * list is replaced or the screen leaves view, and it resumes only when the screen is current.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.auth.ActiveScreen;
import app.cache.ClipEntry;
import app.cache.Defaults;
import app.cache.EffectEntry;
import app.cache.EffectGroup;
import app.cache.TaskRunnable;
import app.cache.Template;
import app.cache.Wishlist;
import app.core.CatalogParser;
import app.core.DataCache;
import app.core.LayoutFactoryKt;
import app.core.ProductCardViews;
import app.core.TimeFormatter;
import app.anim.ExportCallback;
import a4.EmptyList;
import a4.EmptySet;
import a4.l_2;
import a4.r_2;
import s4.f_2;

public final class TemplateScreen extends ActiveScreen {
    public final LinearLayout chipRow;
    public final HorizontalScrollView chipScroll;
    public final FrameLayout featuredContainer;
    public final ScrollView scrollView;
    public final LinearLayout listContainer;
    public final TextView titleView;
    public final TextView countView;
    public final LinearLayout rootView;
    public final String categoryId;
    public final String fallbackId;
    public final MainActivity mainActivity;
    /**
     * All loaded templates. It starts as an empty list, and renderCategory and countMatching
     * filter it by id sets.
     */
    public List templates;
    /**
     * Handle returned by registering a SheetDismissAction with Wishlist. onDestroy invokes it.
     */
    public final r_2 resourceHandle;
    /**
     * Built over the scroll view and the list. It is paused while the list contents are swapped.
     */
    public final ExportCallback sectionAnimator;
    /**
     * Starts as Defaults.EMPTY. onShow treats that value as nothing rendered yet and skips
     * refreshing.
     */
    public Defaults viewState;
    /**
     * Path of the chosen subcategory chip, or null for the "All" chip. It can be preset through
     * the constructor.
     */
    public String selectedKey;

    public TemplateScreen(MainActivity act, String categoryId, String fallbackId, String preselectKey) {
        super(act);
        this.categoryId = categoryId;
        this.fallbackId = fallbackId;
        this.selectedKey = preselectKey;
        this.mainActivity = act;
        this.featuredContainer = new FrameLayout(act);
        this.chipRow = new LinearLayout(act);
        // Orientation 0 lays the chips out horizontally.
        this.chipRow.setOrientation(0);
        this.chipScroll = new HorizontalScrollView(act);
        this.chipScroll.setHorizontalScrollBarEnabled(false);
        this.chipScroll.setClipToPadding(false);
        // Mode 2 (OVER_SCROLL_NEVER) turns off the overscroll effect.
        this.chipScroll.setOverScrollMode(2);
        // With 16 dp side padding and clipToPadding off, chips can scroll under the screen edges
        // while the first chip rests aligned with the content.
        this.chipScroll.setPadding(LayoutFactoryKt.contextDpToPx(act, 16), 0, LayoutFactoryKt.contextDpToPx(act, 16), 0);
        this.chipScroll.addView(this.chipRow);
        this.titleView = LayoutFactoryKt.createStyledTextViewDefaults(act, "", 18.0f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48);
        this.countView = LayoutFactoryKt.createStyledTextViewDefaults(act, "", 15.0f, AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 48);
        this.listContainer = LayoutFactoryKt.createVerticalLayoutDefaults(act, LayoutFactoryKt.contextDpToPx(act, 22), 1);
        this.scrollView = new ScrollView(act);
        LinearLayout content = LayoutFactoryKt.createVerticalLayoutDefaults(act, 0, 3);
        // The registration happens at construction. The handle it returns is invoked in onDestroy.
        this.resourceHandle = Wishlist.register(new SheetDismissAction(act, this, 0));
        // Both fields start empty until they are replaced, so countMatching returns 0 and onShow
        // skips its refresh in the meantime.
        this.viewState = Defaults.EMPTY;
        this.templates = EmptyList.c;
        content.setPadding(LayoutFactoryKt.contextDpToPx(act, 16), 0, LayoutFactoryKt.contextDpToPx(act, 16), LayoutFactoryKt.contextDpToPx(act, 32));
        content.setClipToPadding(false);
        content.addView(this.featuredContainer, LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.contextDpToPx(act, 4), 0, 0, 239));
        // The negative 16 dp side margins cancel the content column's 16 dp padding, so the chip
        // strip spans the full width. Its own padding re-indents the first chip.
        content.addView(this.chipScroll, LayoutFactoryKt.createLinearParams(0, 0, -LayoutFactoryKt.contextDpToPx(act, 16), LayoutFactoryKt.contextDpToPx(act, 18), -LayoutFactoryKt.contextDpToPx(act, 16), 0, 199));
        LinearLayout titleRow = LayoutFactoryKt.createHorizontalLayoutDefaults(act, 0, 3);
        titleRow.addView(this.titleView);
        titleRow.addView(this.countView, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
        content.addView(titleRow, LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.contextDpToPx(act, 22), 0, LayoutFactoryKt.contextDpToPx(act, 12), 175));
        content.addView(this.listContainer);
        this.scrollView.addView(content);
        this.scrollView.setVerticalScrollBarEnabled(false);
        this.scrollView.setClipToPadding(false);
        LinearLayout header = LayoutFactoryKt.createHorizontalLayoutDefaults(act, LayoutFactoryKt.contextDpToPx(act, 4), 2);
        header.setMinimumHeight(LayoutFactoryKt.contextDpToPx(act, 56));
        header.setPadding(LayoutFactoryKt.contextDpToPx(act, 4), 0, LayoutFactoryKt.contextDpToPx(act, 12), 0);
        header.addView(LayoutFactoryKt.createIconButtonDefaults(act, R.drawable.ic_back, "Back", new HomeResultHandler(this, 1)));
        LinearLayout skeletonRow = LayoutFactoryKt.createHorizontalLayoutDefaults(act, LayoutFactoryKt.contextDpToPx(act, 12), 2);
        // Placeholder cards shown until the templates arrive
        for (int i = 0; i < 2; i++) {
            View placeholder = new AspectRatioLayout(this.mainActivity);
            placeholder.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), LayoutFactoryKt.contextDpToPx(act, 16), 0, 0));
            skeletonRow.addView(placeholder, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
        }
        // These placeholders stay in listContainer until renderCategory clears it.
        this.listContainer.addView(skeletonRow);
        LinearLayout root = LayoutFactoryKt.createVerticalLayoutDefaults(act, 0, 3);
        root.setBackgroundColor(AppColors.colorSuccess());
        root.addView(header);
        root.addView(this.scrollView, LayoutFactoryKt.createLinearParams(-1, 0, 0, 0, 0, 0, 248));
        this.rootView = root;
        this.sectionAnimator = new ExportCallback(act, this.scrollView, this.listContainer, new SheetDismissAction(act, this, 1));
        // Loading is requested last, after every view and sectionAnimator exist.
        DataCache.getCache().loadTemplatesAsync(false, new HomeResultHandler(this, 0));
    }

    @Override
    public final View getView() {
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // Stops the animation, then invokes the handle obtained from Wishlist.register in the
        // constructor.
        this.sectionAnimator.pause();
        this.resourceHandle.invoke();
    }

    @Override
    public final void onPause() {
        this.sectionAnimator.pause();
    }

    @Override
    public final void onHide() {
        this.sectionAnimator.pause();
    }

    @Override
    public final void onResume() {
        // Resumes only when this screen is the activity's current one, so a screen covered by
        // another stays paused.
        if (this.activity.currentScreen() == this) {
            this.sectionAnimator.resume();
        }
    }

    @Override
    public final void onShow() {
        // Hearts are refreshed and animation resumed only after viewState has been changed from
        // Defaults.EMPTY.
        if (this.viewState != Defaults.EMPTY) {
            ProductCardViews.refreshHearts(this.activity, this.listContainer);
            this.sectionAnimator.resume();
        }
    }

    /**
     * Builds a pill-shaped filter chip made of an optional emoji, the label, and a count that
     * appears only when it is positive. A tap runs action through LayoutClickListener.
     */
    public final LinearLayout buildChip(String emoji, String label, int count, boolean selected, Function0 action) {
        MainActivity context = this.mainActivity;
        LinearLayout chip = LayoutFactoryKt.createHorizontalLayout(context, LayoutFactoryKt.contextDpToPxInt(context, 6), 17);
        chip.setMinimumHeight(LayoutFactoryKt.contextDpToPx(context, 40));
        chip.setPadding(LayoutFactoryKt.contextDpToPx(context, 14), 0, LayoutFactoryKt.contextDpToPx(context, 14), 0);
        // A 20 dp radius is half of the 40 dp minimum height, which makes the chip ends fully
        // round.
        float radius = LayoutFactoryKt.contextDpToPx(context, 20);
        if (selected) {
            Drawable background = LayoutFactoryKt.createRoundedDrawable(-10742, radius, 0, 0);
            chip.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(background, radius));
        } else {
            // Unselected chips get a 1 dp divider-coloured border over the accent colour in dark
            // theme or white otherwise.
            Drawable background2 = LayoutFactoryKt.createRoundedDrawable(AppColors.isDarkTheme() ? AppColors.colorAccent() : AppColors.colorWhite(), radius, LayoutFactoryKt.contextDpToPx(context, 1), AppColors.colorDivider());
            chip.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(background2, radius));
        }
        if (emoji != null) {
            chip.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, emoji, 15.0f, AppColors.colorTextSecondary(), null, 0, 56));
        }
        chip.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, label, 14.5f, selected ? -15330560 : AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 48));
        if (count > 0) {
            chip.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, String.valueOf(count), 13.0f, selected ? -1726606592 : AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 48));
        }
        // An empty, unselected chip is drawn at 60% alpha. A selected chip stays fully opaque even
        // with a count of 0.
        chip.setAlpha(count == 0 && !selected ? 0.6f : 1.0f);
        // For example, label "Legs" with count 3 and selected reads "Legs, 3 templates, selected",
        // and with count 0 it reads "Legs, coming soon".
        chip.setContentDescription(label + ", " + (count == 0 ? "coming soon" : count + " templates") + (selected ? ", selected" : ""));
        chip.setOnClickListener(new LayoutClickListener(chip, action, 0));
        return chip;
    }

    /**
     * Counts the loaded templates whose templateId is in ids. Its result feeds both the category
     * header and each chip.
     */
    public final int countMatching(Set ids) {
        List list = this.templates;
        // An empty template list returns 0 without consulting ids.
        if (list == null || !list.isEmpty()) {
            int count = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (ids.contains(((Template) it.next()).templateId)) {
                    count++;
                    // The counter can only be negative after wrapping past Integer.MAX_VALUE.
                    if (count < 0) {
                        l_2.m();
                        throw null;
                    }
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * Rebuilds everything below the header from viewState, templates and selectedKey. Each section
     * is cleared before being refilled, so repeated calls do not stack views.
     */
    public final void renderCategory() {
        // Searches the groups in viewState.clips for categoryId, and the first match wins.
        Iterator it = this.viewState.clips.iterator();
        Object cat;
        while (true) {
            if (!it.hasNext()) {
                cat = null;
                break;
            }
            cat = it.next();
            if (((EffectGroup) cat).id.equals(this.categoryId)) {
                break;
            }
        }
        EffectGroup effectGroup = (EffectGroup) cat;
        MomentEvent result;
        if (effectGroup == null) {
            // Not a known category: fall back to the filter entry with the fallback id
            Iterator it2 = ((Iterable) this.viewState.filters).iterator();
            Object entry;
            while (true) {
                if (!it2.hasNext()) {
                    entry = null;
                    break;
                }
                entry = it2.next();
                if (((EffectEntry) entry).id.equals(this.fallbackId)) {
                    break;
                }
            }
            EffectEntry matFallback = (EffectEntry) entry;
            // A filter entry gives a MomentEvent with no group but with an emoji, which later
            // selects the plain emoji header instead of the image card.
            result = matFallback != null ? new MomentEvent(matFallback.title, matFallback.emoji, null, matFallback.templateIds, matFallback.subcategories, 0) : null;
        } else {
            // A group brings no emoji. Its header is drawn from the group's gradient colours and
            // image.
            result = new MomentEvent(effectGroup.title, null, effectGroup, effectGroup.templateIds, effectGroup.subcategories, 0);
        }
        LinearLayout list = this.listContainer;
        MainActivity context = this.mainActivity;
        // When neither a group nor a filter entry matched, only the list is replaced with a
        // message. The featured area and chips keep whatever they already held.
        if (result == null) {
            list.removeAllViews();
            LinearLayout empty = LayoutFactoryKt.createCardLayout(context, 24, 10);
            empty.setGravity(1);
            empty.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, "This category isn't in the app yet", 17.0f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 16));
            empty.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, "Update the app or check your connection, then try again.", 14.0f, AppColors.colorIconGray(), null, 0, 24));
            list.addView(empty);
            return;
        }
        String title = (String) result.title;
        String emoji = (String) result.emoji;
        Set headerStyle = (Set) result.templateIds;
        Object clips = result.subcategories;
        // Category-wide count over the group's or entry's template ids. It feeds the featured
        // label and the "All" chip.
        int count = countMatching(headerStyle);
        FrameLayout featured = this.featuredContainer;
        featured.removeAllViews();
        String noEmoji = "";
        // For example, a count of 1 gives "1 template", 5 gives "5 templates" and 0 gives "Coming
        // soon".
        String countLabel = count > 0 ? count + " template" + (count == 1 ? "" : "s") : "Coming soon";
        EffectGroup effectGroup2 = (EffectGroup) result.group;
        if (effectGroup2 != null) {
            float radius = LayoutFactoryKt.contextDpToPxInt(context, 20);
            FrameLayout card = new FrameLayout(context);
            // Diagonal gradient from the group's startColor at top-left to endColor at
            // bottom-right. It shows behind the image, or alone when there is none.
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{effectGroup2.startColor, effectGroup2.endColor});
            gradient.setCornerRadius(radius);
            card.setBackground(gradient);
            LayoutFactoryKt.clipToRoundRect(card, radius);
            // When resourceIdForName gives 0, no image view is added and only the gradient shows.
            int resId = CatalogParser.resourceIdForName(context, effectGroup2.imageName);
            if (resId != 0) {
                CenterCropImageView img = new CenterCropImageView(context);
                img.setImageResource(resId);
                // Mode 2 hides the image from accessibility, because the card's content
                // description already carries the title and count.
                img.setImportantForAccessibility(2);
                card.addView(img, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
            }
            LinearLayout textBox = LayoutFactoryKt.createVerticalLayoutDefaults(context, LayoutFactoryKt.contextDpToPx(context, 8), 1);
            textBox.setPadding(LayoutFactoryKt.contextDpToPx(context, 20), LayoutFactoryKt.contextDpToPx(context, 18), LayoutFactoryKt.contextDpToPx(context, 20), LayoutFactoryKt.contextDpToPx(context, 18));
            TextView displayText = LayoutFactoryKt.createStyledTextViewDefaults(context, title, 26.0f, -460813, AppColors.boldFallbackFont, 2, 32);
            LayoutFactoryKt.applyShadow(displayText);
            textBox.addView(displayText);
            if (count > 0) {
                TextView counter = LayoutFactoryKt.createStyledTextViewDefaults(context, countLabel, 14.5f, -218103809, AppColors.mediumFallbackFont, 0, 48);
                LayoutFactoryKt.applyShadow(counter);
                textBox.addView(counter);
            } else {
                // With zero templates, a "Coming soon" chip takes the place of the counter text.
                textBox.addView(LayoutFactoryKt.createChipDefaults(context, "Coming soon", 1493172224, -460813, 12.5f, 8), LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 252));
            }
            card.addView(textBox, LayoutFactoryKt.createFrameParamsDefaults(-1, -2, 48, 0, 0, 0, 0, 120));
            card.setContentDescription(title + ", " + countLabel);
            // The card height is 66% of the screen width less 32 dp of padding. For example, at
            // 1080 px wide with 32 dp equal to 96 px, it is (1080 − 96) × 0.66 ≈ 649 px.
            featured.addView(card, LayoutFactoryKt.createFrameParamsDefaults(-1, (int) ((context.getResources().getDisplayMetrics().widthPixels - LayoutFactoryKt.contextDpToPx(context, 32)) * 0.66f), 0, 0, 0, 0, 0, 124));
        } else {
            LinearLayout plain = LayoutFactoryKt.createHorizontalLayoutDefaults(context, LayoutFactoryKt.contextDpToPxInt(context, 16), 2);
            FrameLayout stamp = new FrameLayout(context);
            Drawable background = LayoutFactoryKt.createRoundedDrawable(AppColors.isDarkTheme() ? AppColors.colorAccent() : AppColors.colorWhite(), LayoutFactoryKt.contextDpToPx(context, 24), LayoutFactoryKt.contextDpToPx(context, 1), AppColors.colorDivider());
            stamp.setBackground(background);
            // The stamp is raised by 1 dp of elevation only in light theme.
            if (!AppColors.isDarkTheme()) {
                stamp.setElevation(LayoutFactoryKt.contextDpToPx(context, 1));
            }
            // A missing emoji is passed to safeEmoji as an empty string.
            String emoji2 = TimeFormatter.safeEmoji(emoji != null ? emoji : noEmoji);
            TextView emojiView = LayoutFactoryKt.createStyledTextViewDefaults(context, emoji2, 44.0f, AppColors.colorTextSecondary(), null, 0, 24);
            emojiView.setIncludeFontPadding(true);
            stamp.addView(emojiView, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
            plain.addView(stamp, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(context, 88), LayoutFactoryKt.contextDpToPx(context, 88), 0, 0, 0, 0, 252));
            LinearLayout right = LayoutFactoryKt.createVerticalLayoutDefaults(context, LayoutFactoryKt.contextDpToPx(context, 6), 1);
            right.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, title, 26.0f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 2, 32));
            right.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, countLabel, 14.5f, count > 0 ? AppColors.colorIconGray() : AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 48));
            plain.addView(right, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
            plain.setContentDescription(title + ", " + countLabel);
            featured.addView(plain, LayoutFactoryKt.createFrameParamsDefaults(-1, -2, 0, 0, 0, 0, 0, 124));
        }
        LinearLayout container = this.chipRow;
        container.removeAllViews();
        // The "All" chip uses the category-wide count and is selected whenever selectedKey is
        // null.
        container.addView(buildChip(null, "All", count, this.selectedKey == null, new r_2(9, this)));
        Iterator chipIt = ((Iterable) clips).iterator();
        while (chipIt.hasNext()) {
            ClipEntry clip = (ClipEntry) chipIt.next();
            // Each chip's count is the number of loaded templates listed in that clip's tags.
            int tintColor = countMatching(clip.tags);
            // clip.mimeType supplies the chip's emoji. When f_2.k returns true for it, no emoji is
            // shown.
            String label = TimeFormatter.safeEmoji(clip.mimeType);
            if (f_2.k(clip.mimeType)) {
                label = null;
            }
            // A chip is selected when its path equals selectedKey. TaskRunnable carries the clip
            // into the tap action.
            LinearLayout chip = buildChip(label, clip.name, tintColor, Intrinsics.areEqual(this.selectedKey, clip.path), new TaskRunnable(3, this, clip));
            container.addView(chip, LayoutFactoryKt.createLinearParams(-2, -2, LayoutFactoryKt.contextDpToPxInt(context, 8), 0, 0, 0, 244));
        }
        // The whole strip is GONE (8) when the category has no subcategories.
        this.chipScroll.setVisibility(((List) clips).isEmpty() ? 8 : 0);
        // Resolves selectedKey to a clip by path. If no clip matches, for example a preset key not
        // in this category, everything below falls back to the whole category.
        Iterator searchIt = ((Iterable) clips).iterator();
        Object selectedId;
        while (true) {
            if (!searchIt.hasNext()) {
                selectedId = null;
                break;
            }
            selectedId = searchIt.next();
            if (((ClipEntry) selectedId).path.equals(this.selectedKey)) {
                break;
            }
        }
        ClipEntry selectedClip = (ClipEntry) selectedId;
        List allTemplates = this.templates;
        ArrayList matching = new ArrayList();
        for (Object element : allTemplates) {
            Template template = (Template) element;
            // Keeps templates in the selected clip's tags, or else in the category's ids. The
            // original template order is preserved.
            if ((selectedClip != null ? selectedClip.tags : headerStyle).contains(template.templateId)) {
                matching.add(element);
            }
        }
        String title2 = selectedClip != null ? selectedClip.name : "All templates";
        this.titleView.setText(title2);
        // The leading spaces separate the count from the title in the same row.
        this.countView.setText("  " + matching.size());
        ExportCallback animator = this.sectionAnimator;
        // Animation is paused before the list is cleared and resumed only after new cards are
        // added. The empty-state branch returns with it still paused.
        animator.pause();
        list.removeAllViews();
        if (matching.isEmpty()) {
            if (selectedClip != null) {
                // The empty message names the selected subcategory when there is one, and
                // otherwise keeps the category title.
                title = selectedClip.name;
            }
            LinearLayout noTemplates = LayoutFactoryKt.createCardLayout(context, 24, 10);
            noTemplates.setGravity(1);
            // Prefer the selected clip's emoji, then the category's, then a sparkle
            String clipEmoji = null;
            if (selectedClip != null) {
                clipEmoji = selectedClip.mimeType;
                if (f_2.k(clipEmoji)) {
                    clipEmoji = null;
                }
            }
            if (clipEmoji != null) {
                emoji = clipEmoji;
            } else if (emoji == null) {
                emoji = "\u2728";
            }
            String emoji4 = TimeFormatter.safeEmoji(emoji);
            TextView emojiLabel = LayoutFactoryKt.createStyledTextViewDefaults(context, emoji4, 40.0f, AppColors.colorTextSecondary(), null, 0, 24);
            emojiLabel.setIncludeFontPadding(true);
            noTemplates.addView(emojiLabel);
            noTemplates.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, "Templates for " + title + " are coming soon", 17.0f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 16));
            Iterator galIt = this.viewState.clips.iterator();
            Object gymCandidate;
            while (true) {
                if (!galIt.hasNext()) {
                    gymCandidate = null;
                    break;
                }
                gymCandidate = galIt.next();
                // Looks up the "gym" group to suggest it. If that group is absent, the count is
                // taken over an empty set and is 0.
                if (((EffectGroup) gymCandidate).id.equals("gym")) {
                    break;
                }
            }
            EffectGroup gymGroup = (EffectGroup) gymCandidate;
            int gymCount = countMatching(gymGroup != null ? gymGroup.templateIds : EmptySet.c);
            noTemplates.addView(LayoutFactoryKt.createStyledTextViewDefaults(context, "New edits land every week. Meanwhile, Gym workouts has " + gymCount + " templates ready to use.", 14.0f, AppColors.colorIconGray(), null, 0, 24));
            // The "Browse Gym workouts" action is left out when this screen already shows the gym
            // category.
            if (!Intrinsics.areEqual(this.categoryId, "gym")) {
                HomeResultHandler screenAction = new HomeResultHandler(this, 3);
                noTemplates.addView(LayoutFactoryKt.createActionRowDefaults(context, "Browse Gym workouts", ButtonStyle.ACCENT, R.drawable.ic_layers, screenAction, 8),
                        LayoutFactoryKt.createLinearParams(-2, -2, 0, LayoutFactoryKt.contextDpToPx(context, 6), 0, 0, 108));
            }
            list.addView(noTemplates);
            return;
        }
        HomeResultHandler onTap = new HomeResultHandler(this, 4);
        HomeResultHandler onLongPress = new HomeResultHandler(this, 5);
        // The cards get separate tap and long-press handlers, HomeResultHandler modes 4 and 5.
        ProductCardViews.populateList(this.activity, list, matching, onTap, onLongPress);
        animator.resume();
    }
}
