/*
 * Builds the "My Templates" screen: a title, a four-tab strip, a subscription banner that starts
 * hidden, and a pager whose four scrollable pages are Purchased, Used, Drafts and Wishlist.
 * refreshAll rebuilds every page through populatePage, then refreshes the banner and the tab
 * badges. populatePage first points currentPage at the page being built, and addEmptyState and the
 * card code append to whatever currentPage holds. onShow refreshes, onResume refreshes only while
 * the host reports this screen as current, and selectTab moves the tabs and then refreshes. The
 * Purchased and Wishlist lists read the template catalog from DataCache and ask it to load
 * asynchronously when needed.
 */
package app.ui;

import static app.core.LayoutFactoryKt.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.auth.ActiveScreen;
import app.auth.AuthApi;
import app.auth.GallerySaver;
import app.auth.NamedValue;
import app.auth.PaymentProvider;
import app.cache.DraftItem;
import app.cache.ExportItem;
import app.cache.HttpCache;
import app.cache.Template;
import app.cache.Wishlist;
import app.core.DataCache;
import app.core.DraftStore;
import app.core.HistoryStore;
import app.core.ProductCardViews;
import app.core.TimeFormatter;

/**
 * The overridden run scrolls the page of selectedTab back to the top.
 */
public final class TemplatesPage extends ActiveScreen implements ActionCallback {

  /**
   * Titles and icons are paired by index, and that index order is the tab index used by
   * populatePage, setBadgeCount and selectTab: 0 Purchased, 1 Used, 2 Drafts, 3 Wishlist.
   */
  private static final String[] SECTION_TITLES = {"Purchased", "Used", "Drafts", "Wishlist"};
  private static final Integer[] SECTION_ICONS = {R.drawable.ic_bag, R.drawable.ic_clock,
      R.drawable.ic_edit, R.drawable.ic_heart};

  public final TabNavigator host;
  public final MainActivity activity;

  public final TabBar tabStrip;
  public final LinearLayout banner;
  public final n0.i_2 pager;
  public final ArrayList scrollViews;
  public final ArrayList pageLayouts;
  /**
   * This is the value Wishlist.register returns in the constructor; onDestroy invokes it.
   */
  public final a4.r_2 observer;

  public final LinearLayout rootLayout;
  /**
   * This is the page layout that populatePage is filling. It starts as page 0, and after
   * refreshAll it is left at page 3, so a call to addEmptyState outside a populatePage run lands
   * on the last page built.
   */
  public LinearLayout currentPage;
  /**
   * run reads this as an index into scrollViews, so it must stay within 0 to 3.
   */
  public int selectedTab = 0;

