/*
 * Builds and drives a scrolling home screen. The constructor assembles one fixed column (header,
 * search bar, drafts row, category strip and grid, recent row, template grid and footer) and then
 * shows skeleton placeholders. Lifecycle callbacks decide what to refresh: the first onShow starts
 * loadData, later shows call renderContent, and onResume rebuilds only the drafts row.
 * renderContent reads the model, templates and expanded fields, clears and rebuilds the category
 * and recent sections, and passes the template grid to ProductCardViews.populateList. The shimmer
 * is stopped and started around rendering and visibility changes, and the Wishlist registration
 * made in the constructor is released in onDestroy.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.anim.ExportCallback;
import app.auth.ActiveScreen;
import app.auth.AuthApi;
import app.auth.FlagsTask;
import app.auth.LabelTriple;
import app.cache.Defaults;
import app.cache.DraftItem;
import app.cache.EffectEntry;
import app.cache.EffectGroup;
import app.cache.ExportItem;
import app.cache.TaskRunnable;
import app.cache.Template;
import app.cache.Wishlist;
import app.core.CatalogParser;
import app.core.DataCache;
import app.core.DraftStore;
import app.core.HistoryStore;
import app.core.LayoutFactoryKt;
import app.core.ProductCardViews;
import app.core.TimeFormatter;

/**
 * The Home / Discover screen.
 */
