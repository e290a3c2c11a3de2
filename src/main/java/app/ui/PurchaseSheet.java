/*
 * Builds and shows the bottom sheet for buying one template, and holds helpers that fill in its
 * price breakdown and status text. showBuySheet reports false at once if the template has no
 * aspect. Otherwise it lays out a thumbnail, a title, benefit bullets, a placeholder price row, a
 * hidden status line and a disabled Pay button. It then shows the sheet and submits a
 * PriceLookupTask to the single-thread executor. Mutable state is shared between the click
 * listener, the lookup task and the dismiss callback through Ref holders. updatePriceBreakdown
 * replaces the price rows with fetched values, relabels the Pay button and enables it.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import app.analysis.PriceLookupTask;
import app.auth.NamedThreadFactory;
import app.auth.ReelActionLambda;
import app.cache.HttpCache;
import app.cache.Template;
import app.cache.TaskRunnable;
import app.core.DataCache;
import app.core.LayoutFactoryKt;
import app.auth.PendingPayment;

public final class PurchaseSheet {
    public static PendingPayment pending;
    public static MainActivity activity;
    /**
     * With a single worker thread, price lookups from repeated openings run one at a time, in the
     * order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requires a template with a non-null aspect. Without one, no sheet is built and cb receives
     * false.
     */
    public static void showBuySheet(MainActivity act, Template t, final kotlin.jvm.functions.Function1 cb) {
        final String aspect = t.aspect;
        if (aspect == null) {
            cb.invoke(false);
            return;
        }
        // Ref holders let the listener, the lookup task, the dismiss callback and the done action
        // read and write the same flags and objects after this method returns. quote starts empty
        // and is filled later.
        final Ref.BooleanRef settled = new Ref.BooleanRef();
        final Ref.BooleanRef paying = new Ref.BooleanRef();
        final ReelActionLambda done = new ReelActionLambda(1, settled, cb);
        final Ref.ObjectRef quote = new Ref.ObjectRef();
        LinearLayout priceBox = LayoutFactoryKt.createVerticalLayoutDefaults(act,
                LayoutFactoryKt.contextDpToPx(act, 6), 1);
        final TextView status = LayoutFactoryKt.createStyledTextViewDefaults(act, "", 13.5f,
                AppColors.colorIconGray(), null, 0, 56);
        status.setVisibility(android.view.View.GONE);

        //    price breakdown placeholder
        priceBox.addView(createPriceRow(act, "Price", "₹" + t.version, false));

        //    pay button (disabled until price loads)
        final Ref.ObjectRef pay = new Ref.ObjectRef();
        // Created before the Pay listener so the listener already holds the reference; its value
        // is only filled in once showSheet returns.
        final Ref.ObjectRef sheet = new Ref.ObjectRef();
        pay.element = LayoutFactoryKt.createActionRow(act, "Pay", ButtonStyle.ACCENT,
                R.drawable.ic_bag, true,
                new PaymentClickListener(quote, pay, status, act, aspect,
                        settled, t, priceBox, paying, sheet, done));
        // The Pay button stays disabled until updatePriceBreakdown enables it, so a payment cannot
        // start before a quote is shown.
        LayoutFactoryKt.setEnabledWithAlpha((LinearLayout) pay.element, false);

        //    thumbnail + title inside a row
        ImageView thumbImg = new ImageView(act);
        thumbImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutFactoryKt.setRoundedOutline(thumbImg, LayoutFactoryKt.contextDpToPx(act, 10));
        // The thumbnail URL is built from the template id and thumbnail name, and the bitmap is
        // filled into thumbImg asynchronously by the callback.
        String thumbUrl = HttpCache.buildTemplateUrl(t.templateId, t.thumbnail);
        HttpCache cache = DataCache.getCache();
        DataCache.getCache();
        cache.loadBitmapAsync(thumbUrl, 200, new ImageBitmapCallback(thumbImg, 2));

        LinearLayout summary = LayoutFactoryKt.createVerticalLayoutDefaults(act,
                LayoutFactoryKt.contextDpToPx(act, 14), 1);

        LinearLayout headRow = LayoutFactoryKt.createHorizontalLayoutDefaults(act,
                LayoutFactoryKt.contextDpToPx(act, 12), 2);
        headRow.addView(thumbImg, LayoutFactoryKt.createLinearParams(
                LayoutFactoryKt.contextDpToPx(act, 54),
                LayoutFactoryKt.contextDpToPx(act, 72), 0, 0, 0, 0, 252));
        LinearLayout titleCol = LayoutFactoryKt.createVerticalLayoutDefaults(act,
                LayoutFactoryKt.contextDpToPx(act, 2), 1);
        titleCol.addView(LayoutFactoryKt.createStyledTextViewDefaults(act, t.title, 16f,
                AppColors.colorTextSecondary(), AppColors.boldFont, 2, 32));
        titleCol.addView(LayoutFactoryKt.createStyledTextViewDefaults(act,
                "Premium template", 13f, AppColors.colorIconGray(), null, 0, 56));
        headRow.addView(titleCol, LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));
        summary.addView(headRow);

        //    bullets
        String[] bullets = new String[]{
                "Exports without the Alpha QR or end card",
                "Yours to keep — edit and export it again any time",
                "Saved in My Templates, on every device you sign in on"};
        LinearLayout bullets2 = LayoutFactoryKt.createVerticalLayoutDefaults(act,
                LayoutFactoryKt.contextDpToPx(act, 8), 1);
        for (String b : (List<String>) a4.i_2.b(bullets)) {
            LinearLayout column = LayoutFactoryKt.createHorizontalLayoutDefaults(act,
                    LayoutFactoryKt.contextDpToPx(act, 8), 2);
            column.setGravity(android.view.Gravity.TOP);
            column.addView(LayoutFactoryKt.createIcon(act, R.drawable.ic_check, 16, AppColors.colorError()),
                    LayoutFactoryKt.createLinearParams(
                            LayoutFactoryKt.contextDpToPx(act, 16),
                            LayoutFactoryKt.contextDpToPx(act, 16),
                            0, LayoutFactoryKt.contextDpToPx(act, 2), 0, 0, 236));
            TextView commonText = LayoutFactoryKt.createStyledTextViewDefaults(act, b, 14f,
                    AppColors.colorTextSecondary(), null, 0, 56);
            column.addView(commonText, LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));
            bullets2.addView(column);
        }
        summary.addView(bullets2);
        summary.addView(priceBox);
        summary.addView(status);

        //    payment note
        LinearLayout foot = LayoutFactoryKt.createHorizontalLayoutDefaults(act,
                LayoutFactoryKt.contextDpToPx(act, 6), 2);
        foot.setGravity(android.view.Gravity.TOP);
        foot.addView(LayoutFactoryKt.createIcon(act, R.drawable.ic_info, 14, AppColors.colorIconGray()),
                LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(act, 14),
                        LayoutFactoryKt.contextDpToPx(act, 14), 0,
                        LayoutFactoryKt.contextDpToPx(act, 2), 0, 0, 236));
        String note = "export".equals("export")
                ? "Payments by Razorpay: UPI, cards, net banking. Your edit stays saved in Drafts."
                : "Payments by Razorpay: UPI, cards, net banking.";
        foot.addView(LayoutFactoryKt.createStyledTextViewDefaults(act, note, 12.5f,
                AppColors.colorIconGray(), null, 0, 56),
                LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));
        summary.addView(foot);

        // The sheet is shown first, and its handle is stored so the Pay listener can reach it.
        // Dismissal runs a TaskRunnable that shares the paying flag and the done action.
        sheet.element = MainActivity.showSheet(act, "Buy this template", summary,
                a4.l_2.i((LinearLayout) pay.element),
                new TaskRunnable(4, paying, done), 8);
        // Submitted after the sheet is visible, so the user sees the disabled Pay button while the
        // price is fetched off the main thread.
        executor.execute(new PriceLookupTask(act, aspect, settled, quote, status, priceBox, pay));
    }

    //    Fills the price rows and the pay button label from the price JSON.
    public static final void updatePriceBreakdown(LinearLayout priceBox, MainActivity act,
                                                  Ref.ObjectRef pay, JSONObject b) {
        // Clearing first drops the placeholder and any earlier breakdown, so repeated calls do not
        // stack rows.
        priceBox.removeAllViews();
        priceBox.addView(createPriceRow(act, "Price",
                formatRupees(b.optDouble("price")), false));
        // optDouble yields NaN when a key is missing. For amounts, formatRupees then shows ₹0.
        double feePct = b.optDouble("fee_pct");
        // drop the ".0" from whole-number percentages
        boolean fractionless = feePct % 1.0 == 0.0;
        // For example, a fee_pct of 2.0 shows as "2", while 2.36 stays "2.36".
        String pctText = fractionless ? String.valueOf((int) feePct) : String.valueOf(feePct);
        priceBox.addView(createPriceRow(act, "Gateway charge (" + pctText + "%)",
                formatRupees(b.optDouble("fee")), false));
        android.view.View divider = new android.view.View(act);
        divider.setBackgroundColor(AppColors.colorDivider());
        priceBox.addView(divider, LayoutFactoryKt.createLinearParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutFactoryKt.contextDpToPx(act, 1),
                0, LayoutFactoryKt.contextDpToPx(act, 2), 0,
                LayoutFactoryKt.contextDpToPx(act, 2), 172));
        priceBox.addView(createPriceRow(act, "Total",
                formatRupees(b.optDouble("total")), true));
        // readable CTA: "Pay ₹125.23"
        LinearLayout inner = (LinearLayout) pay.element;
        // The label is looked up first by its "label" tag. If no view carries that tag, the first
        // TextView found depth-first inside the button is used.
        TextView lbl = inner.findViewWithTag("label");
        if (lbl == null) {
            TextView found = findTextView((LinearLayout) pay.element);
            lbl = found;
        }
        TextView textView = lbl;
        // If no TextView exists, the label stays as it is, but the button is still enabled below.
        if (textView != null) {
            textView.setText("Pay " + formatRupees(b.optDouble("total")));
        }
        LayoutFactoryKt.setEnabledWithAlpha((LinearLayout) pay.element, true);
    }

    public static final LinearLayout createPriceRow(MainActivity act, String label, String amount, boolean strong) {
        LinearLayout row = LayoutFactoryKt.createHorizontalLayoutDefaults(act, 0, 3);
        // strong picks the larger, bold style used for the Total row. Other rows use gray labels
        // and medium-weight amounts.
        row.addView(LayoutFactoryKt.createStyledTextViewDefaults(act, label,
                strong ? 15.5f : 14f,
                strong ? AppColors.colorTextSecondary() : AppColors.colorIconGray(),
                strong ? AppColors.boldFont : AppColors.regularFont, 0, 48),
                LayoutFactoryKt.createLinearParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 248));
        row.addView(LayoutFactoryKt.createStyledTextViewDefaults(act, amount,
                strong ? 15.5f : 14f, AppColors.colorTextSecondary(),
                strong ? AppColors.boldFont : AppColors.mediumFallbackFont, 0, 48));
        return row;
    }

    /** The name the checkout steps call showStatus by. */
    public static void bindText(TextView view, String text, boolean isError) {
        showStatus(view, text, isError);
    }

    //    Bind a TextView's visibility/text/tint off the optional string
    public static final void showStatus(TextView view, String text, boolean isError) {
        // A null or empty text hides the view. Any other text shows it.
        view.setVisibility(text != null && text.length() != 0 ? View.VISIBLE : View.GONE);
        // Null is replaced with "" so setText always receives a string.
        view.setText(text == null ? "" : text);
        view.setTextColor(isError ? AppColors.colorAlert() : AppColors.colorIconGray());
    }

    //    Depth-first search for the first TextView inside a view tree.
    public static TextView findTextView(View view) {
        // Subclasses such as Button also extend TextView, so a tree that contains one can return
        // it before any plain TextView found later.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        // Children are searched in index order, and the first match found at any depth ends the
        // search.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                TextView found = findTextView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    //    formatRupees: "₹393" for whole amounts, two decimals otherwise, with thousands separators.
    public static String formatRupees(double amount) {
        // Rounds to paise first. For example, 125.229 becomes round(12522.9)=12523, then 125.23,
        // giving "₹125.23". 1234.5 gives "₹1,234.50", and 393.0 gives "₹393". NaN rounds to 0 and
        // gives "₹0".
        double rounded = Math.round(amount * 100) / 100.0;
        return "₹"
                .concat(rounded % 1.0 == 0.0
                ? String.format(Locale.US, "%,d", (long) rounded)
                : String.format(Locale.US, "%,.2f", rounded));
    }
}