  public TemplatesPage(MainActivity activity, TabNavigator host) {
    super(activity);
    this.host = host;
    this.activity = activity;

    // Each tab item pairs an icon with its title, in section order.
    List tabItems = a4.i_2.b(new kotlin.Pair[] {
        new kotlin.Pair(SECTION_ICONS[0], SECTION_TITLES[0]),
        new kotlin.Pair(SECTION_ICONS[1], SECTION_TITLES[1]),
        new kotlin.Pair(SECTION_ICONS[2], SECTION_TITLES[2]),
        new kotlin.Pair(SECTION_ICONS[3], SECTION_TITLES[3])});
    this.tabStrip = new TabBar(activity, tabItems, new ActivityActionLambda(this, 3));

    this.banner = createHorizontalLayoutDefaults(activity, contextDpToPx(activity, 10), 2);

    // There is one ScrollView per section. Clip-to-padding is off so cards can scroll through the
    // page padding instead of being cut at it.
    ArrayList scrollList = new ArrayList(4);
    for (int i = 0; i < 4; i++) {
      ScrollView page = new ScrollView(activity);
      page.setVerticalScrollBarEnabled(false);
      page.setClipToPadding(false);
      scrollList.add(page);
    }
    this.scrollViews = scrollList;

    // Page layouts match scrollViews by index. Each one holds the cards of a single section.
    ArrayList pageList = new ArrayList(4);
    for (int i = 0; i < 4; i++) {
      pageList.add(createVerticalLayoutDefaults(activity, contextDpToPx(activity, 12), 1));
    }
    this.pageLayouts = pageList;

    this.pager = new n0.i_2(activity);
    a4.r_2 wishlistListener =
        Wishlist.register(new TaskCallable(this, 1));
    this.observer = wishlistListener;

    // This gives currentPage a value before the first populatePage runs.
    this.currentPage = (LinearLayout) pageLayouts.get(0);
    LinearLayout bannerView = this.banner;
    ArrayList scrolls = this.scrollViews;
    int index = 0;
    // Each page layout goes into the ScrollView with the same index. The 100 dp bottom padding
    // leaves scroll room below the last card.
    for (Object scrollObj : scrolls) {
      int i = index + 1;
      if (index < 0) {
        a4.l_2.n();
        throw null;
      }
      ScrollView scrollView = (ScrollView) scrollObj;
      View pageView = (LinearLayout) pageLayouts.get(index);
      ((LinearLayout) pageView).setPadding(
          contextDpToPxInt(activity, 16),
          contextDpToPx(activity, 16),
          contextDpToPx(activity, 16),
          contextDpToPx(activity, 100));
      scrollView.addView(pageView);
      index = i;
    }

    this.pager.setId(View.generateViewId());
    this.pager.setOffscreenPageLimit(3);
    this.pager.setAdapter(new ViewAdapter(this));
    ViewModelHolder pageListener = new ViewModelHolder(this);
    // The pager's listener list S is created on first use, and then the page listener is added to
    // it.
    if (this.pager.S == null) this.pager.S = new ArrayList();
    this.pager.S.add(pageListener);

    bannerView.setMinimumHeight(contextDpToPxInt(activity, 42));
    bannerView.setPadding(contextDpToPx(activity, 14), contextDpToPx(activity, 8),
        contextDpToPx(activity, 14), contextDpToPx(activity, 8));
    AppColors.isDarkTheme();
    bannerView.setBackground(
        createRoundedDrawable(AppColors.colorWhite(), contextDpToPx(activity, 14),
            contextDpToPx(activity, 1), AppColors.colorDivider()));
    // The banner stays hidden until updateBanner finds an active plan on a signed-in account.
    bannerView.setVisibility(View.GONE);

    LinearLayout column = createVerticalLayoutDefaults(activity, 0, 3);
    TextView title = createStyledTextViewDefaults(this.activity,
        "My Templates", 27.0f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48);
    int topMargin = contextDpToPx(activity, 16);
    int gap = contextDpToPx(activity, 12);
    int side = contextDpToPx(activity, 16);
    int bottom = contextDpToPx(activity, 4);
    column.addView(title, createLinearParams(0, 0, topMargin, gap, side, bottom, 135));
    column.addView(this.tabStrip,
        createLinearParams(0, 0, contextDpToPx(activity, 8), 0,
            contextDpToPx(activity, 8), 0, 215));
    column.addView(bannerView,
        createLinearParams(0, 0, contextDpToPx(activity, 16),
            contextDpToPx(activity, 12), contextDpToPx(activity, 16), 0, 199));
    column.addView(pager, createLinearParams(-1, 0, 0, 0, 0, 0, 248));
    this.rootLayout = column;
  }