public final class HomeScreen extends ActiveScreen
	implements ActionCallback {

	public static final Paint paint = new Paint();

	/**
	 * Tab host, consulted by onResume so that only the screen currently shown refreshes its drafts
	 * and restarts the shimmer.
	 */
	public final TabNavigator host;
	public final MainActivity activity;

	// ── State ──────────────────────────────────────────────────────────────────
	public Defaults model = Defaults.EMPTY;
	public List<Template> templates; // nullable: placeholders shown until loaded
	public boolean expanded = false;  // categoryList expand/collapse toggle
	public boolean loaded = false;  // loadData() called at least once

	// ── Views ──────────────────────────────────────────────────────────────────
	public final ScrollView root;

	/** Account avatar container; populated by renderAccount(). */
	public final FrameLayout accountContainer;

	/** Continue-editing draft carousel; populated by renderDrafts(). */
	public final LinearLayout draftsRow;

	/** Categories section header label. */
	public final TextView categoriesTitle;

	/** Horizontal category card strip. */
	public final CategoryStrip categoryStrip;

	/** "All categories" grid with its expand toggle (gone when empty). */
	public final LinearLayout categoryList;

	/** Recently-used template card row; populated by renderContent(). */
	public final LinearLayout recentList;

	/** Count label shown beside the "All templates" title. */
	public final TextView countLabel;

	/** Template card grid; populated by renderContent(). */
	public final LinearLayout templateGrid;

	/**
	 * The same object as root (root is assigned from it at the end of the constructor); run()
	 * scrolls it back to the top.
	 */
	public final ScrollView scrollView;
	/**
	 * Single vertical column holding every section, added in the order they appear on screen; its
	 * 100dp bottom padding, with clipToPadding off, lets the last content scroll clear of anything
	 * overlaying the bottom edge.
	 */
	public final LinearLayout content;

	/** Started and stopped along with the screen lifecycle. */
	public final ExportCallback shimmer;

	/** Registration released in onDestroy(). */
	public final a4.r_2 observer;

	/**
	 * Builds the whole view tree once; later renders only refill the section containers created
	 * here, so the order of the content.addView calls below fixes the on-screen order of the
	 * sections.
	 */
	public HomeScreen(MainActivity activity, TabNavigator host) {
		super(activity);
		this.host = host;
		this.activity = activity;

		accountContainer = new FrameLayout(activity);
		// Section containers are created before the header is built because they are final fields
		// referenced when the column is assembled further down.
		draftsRow = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 12), 1);
		categoriesTitle = LayoutFactoryKt.createStyledTextViewDefaults(activity, "Top Categories", 19f,
			AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48);
		// The strip gets its own 16dp side padding here; together with the negative side margins
		// applied when it is added to content, cards scroll edge to edge but the first card still
		// lines up with the other sections.
		categoryStrip = new CategoryStrip(activity, LayoutFactoryKt.ctx_dp(activity, 12));
		int stripHPad = LayoutFactoryKt.ctx_dp(activity, 16);
		categoryStrip.setPadding(stripHPad, 0, stripHPad, 0);
		categoryList = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 12), 1);
		recentList = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 12), 1);

		// "All templates" header: title + count label.
		TextView sectionTitle = LayoutFactoryKt.createStyledTextViewDefaults(activity, "All templates", 19f,
			AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48);
		countLabel = LayoutFactoryKt.createStyledTextViewDefaults(activity, "", 15f,
			AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 48);
		templateGrid = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 22), 1);

		// Outer ScrollView wrapping the content column.
		scrollView = new ScrollView(activity);
		content = LayoutFactoryKt.createVerticalLayoutDefaults(activity, 0, 3);
		int hPad = LayoutFactoryKt.ctx_dp(activity, 16);
		content.setPadding(hPad, LayoutFactoryKt.ctx_dp(activity, 6), hPad, LayoutFactoryKt.ctx_dp(activity, 100));
		content.setClipToPadding(false);

		// Build sections in paint order.
		// ── logo header ──────────────────────────────────────────────────────
		ImageView logoView = new ImageView(activity);
		logoView.setImageResource(R.drawable.splash_logo);
		LayoutFactoryKt.setRoundedOutline(logoView, LayoutFactoryKt.ctx_dp(activity, 10)); // logo corner radius
		logoView.setContentDescription("Kestrel");

		// The header row holds logo, title and avatar; the title is added with zero width so it
		// fills the space left between the fixed 36dp logo and the 44dp avatar container.
		LinearLayout headerRow = LayoutFactoryKt.createHorizontalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 12), 2);
		headerRow.setMinimumHeight(LayoutFactoryKt.ctx_dp(activity, 60)); // header min height
		headerRow.addView(logoView,
			LayoutFactoryKt.createLinearParams(LayoutFactoryKt.ctx_dp(activity, 36), LayoutFactoryKt.ctx_dp(activity, 36), 0, 0, 0, 0, 252)); // logo size

		TextView discoverTitle = LayoutFactoryKt.createStyledTextViewDefaults(activity, "Discover", 27f,
			AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48);
		headerRow.addView(discoverTitle,
			LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));

		headerRow.addView(accountContainer,
			LayoutFactoryKt.createLinearParams(LayoutFactoryKt.ctx_dp(activity, 44), LayoutFactoryKt.ctx_dp(activity, 44), 0, 0, 0, 0, 252)); // avatar size

		content.addView(headerRow);

		// The avatar container itself is the tap target, so the click still works after
		// renderAccount swaps its children between the icon button and the initial/avatar views.
		accountContainer.setOnClickListener(new DispatchClickListener(1, this));
		accountContainer.setContentDescription("Account");

		// Search bar.
		LinearLayout searchBar = LayoutFactoryKt.createHorizontalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 10), 2); // icon-to-text gap
		searchBar.setMinimumHeight(LayoutFactoryKt.ctx_dp(activity, 50)); // search bar height
		searchBar.setPadding(LayoutFactoryKt.ctx_dp(activity, 16), 0, LayoutFactoryKt.ctx_dp(activity, 16), 0);
		// The pill fill depends on the theme: accent colour in dark theme, white in light theme,
		// always with a 1dp divider-coloured border.
		int searchBarFill = AppColors.isDarkTheme() ? AppColors.colorAccent() : AppColors.colorWhite();
		searchBar.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(
			LayoutFactoryKt.createRoundedDrawable(searchBarFill, LayoutFactoryKt.ctx_dp(activity, 25), LayoutFactoryKt.ctx_dp(activity, 1), AppColors.colorDivider()),
			LayoutFactoryKt.ctx_dp(activity, 25))); // half-height = pill
		if (!AppColors.isDarkTheme())
			searchBar.setElevation(LayoutFactoryKt.ctx_dp(activity, 1)); // light mode only

		View searchIcon = LayoutFactoryKt.createIcon(activity, R.drawable.ic_search, 20, AppColors.colorIconGray());
		searchBar.addView(searchIcon);

		TextView searchHint = LayoutFactoryKt.createStyledTextViewDefaults(activity, "Search templates, songs, effects", 15f,
			AppColors.colorTextPrimary(), null, 0, 56);
		searchBar.addView(searchHint,
			LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));

		searchBar.setContentDescription("Search templates");
		// The whole bar acts as a button that routes back into this screen; the hint text is only
		// a label, not an input field.
		searchBar.setOnClickListener(new ToggleClickListener(searchBar, this, 1));
		content.addView(searchBar, LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 8), 0, 0, 239));

		// Continue editing sits directly below the search bar.
		// renderDrafts() fills/hides draftsRow.
		content.addView(draftsRow,
			LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 24), 0, 0, 239));

		content.addView(categoriesTitle,
			LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 24), 0, 0, 239));
		// The strip extends into the parent's horizontal padding.
		int catStripTop = LayoutFactoryKt.ctx_dp(activity, 12);
		// The -16dp left and right margins cancel content's 16dp horizontal padding so the strip
		// spans the full screen width.
		content.addView(categoryStrip,
			LayoutFactoryKt.createLinearParams(0, 0, -LayoutFactoryKt.ctx_dp(activity, 16), catStripTop, -LayoutFactoryKt.ctx_dp(activity, 16), 0, 199));
		content.addView(categoryList,
			LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 28), 0, 0, 239));

		// Recent section: populated by renderContent().
		content.addView(recentList,
			LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 28), 0, 0, 239));

		// All templates header: title + count.
		LinearLayout templatesHeader = LayoutFactoryKt.createHorizontalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 8), 2);
		templatesHeader.addView(sectionTitle);
		templatesHeader.addView(countLabel,
			LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));
		// Unlike the other sections this header carries both a 28dp top and a 12dp bottom margin,
		// separating it from the grid that follows.
		content.addView(templatesHeader,
			LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 28), 0, LayoutFactoryKt.ctx_dp(activity, 12), 175)); // section header margins

		// Template card grid.
		content.addView(templateGrid);

		// Footer text.
		TextView footer = LayoutFactoryKt.createStyledTextViewDefaults(activity,
			"Made by KESTREL LABS \u00b7 your clips are rendered on your phone, never uploaded.", 12f,
			AppColors.colorTextPrimary(), null, 0, 24);
		content.addView(footer,
			LayoutFactoryKt.createLinearParams(0, 0, 0, LayoutFactoryKt.ctx_dp(activity, 28), 0, 0, 239)); // footer top margin

		// Wire scroll.
		scrollView.addView(content);
		scrollView.setVerticalScrollBarEnabled(false);
		// Scroll bars are hidden and padding is not clipped, so content can scroll into content's
		// large bottom padding.
		scrollView.setClipToPadding(false);

		// Initial state: hide categoryList and recentList until renderContent() fills them,
		// and show placeholders.
		categoryList.setVisibility(View.GONE);
		recentList.setVisibility(View.GONE);
		// Placeholders are shown at construction so the strip and template grid are not blank
		// before the first loadData result arrives.
		showPlaceholders();

		root = scrollView;

		// Created only after root is assigned, because the shimmer receives root and templateGrid
		// as arguments.
		shimmer = new ExportCallback(activity, root, templateGrid, new PanelAction(this, 1));

		// The returned handle is kept so onDestroy can call it to undo this registration.
		observer = Wishlist.register(new TaskRunnable(8, this, activity));
	}

	/** Number of templates whose id is contained in {@code ids}. */
	public static int countMatching(Set ids, List tmpl) {
		// An empty template list gives 0 without reading ids. Otherwise each template is checked
		// on its own, so duplicate templates with a matching id are each counted; for example ids
		// {a, b} against templates a, c, b gives 2.
		if (tmpl != null && tmpl.isEmpty()) return 0;

		int c = 0;
		for (Template t : (List<Template>) tmpl)
			if (ids.contains(t.templateId)) {
				c++;
			}
		return c;
	}

	// ── Lifecycle ──────────────────────────────────────────────────────────────

	@Override
	public final void onShow() {
		// Account and drafts are rebuilt on every show because they come from local stores that
		// can change while the screen is hidden.
		renderAccount();
		renderDrafts();
		if (!loaded) {
			// Set before loadData() so that a repeated onShow() never starts a second initial
			// load.
			loaded = true;
			loadData(false);
			return;
		}
		// After the first show, content is re-rendered from the model and templates already held,
		// and no new load is started; the shimmer starts only on this path.
		renderContent();
		shimmer.start();
	}

	@Override
	public final void onResume() {
		// Re-render only if this screen is the active one.
		if (host.isCurrent(this)) {
			// Only drafts are refreshed on resume; the catalog sections keep what the last
			// renderContent built.
			renderDrafts();
			shimmer.start();
		}
	}

	@Override
	public final void onPause() {
		shimmer.stop();
	}

	@Override
	public final void onHide() {
		shimmer.stop();
	}

	@Override
	public final void onDestroy() {
		shimmer.stop();
		// Calling the handle saved from Wishlist.register removes this screen's registration, so
		// that setup happens once per screen instance.
		observer.invoke();
	}

	@Override
	public final View getView() {
		return root;
	}

	@Override
	public final void run() {
		// Smooth-scrolls the outer scroll view back to the top.
		scrollView.smoothScrollTo(0, 0);
	}

	// ── Loading ────────────────────────────────────────────────────────────────

	/**
	 * Starts the background loads; shows placeholders first when reloading or when
	 * no templates are loaded yet.
	 */
	public final void loadData(boolean reload) {
		// A reload always blanks the strip and template grid back to skeletons, while a plain call
		// does so only when no templates have arrived yet; the category grid and recent row are
		// left as they are.
		if (reload || templates == null) {
			showPlaceholders();
		}
		// This callback goes to the FlagsTask run on AuthApi's executor; the template load uses a
		// separate callback instance with a different code.
		TemplatesCallback callback = new TemplatesCallback(this, 0);
		MainActivity owner = this.activity;
		// Both loads are started on every call, whatever the value of reload; results come back
		// through the TemplatesCallback instances.
		AuthApi.executor.execute(new FlagsTask(owner, callback, 1));
		DataCache.getCache().loadTemplatesAsync(reload, new TemplatesCallback(this, 3));
	}

	/**
	 * Bind model + templates to the view hierarchy. Does nothing while templates are null.
	 */
	public final void renderContent() {
		List<Template> tmpl = templates;
		// Nothing is drawn until templates has been set, so placeholders stay visible until the
		// first template result.
		if (tmpl == null) return;

		// ── Categories strip ─────────────────────────────────────────────────
		List<EffectGroup> clips = model.clips;
		boolean hasClips = !clips.isEmpty();
		categoriesTitle.setVisibility(hasClips ? View.VISIBLE : View.GONE);
		// The strip copies the title's visibility, so both hide together when the model has no
		// groups.
		categoryStrip.setVisibility(categoriesTitle.getVisibility());
		// Old cards are removed first because this method runs on every show and would otherwise
		// append duplicates.
		categoryStrip.getRow().removeAllViews();
		for (EffectGroup fe : clips) {
			// The count drives both the accessibility text and whether the card shows a count or a
			// "Coming soon" chip.
			int count = countMatching(fe.templateIds, tmpl);
			// The same 20dp value is used as the corner radius for the gradient background, the
			// outline clip and the ripple, so all three share one shape.
			float iconSize = LayoutFactoryKt.ctx_dpInt(activity, 20);
			FrameLayout card = new FrameLayout(activity);
			GradientDrawable cardBg = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR,
				new int[]{fe.startColor, fe.endColor});
			cardBg.setCornerRadius(iconSize);
			card.setBackground(cardBg);
			LayoutFactoryKt.setRoundedOutline(card, iconSize);
			card.setForeground(LayoutFactoryKt.createRippleDrawable(null, iconSize, 0x33FFFFFF));
			// Accessibility text takes the plural only when count is not 1; for example 1 gives
			// "Title, 1 template", 4 gives "Title, 4 templates" and 0 gives "Title, coming soon".
			card.setContentDescription(fe.title + ", " + (count == 0 ? "coming soon" : count + " template" + (count == 1 ? "" : "s")));
			int resId = CatalogParser.resourceIdForName(activity, fe.imageName);
			// A zero resource id means no drawable was found for the name, so the card shows only
			// its gradient and text.
			if (resId != 0) {
				ImageView ic = new ImageView(activity);
				ic.setImageResource(resId);
				ic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ic.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
				card.addView(ic, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
			}
			LinearLayout textCol = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 6), 1);
			textCol.setPadding(LayoutFactoryKt.ctx_dp(activity, 13), LayoutFactoryKt.ctx_dp(activity, 12), LayoutFactoryKt.ctx_dp(activity, 12), 0);
			TextView catTitle = LayoutFactoryKt.createStyledTextViewDefaults(activity, fe.title, 16f,
				0xFFF8F7F3, AppColors.boldFallbackFont, 2, 32);
			LayoutFactoryKt.applyShadow(catTitle);
			textCol.addView(catTitle);
			if (count > 0) {
				TextView catCount = LayoutFactoryKt.createStyledTextViewDefaults(activity,
					count + " template" + (count == 1 ? "" : "s"), 12.5f,
					0xF2FFFFFF, AppColors.mediumFallbackFont, 0, 48);
				LayoutFactoryKt.applyShadow(catCount);
				textCol.addView(catCount);
			} else {
				textCol.addView(LayoutFactoryKt.createChipDefaults(activity, "Coming soon", 0x59000000, 0xFFF8F7F3, 11f, 8),
					LayoutFactoryKt.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						0, 0, 0, 0, 252));
			}
			card.addView(textCol,
				LayoutFactoryKt.createFrameParamsDefaults(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.TOP, 0, 0, 0, 0, 120));
			card.setOnTouchListener(new PressScaleListener());
			card.setOnClickListener(new ClickAction(4, this, fe));
			categoryStrip.addCard(card);
		}

		// ── Categories grid (chunked 3 columns) ─────────────────────────────
		categoryList.removeAllViews();
		List<EffectEntry> filters = (List<EffectEntry>) model.filters;
		// The grid section disappears entirely when the model has no filters, header included.
		categoryList.setVisibility(filters.isEmpty() ? View.GONE : View.VISIBLE);
		if (!filters.isEmpty()) {
			// When collapsed, the list is passed through a4.k_2.H together with model.duration;
			// when expanded, every filter is used as is.
			List<EffectEntry> visible = expanded ? filters
				: a4.k_2.H(filters, model.duration);

			// This header has no action link, so null is passed for both the label and the
			// callback.
			categoryList.addView(buildSectionHeader("All categories", null, null));

			LinearLayout col = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dpInt(activity, 10), 1); // grid row gap
			// Each inner list becomes one horizontal row of tiles.
			for (List<EffectEntry> row : (List<List<EffectEntry>>) a4.k_2.s(3, visible)) {
				LinearLayout gridRow = LayoutFactoryKt.createHorizontalLayout(activity, LayoutFactoryKt.ctx_dp(activity, 10), 48); // grid col gap
				for (EffectEntry eff : row) {
					int count = countMatching(eff.templateIds, tmpl);
					float tileCornerRadius = LayoutFactoryKt.ctx_dp(activity, 18);
					LinearLayout tile = LayoutFactoryKt.createVerticalLayoutDefaults(activity,
						LayoutFactoryKt.ctx_dp(activity, 3), 1);
					tile.setPadding(LayoutFactoryKt.ctx_dp(activity, 12), LayoutFactoryKt.ctx_dp(activity, 10),
						LayoutFactoryKt.ctx_dp(activity, 10), LayoutFactoryKt.ctx_dp(activity, 10));
					// Tiles use the theme's white surface with a 1dp divider border and a ripple
					// of the same 18dp radius; elevation is added only in light theme, as with the
					// search bar.
					tile.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(LayoutFactoryKt.createRoundedDrawable(
						AppColors.colorWhite(),
						tileCornerRadius, LayoutFactoryKt.ctx_dp(activity, 1), AppColors.colorDivider()), tileCornerRadius));
					if (!AppColors.isDarkTheme())
						tile.setElevation(LayoutFactoryKt.ctx_dp(activity, 1));

					// The emoji is passed through TimeFormatter.safeEmoji before being shown.
					String emoji = TimeFormatter.safeEmoji(eff.emoji);
					TextView emojiView = LayoutFactoryKt.createStyledTextViewDefaults(activity, emoji, 23f,
						AppColors.colorTextSecondary(), null, 0, 56);
					emojiView.setIncludeFontPadding(true);
					emojiView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
					tile.addView(emojiView);

					View gap = new View(activity); // flexible spacer
					// Zero-height weighted spacer that pushes the title and count to the bottom of
					// the fixed 96dp tile.
					tile.addView(gap, LayoutFactoryKt.createLinearParams(1, 0, 0, 0, 0, 0, 248));

					TextView titleView = LayoutFactoryKt.createStyledTextViewDefaults(activity, eff.title, 13.5f,
						AppColors.colorTextSecondary(), AppColors.boldFont, 1, 32);
					tile.addView(titleView);

					// This local shadows the countLabel field; only this tile's view uses it, and
					// the header count is set separately further down.
					String countLabel = count > 0
						? count + " template" + (count == 1 ? "" : "s")
						: "Coming soon";
					TextView countView = LayoutFactoryKt.createStyledTextViewDefaults(activity, countLabel, 12f,
						count > 0 ? AppColors.colorIconGray() : AppColors.colorTextPrimary(),
						AppColors.mediumFallbackFont, 1, 32);
					tile.addView(countView);

					// For any positive count this accessibility text always uses the plural
					// "templates", while the visible label above chooses singular or plural.
					tile.setContentDescription(eff.title + ", " + (count == 0 ? "coming soon" : count + " templates"));
					tile.setClickable(true);
					tile.setOnClickListener(new ActionClickListener(tile, this, eff, 2));
					gridRow.addView(tile,
						LayoutFactoryKt.createLinearParams(0, LayoutFactoryKt.ctx_dp(activity, 96), 0, 0, 0, 0, 248)); // tile height
				}
				// Pad last row to keep tiles aligned.
				int emptySlots = 3 - row.size();
				for (int i = 0; i < emptySlots; i++)
					gridRow.addView(new View(activity),
						LayoutFactoryKt.createLinearParams(0, 1, 0, 0, 0, 0, 248));
				col.addView(gridRow);
			}
			categoryList.addView(col);

			// The toggle appears only when there are more filters than model.duration, whether
			// expanded or not, so it can always collapse again.
			if (filters.size() > model.duration) {
				LinearLayout toggle = LayoutFactoryKt.createHorizontalLayout(activity,
					LayoutFactoryKt.ctx_dp(activity, 6), 17); // toggle text-to-chevron gap
				toggle.setMinimumHeight(LayoutFactoryKt.ctx_dp(activity, 46));
				toggle.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(LayoutFactoryKt.createRoundedDrawable(
					0, LayoutFactoryKt.ctx_dp(activity, 23), LayoutFactoryKt.ctx_dp(activity, 1), AppColors.colorSurface()),
					LayoutFactoryKt.ctx_dp(activity, 23))); // toggle border radius

				String label = expanded ? "Less"
					: "More \u00b7 " + (filters.size() - model.duration);
				TextView lblView = LayoutFactoryKt.createStyledTextViewDefaults(activity, label,
					14.5f, AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 48);
				toggle.addView(lblView);
				View chevron = LayoutFactoryKt.createIcon(activity, R.drawable.ic_chevron_down, 18, AppColors.colorIconGray());
				// The chevron is flipped 180 degrees when expanded so it points up beside "Less".
				chevron.setRotation(expanded ? 180f : 0f);
				toggle.addView(chevron);

				String expandDesc = expanded ? "Show fewer categories" : "Show all " + filters.size() + " categories";
				toggle.setContentDescription(expandDesc);
				// Mode 0 of the listener that the search bar uses with mode 1; it calls back into
				// this screen.
				toggle.setOnClickListener(new ToggleClickListener(toggle, this, 0));
				categoryList.addView(toggle);
			}
		}

		// ── Recent ───────────────────────────────────────────────────────────
		recentList.removeAllViews();
		// History is read again on every render, so the recent row reflects exports made since the
		// last show.
		Iterable<ExportItem> recItems = HistoryStore.loadHistory(activity);
		ArrayList<String> recIdList = new ArrayList<>(a4.m_2.p(recItems));
		for (ExportItem item : recItems) {
			// Each history entry contributes its type field as the id used for the template lookup
			// below, in history order.
			recIdList.add(item.type);
		}
		// The ids are run through a4.k_2.t before the lookup.
		Iterable<String> recIds = a4.k_2.t(recIdList);
		List<Template> recent = new ArrayList<>();
		for (String id : recIds) {
			Template t = null;
			// Linear search by templateId; ids with no loaded template are dropped, and the order
			// of the recent list follows recIds.
			for (Template tt : tmpl) {
				if (tt.templateId.equals(id)) {
					t = tt;
					break;
				}
			}
			if (t != null) {
				recent.add(t);
			}
		}
		// The matched list is passed through a4.k_2.H with 10 before deciding visibility.
		recent = a4.k_2.H(recent, 10);
		recentList.setVisibility(recent.isEmpty() ? View.GONE : View.VISIBLE);
		if (!recent.isEmpty()) {
			recentList.addView(buildSectionHeader("Recently used", "History", new PanelAction(this, 0)));
			ArrayList<View> recentCards = new ArrayList<>(a4.m_2.p(recent));
			for (Template t : recent) {
				// Subtitle combines the clip count with the template's duration formatted by
				// a4.l_2.f.
				String views = t.clipCount + " clips \u00b7 " + a4.l_2.f(t.duration);
				// The pill is null for recent cards; only draft cards carry a step pill.
				recentCards.add(buildCard(t.title, views, null, t.title.concat(", used recently"),
					new a4.a_2(4, t),
					new TaskRunnable(7, this, t)));
			}
			recentList.addView(buildCardRow(recentCards));
		}

		// ── All templates grid ───────────────────────────────────────────────
		String countText = "  " + tmpl.size();
		countLabel.setText(countText);
		// The shimmer is stopped while ProductCardViews.populateList replaces the grid's contents
		// and restarted after the rebuild.
		shimmer.stop();

		ProductCardViews.populateList(activity, templateGrid, tmpl,
			new TemplatesCallback(this, 5), new TemplatesCallback(this, 6));
		shimmer.start();
	}

	/** Signed-in state: initial plus avatar image; signed-out state: account icon button. */
	public final void renderAccount() {
		accountContainer.removeAllViews();
		// A null result means signed out; otherwise second is used as the display name and third
		// as the avatar URL.
		LabelTriple user = AuthApi.readUser(activity);

		if (user == null) {
			// Signed out: a single icon button fills the container, and its tap goes to a
			// TemplatesCallback with code 7.
			accountContainer.addView(
				LayoutFactoryKt.createIconButtonDefaults(activity, R.drawable.ic_user, "Account", new TemplatesCallback(this, 7)),
				LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
			return;
		}

		// First character of the trimmed name, upper-cased.
		String initial = s4.f_2.q(1, s4.f_2.r(user.second).toString()).toUpperCase(Locale.ROOT);

		TextView fallback = LayoutFactoryKt.createStyledTextViewDefaults(activity, initial,
			17f, -15330560, AppColors.boldFont, 0, 16);
		// A 22dp radius on the 38dp view is more than half its side, so the background draws as a
		// circle.
		fallback.setBackground(LayoutFactoryKt.createRoundedDrawable(-10742, LayoutFactoryKt.ctx_dp(activity, 22), 0, 0));
		int avSize = LayoutFactoryKt.ctx_dp(activity, 38);
		accountContainer.addView(fallback,
			LayoutFactoryKt.createFrameParamsDefaults(avSize, avSize, Gravity.CENTER, 0, 0, 0, 0, 120));

		// If an avatar URL is available, overlay it on top of the initial.
		String url = user.third;
		// The image view is added after the initial, so it draws on top; until the bitmap arrives,
		// and when there is no URL, the initial stays visible.
		if (url != null) {
			ImageView img = new ImageView(activity);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutFactoryKt.setRoundedOutline(img, LayoutFactoryKt.ctx_dp(activity, 19));
			accountContainer.addView(img,
				LayoutFactoryKt.createFrameParamsDefaults(avSize, avSize, Gravity.CENTER, 0, 0, 0, 0, 120));
			// The bitmap is requested asynchronously at size 120 and delivered into img by
			// ImageBitmapCallback.
			DataCache.getCache().loadBitmapAsync(url, 120, new ImageBitmapCallback(img, 5));
		}
	}

	/**
	 * Fills the "Continue editing" row from DraftStore (at most 10 drafts).
	 */
	public final void renderDrafts() {
		// Cleared first because this runs on every show and resume.
		draftsRow.removeAllViews();
		List<DraftItem> drafts = a4.k_2.H(DraftStore.listDrafts(activity), 10); // drafts row display limit
		// With no drafts the whole row is hidden and no header is added.
		draftsRow.setVisibility(drafts.isEmpty() ? View.GONE : View.VISIBLE);
		if (drafts.isEmpty()) return;

		draftsRow.addView(buildSectionHeader("Continue editing", "All drafts", new PanelAction(this, 2)));
		ArrayList<View> draftCards = new ArrayList<>(a4.m_2.p(drafts));
		for (DraftItem d : drafts) {
			// The saved time is shown relative to now, and the pill shows progress as step/total,
			// for example "2/5".
			String timeAgo = TimeFormatter.formatTimeAgo(d.savedAt);
			draftCards.add(buildCard(d.title, timeAgo, d.step + "/" + d.total, "Continue ".concat(d.title),
				new a4.a_2(5, d),
				new TaskRunnable(9, this, d)));
		}
		draftsRow.addView(buildCardRow(draftCards));
	}

	// ── Placeholders ────────────────────────────────────────────────────────────

	/**
	 * Placeholder cards for the category strip and a 2 × 2 skeleton template grid.
	 */
	public final void showPlaceholders() {
		// The strip's real cards are removed and three plain rounded accent blocks stand in for
		// them.
		categoryStrip.getRow().removeAllViews();
		for (int i = 0; i < 3; i++) {
			View sp = new View(activity);
			sp.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), LayoutFactoryKt.ctx_dpInt(activity, 22), 0, 0));
			categoryStrip.addCard(sp);
		}

		// The template grid is replaced by 2 rows of 2 skeleton cards, each an aspect-ratio
		// preview block plus a title bar.
		templateGrid.removeAllViews();
		for (int row = 0; row < 2; row++) {
			LinearLayout rowLayout = LayoutFactoryKt.createHorizontalLayoutDefaults(activity, LayoutFactoryKt.ctx_dpInt(activity, 12), 2); // grid col gap
			for (int col = 0; col < 2; col++) {
				LinearLayout card = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.ctx_dp(activity, 8), 1); // card gap
				View pv = new AspectRatioLayout(activity); // placeholder preview
				pv.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), LayoutFactoryKt.ctx_dp(activity, 16), 0, 0));
				card.addView(pv);

				// Title skeleton bar, 14dp high.
				View title = new View(activity);
				title.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), LayoutFactoryKt.ctx_dp(activity, 6), 0, 0));
				card.addView(title, LayoutFactoryKt.createLinearParams(
					ViewGroup.LayoutParams.MATCH_PARENT, LayoutFactoryKt.ctx_dp(activity, 14),
					0, 0, LayoutFactoryKt.ctx_dp(activity, 30), 0, 220));

				// Zero width with weight, so the two skeleton cards in a row share the width
				// equally.
				rowLayout.addView(card, LayoutFactoryKt.createLinearParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT,
					0, 0, 0, 0, 248));
			}
			templateGrid.addView(rowLayout);
		}
	}

	// ── Card builders ──────────────────────────────────────────────────────────

	/**
	 * Card with a preview image, title and subtitle.
	 *
	 * @param pillText nullable pill shown over the preview (drafts: "step/total").
	 * @param contentDesc accessible description.
	 * @param loadPhoto callback that loads the preview artwork.
	 * @param onTap callback fired on card click.
	 */
	public final LinearLayout buildCard(
		String title, String watchText,
		String pillText,
		String contentDesc,
		Function1 loadPhoto,
		Function0 onTap) {

		MainActivity ctx = activity;
		// The result is a vertical card: a fixed-size preview frame, then a title line and a
		// subtitle line.
		LinearLayout col = LayoutFactoryKt.createVerticalLayoutDefaults(ctx, LayoutFactoryKt.ctx_dpInt(ctx, 6), 1); // card inner col gap

		float previewRad = LayoutFactoryKt.ctx_dp(ctx, 14);
		FrameLayout preview = new FrameLayout(ctx);
		preview.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), previewRad, 0, 0));
		LayoutFactoryKt.setRoundedOutline(preview, previewRad);

		ImageView artImg = new ImageView(ctx);
		artImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		preview.addView(artImg, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
		// The artwork loader is called immediately with the empty ImageView, so each caller
		// decides how and when the preview image gets filled.
		loadPhoto.invoke(artImg);

		if (pillText != null) {
			// The pill is pinned to the bottom-start corner of the preview with 6dp insets.
			LinearLayout pill = LayoutFactoryKt.createChipDefaults(ctx, pillText, 0, 0, 11f, 14);
			preview.addView(pill, LayoutFactoryKt.createFrameParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.START, LayoutFactoryKt.ctx_dp(ctx, 6), 0, 0, LayoutFactoryKt.ctx_dp(ctx, 6)));
		}

		// The preview is fixed at 92 by 150dp, and the text lines below are also 92dp wide so
		// titles wrap and truncate within the card width.
		col.addView(preview,
			LayoutFactoryKt.createLinearParams(
				LayoutFactoryKt.ctx_dp(ctx, 92),
				LayoutFactoryKt.ctx_dp(ctx, 150),
				0, 0, 0, 0, 252));

		TextView tv = LayoutFactoryKt.createStyledTextViewDefaults(ctx, title, 13f,
			AppColors.colorTextSecondary(), AppColors.mediumFont, 1, 32);
		col.addView(tv,
			LayoutFactoryKt.createLinearParams(LayoutFactoryKt.ctx_dp(ctx, 92),
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 252));

		TextView wv = LayoutFactoryKt.createStyledTextViewDefaults(ctx, watchText, 12f,
			AppColors.colorTextPrimary(), null, 1, 40);
		col.addView(wv,
			LayoutFactoryKt.createLinearParams(LayoutFactoryKt.ctx_dp(ctx, 92), ViewGroup.LayoutParams.WRAP_CONTENT,
				0, 0, 0, 0, 252));

		col.setClickable(true);
		col.setContentDescription(contentDesc);
		// The click is attached to the whole column, so the preview and both text lines all
		// trigger onTap.
		col.setOnClickListener(new LayoutClickListener(col, onTap, 2));
		return col;
	}

	/**
	 * Builds a horizontal scrolling row of card views.
	 *
	 * @param cards pre-built card views from {@link #buildCard(String, String, String, String, Function1, Function0)}.
	 */
	public final HorizontalScrollView buildCardRow(ArrayList<View> cards) {
		MainActivity ctx = activity;
		HorizontalScrollView hsv = new HorizontalScrollView(ctx);
		hsv.setHorizontalScrollBarEnabled(false);
		hsv.setClipToPadding(false);

		LinearLayout row = new LinearLayout(ctx);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < cards.size(); i++) {
			// Every card except the last gets a 12dp end margin; for example 3 cards get 12, 12
			// and 0, so no trailing gap is left at the end of the scroll.
			int endMargin = i < cards.size() - 1 ? LayoutFactoryKt.ctx_dpInt(ctx, 12) : 0; // inter-card gap
			row.addView(cards.get(i),
				LayoutFactoryKt.createLinearParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					0, 0, endMargin, 0, 220));
		}
		// The inner row is wrapped by a horizontal scroll view with its scroll bar hidden, so a
		// row wider than the screen scrolls sideways.
		hsv.addView(row);
		return hsv;
	}

	/**
	 * Section header — label + optional action link.
	 *
	 * @param title section label text.
	 * @param act nullable link label (e.g. "All drafts", "History"); no link if null.
	 * @param onAct action on link tap; ignored if {@code act} is null.
	 */
	public final LinearLayout buildSectionHeader(String title, String act, Function0 onAct) {
		MainActivity ctx = activity;
		LinearLayout row = LayoutFactoryKt.createHorizontalLayoutDefaults(ctx, 0, 3);

		TextView tv = LayoutFactoryKt.createStyledTextViewDefaults(ctx, title, 19f,
			AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48);
		// The title takes zero width with weight, pushing the optional link to the row's end.
		row.addView(tv,
			LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));

		if (act != null) {
			TextView av = LayoutFactoryKt.createStyledTextViewDefaults(ctx, act, 14.5f,
				AppColors.colorError(), AppColors.boldFont, 0, 48);
			// Vertical padding enlarges the link's tap area without changing its text size.
			av.setPadding(LayoutFactoryKt.ctx_dp(ctx, 12), LayoutFactoryKt.ctx_dp(ctx, 8), 0, LayoutFactoryKt.ctx_dp(ctx, 8));
			// The link is clickable only when act is non-null, so onAct is never attached when
			// there is no label.
			av.setOnClickListener(new ClickAction(5, av, onAct));
			row.addView(av);
		}
		return row;
	}

}