  /**
   * Fills the "Purchased" list with the catalog templates that were bought or unlocked,
   * or an empty-state card with a link to the plans.
   */
  public static final void populatePremium(LinearLayout layout, TemplatesPage page) {
    // Purchase values are gathered into a list and combined with the unlocked entries into a set.
    // A catalog template is listed only when its aspect is non-null and present in that set, so a
    // template with a null aspect never appears here.
    Iterable purchases = AuthApi.readPurchases(page.mainActivity);
    ArrayList purchasedIds = new ArrayList(a4.m_2.p(purchases));
    for (NamedValue purchase : (Iterable<NamedValue>) purchases) {
      purchasedIds.add(purchase.value);
    }
    Set ownedSet = a4.k_2.P(a4.k_2.E(purchasedIds, AuthApi.readUnlocks(page.mainActivity)));
    Iterable templates = DataCache.getCache().templates;
    // A catalog that has not loaded yet (null) counts as empty, so the empty-state card shows
    // until templates are available.
    Iterable source = templates == null ? a4.t_2.c : templates;
    ArrayList owned = new ArrayList();
    for (Object t : source) {
      String aspect = ((Template) t).aspect;
      if (aspect != null && ownedSet.contains(aspect)) {
        owned.add(t);
      }
    }
    // The layout is cleared only after the owned list is computed, so calling this again on the
    // same layout replaces the cards instead of adding a second copy.
    layout.removeAllViews();
    if (owned.isEmpty()) {
      LinearLayout card = createCardLayout(page.activity, 22, 10);
      card.setGravity(Gravity.CENTER_HORIZONTAL);
      card.addView(
          createStyledTextViewDefaults(page.activity, "No premium templates yet",
              16.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 16));
      card.addView(
          createStyledTextViewDefaults(page.activity,
              "Buy a premium template or subscribe on the website \u2014 it unlocks here right away. Free templates are always free to use.",
              14.0f, AppColors.colorIconGray(), null, 0, 24));
      card.addView(
          createActionRowDefaults(page.activity, "See plans", ButtonStyle.NORMAL, R.drawable.ic_external,
              new ActivityActionLambda(page, 0), 8),
          createLinearParams(-2, -2, 0, 0, 0, 0, 124));
      layout.addView(card);
      return;
    }
    // The card list is built by ProductCardViews, which receives two separate page actions.
    MainActivity mainActivity = page.activity;
    LinearLayout list = createVerticalLayoutDefaults(mainActivity, contextDpToPxInt(mainActivity, 22), 1);
    ProductCardViews.populateList(page.mainActivity, list, owned,
        new ActivityActionLambda(page, 1), new ActivityActionLambda(page, 2));
    layout.addView(list);
  }

  /**
   * Fills the "Wishlist" list with the wishlisted templates found in the catalog, with a
   * sign-in hint while the wishlist is kept on this phone only.
   */
  public static final void populateWishlist(LinearLayout layout, TemplatesPage page) {
    layout.removeAllViews();
    // Saved ids are resolved in their stored order by a linear search of the catalog. Ids with no
    // catalog match are dropped, and an id saved twice yields two cards.
    List saved = Wishlist.INSTANCE.load(page.mainActivity);
    Iterable templates = DataCache.getCache().templates;
    if (templates == null) {
      templates = a4.t_2.c;
    }
    ArrayList found = new ArrayList();
    for (String id : (List<String>) saved) {
      Template match = null;
      for (Object candidate : templates) {
        if (((Template) candidate).templateId.equals(id)) {
          match = (Template) candidate;
          break;
        }
      }
      if (match != null) {
        found.add(match);
      }
    }
    // The sign-in note appears only when signed out with a non-empty wishlist. It goes above
    // either the list or the empty card, so it can sit next to the empty card when no saved id is
    // in the catalog yet.
    if (!AuthApi.isSignedIn(page.mainActivity) && !saved.isEmpty()) {
      ViewGroup note = createCardLayout(page.activity, 14, 8);
      note.addView(
          createStyledTextViewDefaults(page.activity,
              "Your wishlist is on this phone only. Sign in to keep it on all your devices and the website.",
              13.5f, AppColors.colorIconGray(), null, 0, 56));
      note.addView(AuthApi.getGoogleButton(page.mainActivity, new TaskCallable(page, 2)));
      layout.addView(note);
    }
    // The empty card also covers a catalog that has not loaded, since then nothing matches.
    if (found.isEmpty()) {
      LinearLayout card = createCardLayout(page.activity, 22, 10);
      card.setGravity(Gravity.CENTER_HORIZONTAL);
      card.addView(createIcon(page.activity, R.drawable.ic_heart, 30, AppColors.colorMuted()),
          createLinearParams(contextDpToPxInt(page.activity, 30),
              contextDpToPxInt(page.activity, 30), 0, 0, 0, 0, 124));
      card.addView(
          createStyledTextViewDefaults(page.activity, "Your wishlist is empty",
              16.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 16));
      card.addView(
          createStyledTextViewDefaults(page.activity,
              "Tap the heart on any template to keep it here for later.",
              14.0f, AppColors.colorIconGray(), null, 0, 24));
      layout.addView(card);
      return;
    }
    MainActivity mainActivity = page.activity;
    LinearLayout list = createVerticalLayoutDefaults(mainActivity, contextDpToPxInt(mainActivity, 22), 1);
    ProductCardViews.populateList(page.mainActivity, list, found,
        new ActivityActionLambda(page, 4), new ActivityActionLambda(page, 5));
    layout.addView(list);
  }

  @Override
  public View getView() {
    return rootLayout;
  }

  @Override
  public void onDestroy() {
    observer.invoke();
  }

  @Override
  public void onResume() {
    // Resuming while another screen is current skips the rebuild, and onShow refreshes when this
    // screen appears.
    if (host.isCurrent(this)) {
      refreshAll();
    }
  }

  @Override
  public void onShow() {
    refreshAll();
  }

  /**
   * Updates the tab strip badges: owned templates, this phone's exports and drafts, and the
   * wishlisted entries found in the catalog (all wishlist entries while the catalog is empty).
   */
  public final void updateBadges() {
    // A null catalog is treated as empty here, as it is on the pages.
    List fullList = DataCache.getCache().templates;
    if (fullList == null) fullList = a4.t_2.c;

    Set sharedSet;
    // The owned badge is computed only for a signed-in account. Otherwise the set comes from
    // a4.v_2.c instead of stored purchases.
    if (AuthApi.isSignedIn(mainActivity)) {
      Iterable purchases = AuthApi.readPurchases(mainActivity);
      ArrayList purchasedIds = new ArrayList(a4.m_2.p(purchases));
      for (NamedValue purchase : (Iterable<NamedValue>) purchases) {
        purchasedIds.add(purchase.value);
      }
      sharedSet = a4.k_2.P(a4.k_2.E(purchasedIds, AuthApi.readUnlocks(mainActivity)));
    } else {
      sharedSet = a4.v_2.c;
    }

    TabBar bar = tabStrip;
    int ownedCount = 0;
    if (!fullList.isEmpty()) {
      for (Object t : fullList) {
        String aspect = ((Template) t).aspect;
        if (aspect != null && sharedSet.contains(aspect)) {
          ownedCount++;
          if (ownedCount < 0) {
            a4.l_2.m();
            throw null;
          }
        }
      }
    }
    // The Used and Drafts badges are just the sizes of this phone's export history and draft list.
    bar.setBadgeCount(0, ownedCount);
    bar.setBadgeCount(1, HistoryStore.loadHistory(mainActivity).size());
    bar.setBadgeCount(2, DraftStore.listDrafts(mainActivity).size());

    // The wishlist badge counts distinct ids. With saved ids x, y, x and an empty catalog it shows
    // 2; once the catalog holds only x it shows 1. The Wishlist page would still show x twice.
    Set savedSet = a4.k_2.P(Wishlist.INSTANCE.load(mainActivity));
    int savedCount = 0;
    if (fullList.isEmpty()) {
      savedCount = savedSet.size();
    } else if (!fullList.isEmpty()) {
      for (Object t : fullList) {
        if (savedSet.contains(((Template) t).templateId)) {
          savedCount++;
          if (savedCount < 0) {
            a4.l_2.m();
            throw null;
          }
        }
      }
    }
    bar.setBadgeCount(3, savedCount);
  }

  /**
   * Adds an empty-state card to the current sub-page, with an optional action view under
   * its text.
   */
  public final void addEmptyState(String title, String message, LinearLayout actionView) {
    // The card is appended to currentPage, so this belongs inside a populatePage run that has
    // already set and cleared the target page.
    LinearLayout target = currentPage;
    MainActivity mainActivity = activity;
    LinearLayout card = createCardLayout(mainActivity, 22, 10);
    card.setGravity(Gravity.CENTER_HORIZONTAL);
    card.addView(
        createStyledTextViewDefaults(mainActivity, title,
            16.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 16));
    card.addView(
        createStyledTextViewDefaults(mainActivity, message,
            14.0f, AppColors.colorIconGray(), null, 0, 24));
    // A null action view gives a card with text only, which the Used and Drafts pages rely on.
    if (actionView != null) {
      int topGap = contextDpToPx(activity, 6);
      card.addView(actionView, createLinearParams(-2, -2, 0, topGap, 0, 0, 108));
    }
    target.addView(card);
  }

  public final void refreshAll() {
    // All four pages are rebuilt on every refresh, not just the visible one. The banner and badges
    // follow, and currentPage ends on page 3.
    for (int page = 0; page < 4; page++) {
      populatePage(page);
    }
    updateBanner();
    updateBadges();
  }

  public final void populatePage(int page) {
    // An index outside 0 to 3 fails at pageLayouts.get before the switch, so the default branch
    // only ever sees 3.
    currentPage = (LinearLayout) pageLayouts.get(page);
    currentPage.removeAllViews();
    switch (page) {
      case 0:
        {
          MainActivity mainActivity = this.mainActivity;
          // When signed out, the Purchased page shows only a sign-in card carrying the Google
          // button.
          if (!AuthApi.isSignedIn(mainActivity)) {
            addEmptyState(
                "Sign in to see your templates",
                "Premium templates you bought on reel-templates.example, or unlocked with Alpha Pro / Unlimited, show up here.",
                AuthApi.getGoogleButton(
                    mainActivity, new TaskCallable(this, 0)));
          } else {
            MainActivity mainActivity2 = activity;
            LinearLayout list =
                createVerticalLayoutDefaults(
                    mainActivity2, contextDpToPxInt(mainActivity2, 18), 1);
            currentPage.addView(list);
            // The list is filled at once from the cached catalog. The cache is then asked to load
            // templates asynchronously, with a handler that holds this list.
            populatePremium(list, this);
            HttpCache cache = DataCache.getCache();
            DraftSyncHandler noop = new DraftSyncHandler(this, list, 1);
            cache.loadTemplatesAsync(false, noop);
          }
          return;
        }
      case 1:
        {
          java.util.List exports = HistoryStore.loadHistory(mainActivity);
          if (exports.isEmpty()) {
            addEmptyState(
                "Nothing exported yet",
                "Reels you export show up here — play them again, share them, or edit again.",
                null);
          } else {
            // The date is shown as day, short month and 24-hour time in the device locale.
            DateFormat fmt = new SimpleDateFormat("d MMM, HH:mm", Locale.getDefault());
            java.util.Iterator it = exports.iterator();
            while (it.hasNext()) {
              ExportItem item = (ExportItem) it.next();
              File file = new File(item.file);
              // The saved flag is true when the export has a gallery URI or its local file still
              // exists. It is handed to the row's action builder.
              boolean saved = item.uri != null || file.exists();
              LinearLayout target = currentPage;
              String thumbPath = item.thumb;
              // A missing thumbnail path passes null, which leaves the card's thumbnail as the
              // plain accent background.
              File thumb = thumbPath != null ? new File(thumbPath) : null;
              // The middle part uses the shorter side as the resolution, so a 1080 by 1920 export
              // reads "1080p". The status check looks at the gallery URI first, then the local
              // file.
              String timeText =
                  fmt.format(new Date(item.at))
                      + " \u00b7 "
                      + Math.min(item.height, item.width)
                      + "p \u00b7 "
                      + (item.uri != null
                          ? "in your gallery"
                          : file.exists()
                              ? "not saved yet"
                              : "not on this phone any more");
              target.addView(
                  createTemplateCard(
                      thumb, item.title, timeText, new ActionRowBuilder(this, saved, item)));
            }
          }
          return;
        }
      case 2:
        {
          List drafts = DraftStore.listDrafts(mainActivity);
          if (drafts.isEmpty()) {
            addEmptyState(
                "No drafts",
                "Every edit saves itself while you work. Open a template and add your clips — it shows up here.",
                null);
          } else {
            java.util.Iterator iterator = drafts.iterator();
            while (iterator.hasNext()) {
              Object next = iterator.next();
              DraftItem draft = (DraftItem) next;
              LinearLayout target2 = currentPage;
              File file2 = draft.thumbnail;
              String title = draft.title;
              StringBuilder sb = new StringBuilder();
              // The draft line joins the relative update time with the clip progress, for example
              // "… · 3/5 clips".
              sb.append(TimeFormatter.formatTimeAgo(draft.updatedAt));
              sb.append(" · ");
              sb.append(draft.clipCount);
              sb.append("/");
              sb.append(draft.totalClips);
              sb.append(" clips");
              target2.addView(
                  createTemplateCard(file2, title, sb.toString(), new DraftRowBuilder(this, draft, 2)));
            }
          }
          return;
        }
      default:
        {
          MainActivity mainActivity3 = activity;
          LinearLayout list =
              createVerticalLayoutDefaults(
                  mainActivity3, contextDpToPxInt(mainActivity3, 22), 1);
          // The list is attached to the page before populateWishlist fills it, as on the Purchased
          // page.
          currentPage.addView(list);
          populateWishlist(list, this);
          // The catalog is only fetched here when it has not been loaded yet.
          if (DataCache.getCache().templates == null) {
            HttpCache cache = DataCache.getCache();
            DraftSyncHandler noop = new DraftSyncHandler(this, list, 2);
            cache.loadTemplatesAsync(false, noop);
          }
          return;
        }
    }
  }

  /**
   * Subscription strip: plan name and unlocks-left meter, shown only for an active plan
   * on a signed-in account.
   */
  public final void updateBanner() {
    LinearLayout bannerView = banner;
    bannerView.removeAllViews();
    MainActivity mainActivity = this.mainActivity;
    PaymentProvider sub = AuthApi.readSubscription(mainActivity);
    // The plan is dropped unless it exists, is active and the account is signed in. Visibility 0
    // is View.VISIBLE and 8 is View.GONE.
    if (sub == null || !sub.isActive() || !AuthApi.isSignedIn(mainActivity)) sub = null;
    int visibility = sub != null ? 0 : 8;
    bannerView.setVisibility(visibility);
    if (sub == null) return;
    int limit = sub.unlockLimit;
    int errorTint = AppColors.colorError();
    MainActivity mainActivity2 = activity;
    bannerView.addView(
        createIcon(mainActivity2, R.drawable.ic_bolt, 18, errorTint));
    bannerView.addView(
        createStyledTextViewDefaults(mainActivity2,
            sub.title(), 14.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
    String meterText;
    // With a limit of 10 and 3 left this reads "· 3 of 10 unlocks left this month". A limit of
    // zero or less shows only the plan note.
    if (limit > 0) meterText = "\u00b7 " + sub.unlocksLeft() + " of " + limit + " unlocks left this month";
    else meterText = "\u00b7 premium templates unlock with your plan";
    bannerView.addView(
        createStyledTextViewDefaults(mainActivity2,
            meterText, 13.5f, AppColors.colorIconGray(), null, 1, 40),
        createLinearParams(0, -2, 0, 0, 0, 0, 248));
  }

  /**
   * Builds one row card with a rounded 64 by 112 dp thumbnail on the left and a text column on the
   * right. The buttons callback receives that column and appends its own action views under the
   * title and subtitle.
   */
  public final LinearLayout createTemplateCard(
      File thumbnailFile, String title, String subtitle, kotlin.jvm.functions.Function1 buttons) {
    MainActivity mainActivity = activity;
    LinearLayout card = createCardLayout(mainActivity, 12, 0);
    ViewGroup row = createHorizontalLayout(mainActivity, contextDpToPx(activity, 12), 48);
    FrameLayout thumbFrame = new FrameLayout(mainActivity);
    thumbFrame.setBackground(
        createRoundedDrawable(AppColors.colorAccent(), contextDpToPx(activity, 12), 0, 0));
    setRoundedOutline(thumbFrame, contextDpToPx(activity, 12));
    ImageView thumb = new ImageView(mainActivity);
    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // The image is decoded at full size on the calling thread. A missing file or a failed decode
    // leaves only the accent background.
    if (thumbnailFile != null) {
      if (!thumbnailFile.exists()) thumbnailFile = null;
      if (thumbnailFile != null) {
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailFile.getPath());
        if (bitmap != null) thumb.setImageBitmap(bitmap);
      }
    }
    thumbFrame.addView(thumb, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
    row.addView(thumbFrame,
        createLinearParams(contextDpToPx(activity, 64),
            contextDpToPx(activity, 112), 0, 0, 0, 0, 252));
    LinearLayout texts = createVerticalLayoutDefaults(mainActivity, contextDpToPx(activity, 6), 1);
    texts.addView(
        createStyledTextViewDefaults(mainActivity, title,
            15.0f, AppColors.colorTextSecondary(), AppColors.boldFont, 2, 32));
    texts.addView(
        createStyledTextViewDefaults(mainActivity, subtitle,
            12.5f, AppColors.colorIconGray(), null, 2, 40));
    // The buttons run before the column is added to the row, so the views they add sit below the
    // subtitle.
    buttons.invoke(texts);
    row.addView(texts, createLinearParams(0, -2, 0, 0, 0, 0, 248));
    card.addView(row);
    return card;
  }

  /**
   * Hands the gallery copy of the export to GallerySaver; otherwise saves the file to the
   * gallery first on a background thread.
   */
  public final void openExport(ExportItem item) {
    // A stored gallery URI takes precedence. The local file is consulted only when no URI was
    // recorded.
    String uriString = item.uri;
    Uri savedUri = uriString != null ? Uri.parse(uriString) : null;
    MainActivity mainActivity = this.mainActivity;
    if (savedUri != null) {
      GallerySaver.shareVideo(mainActivity, savedUri, null);
      return;
    }
    File file = new File(item.file);
    // A missing local file with no URI ends with a message and nothing else.
    if (!file.exists()) {
      MainActivity.showMessage(mainActivity,
          "That video isn't on this phone any more", 2, 4);
      return;
    }
    MainActivity.showMessage(mainActivity,
        "Saving to the gallery first\u2026", 0, 6);
    // The gallery save runs off the main thread, which receives this page, the file and the item.
    new Thread(new androidx.emoji2.text.l_2(this, file, item, 11)).start();
  }

  public final void selectTab(int tab) {
    // The tab is recorded first so run scrolls the right page. It is then passed to the pager and
    // to the tab strip's selection, colors and indicator before all pages are rebuilt.
    selectedTab = tab;
    pager.w = false;
    pager.u(tab, 0, false, false);
    TabBar bar = tabStrip;
    bar.selectedIndex = tab;
    bar.refreshTabColors();
    bar.setIndicatorPosition(tab, 0.0f);
    refreshAll();
  }

  @Override
  public void run() {
    ((ScrollView) scrollViews.get(selectedTab)).smoothScrollTo(0, 0);
  }

}  // class TemplatesPage
