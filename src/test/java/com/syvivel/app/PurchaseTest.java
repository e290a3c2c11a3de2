package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.auth.AuthApi;
import app.ui.TemplateEditor;
import com.razorpay.PaymentData;
import server.StandInServer;

/** Buying a template and using a plan credit, run from MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /** Opens the editor of the template and runs its export as the export panel does once the slots are filled. */
    static TemplateEditor exportFromTheEditor(MainActivity act, String title) throws Exception {
        // Runs the export directly with fixed settings, not through the panel. For a premium
        // template the callers then wait for the premium sheet this brings up.
        TemplateEditor editor = openEditor(act, title);
        editor.exportWithSettings(new app.audio.ExportSettings(app.audio.Resolution.R1080, 30, app.audio.QualityLevel.REC, true, false));
        return editor;
    }

    static TemplateEditor openEditor(MainActivity act, String title) throws Exception {
        // Starts from Home each time so the template's card can be found whatever screen is
        // showing. The editor is taken from currentScreen once it is a TemplateEditor.
        AppRun.tapDescribed(act, "Home");
        AppRun.waitFor("the catalogue", () -> AppRun.shows(act, title));
        AppRun.tap(act, title);
        AppRun.waitFor("the detail screen", () -> AppRun.shows(act, "Clips you need"));
        AppRun.tap(act, "Use template");
        AppRun.waitFor("the editor", () -> act.currentScreen() instanceof TemplateEditor);
        return (TemplateEditor) act.currentScreen();
    }

    /** Signs in, opens the premium template's export and its purchase sheet, and waits for the server's price. */
    static MainActivity buySheet(String email, String title) throws Exception {
        MainActivity act = AppRun.start();
        AccountTest.signIn(act, email, "Buyer");
        exportFromTheEditor(act, title);
        // The premium sheet's button begins "Buy it for ₹". Waiting for Total after tapping it
        // means the server's price breakdown has arrived.
        AppRun.waitFor("the premium sheet", () -> AppRun.shows(act, "Buy it for ₹"));
        AppRun.tap(act, "Buy it for ₹");
        AppRun.waitFor("the price breakdown", () -> AppRun.shows(act, "Total"));
        return act;
    }

    /** Taps Pay and returns the checkout Razorpay's Checkout started for its result. */
    static ShadowActivity.IntentForResult pay(MainActivity act, String label) {
        // The order count taken before tapping tells a new order from earlier ones in the same
        // test, since paymentErrorsShowTheirMessages pays twice.
        int orders = AppRun.server.orderIds().size();
        AccountTest.tapLast(act, label);
        AppRun.waitFor("the order", () -> AppRun.server.orderIds().size() > orders);
        // A new order alone isn't enough, because the checkout activity starts after it and
        // browser intents may be queued ahead of it.
        AppRun.waitFor("the checkout", () -> checkoutStarted(act) != null);
        return shadowOf(act).getNextStartedActivityForResult();
    }

    /** The next activity started for a result, if it is Razorpay's checkout screen; others (the browser) are passed over. */
    static ShadowActivity.IntentForResult checkoutStarted(MainActivity act) {
        ShadowActivity.IntentForResult next;
        // Intents with no explicit component, such as the browser's, are popped and dropped. The
        // loop stops at the first intent with a component, or returns null when the queue is
        // empty.
        while ((next = shadowOf(act).peekNextStartedActivityForResult()) != null && next.intent.getComponent() == null) {
            shadowOf(act).getNextStartedActivityForResult();
        }
        return next;
    }

    /** The checkout finishing with a result, as the system hands it back to Checkout's fragment. */
    static void checkoutResult(MainActivity act, ShadowActivity.IntentForResult checkout, int code, String result) {
        // A null result sends no data Intent at all, as for a cancel; otherwise the JSON string
        // rides in the RESULT extra.
        Intent data = result == null ? null : new Intent().putExtra("RESULT", result);
        shadowOf(act).receiveResult(checkout.intent, code, data);
        // Idling the main looper delivers the result and runs the activity's callbacks before the
        // caller checks the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void buyOpensTheCheckoutAndLeavingItEndsUnpaid() throws Exception {
        MainActivity act = buySheet("buyer@example.com", "Sunday Reset Vlog");
        // The ₹99 price plus ₹2.34 gives the ₹101.34 total, which reaches the checkout as amount
        // 10134, in paise.
        assertTrue(AppRun.shows(act, "₹2.34"));
        assertTrue(AppRun.shows(act, "₹101.34"));
        ShadowActivity.IntentForResult checkout = pay(act, "Pay ₹101.34");
        assertEquals("com.razorpay.CheckoutActivity", checkout.intent.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.intent.getStringExtra("OPTIONS"));
        // The order id in the options must be the server's newest one, the order this Pay created.
        String order = AppRun.server.orderIds().get(AppRun.server.orderIds().size() - 1);
        assertEquals(order, options.getString("order_id"));
        assertEquals(10134, options.getLong("amount"));
        assertEquals(StandInServer.KEY_ID, options.getString("key"));
        assertEquals("buyer@example.com", options.getJSONObject("prefill").getString("email"));

        checkoutResult(act, checkout, Activity.RESULT_CANCELED, null); // the buyer backs out of the checkout
        AppRun.waitFor("the purchase sheet to close", () -> !AppRun.shows(act, "Buy this template"));
        assertTrue(AppRun.shows(act, "Buy it for ₹99")); // still locked: the premium sheet stays
        assertFalse(AuthApi.isUnlocked(act, "sunday-reset-vlog"));
        // Refreshing the account from the server checks that the cancel left it locked there too,
        // not only in local state.
        AuthApi.refreshAccount(act);
        assertFalse(AuthApi.isUnlocked(act, "sunday-reset-vlog"));
    }

    /** Checkout errors: code 2 with a network reason, any other code, each leaves the template locked. */
    @Test
    public void paymentErrorsShowTheirMessages() throws Exception {
        MainActivity act = buySheet("err@example.com", "Arcade Run");
        // Code 2 with reason NETWORK_ERROR gets its own message. Code 5 with a card-decline
        // description gets the generic one, and the purchase sheet stays open either way.
        checkoutResult(act, pay(act, "Pay ₹"), 2, "{\"error\":{\"description\":\"\",\"reason\":\"NETWORK_ERROR\"}}");
        AppRun.waitFor("the network message", () -> AppRun.shows(act, "The payment couldn't reach Razorpay."));
        checkoutResult(act, pay(act, "Pay ₹"), 5, "{\"error\":{\"description\":\"Card declined\",\"reason\":\"payment_failed\"}}");
        AppRun.waitFor("the generic message", () -> AppRun.shows(act, "The payment didn't go through, and nothing was charged."));
        assertTrue(AppRun.shows(act, "Buy this template"));
        assertFalse(AuthApi.isUnlocked(act, "arcade-run"));
    }

    /** The price gate: a template the buyer came to own meanwhile (another device) isn't on sale to them; Pay stays off. */
    @Test
    public void thePriceSaysNotAvailableToItsOwner() throws Exception {
        MainActivity act = AppRun.start();
        AccountTest.signIn(act, "owner@example.com", "Owner");
        exportFromTheEditor(act, "Arcade Run");
        // The ₹149 sheet appears before the server records the purchase, so the price request made
        // on tapping Buy is the first to see that the buyer owns it.
        AppRun.waitFor("the premium sheet", () -> AppRun.shows(act, "Buy it for ₹149"));
        AppRun.server.setPurchases("owner@example.com", "arcade-run");
        AppRun.tap(act, "Buy it for ₹149");
        AppRun.waitFor("the price answer", () -> AppRun.shows(act, "This template isn't on sale right now."));
        assertFalse(AppRun.shows(act, "Total"));
        // Tapping the last Pay text must not create an order; the server's order count stays the
        // same.
        int orders = AppRun.server.orderIds().size();
        AccountTest.tapLast(act, "Pay");
        assertEquals(orders, AppRun.server.orderIds().size());
    }

    static PaymentData paymentData(String order, String payment, String signature) throws Exception {
        // The setters are reached by reflection with setAccessible, so a test can build the data
        // Checkout would hand to onPaymentSuccess.
        PaymentData data = new PaymentData();
        for (String[] set : new String[][]{{"setOrderId", order}, {"setPaymentId", payment}, {"setSignature", signature}}) {
            Method m = PaymentData.class.getDeclaredMethod(set[0], String.class);
            m.setAccessible(true);
            m.invoke(data, set[1]);
        }
        return data;
    }

    /**
     * The newest order on the server, the one the preceding pay created.
     */
    static String lastOrder() {
        return AppRun.server.orderIds().get(AppRun.server.orderIds().size() - 1);
    }

    /** The server's verify refuses an unpaid order and a wrong signature; only a test's own markPaid lets a purchase through. */
    @Test
    public void verifyRecordsOnlyAPaidOrder() throws Exception {
        MainActivity act = buySheet("paid@example.com", "Slow-mo Pump");
        pay(act, "Pay ₹");
        // A made-up payment id for an order the server never saw paid is refused with the unpaid
        // message.
        act.onPaymentSuccess("pay_made_up", paymentData(lastOrder(), "pay_made_up", "00"));
        AppRun.waitFor("the unpaid refusal", () -> AppRun.shows(act, "The payment for this order wasn't received."));

        pay(act, "Pay ₹");
        // markPaid hands back a payment id at index 0 and its matching signature at index 1.
        // Passing "00" instead leaves the order paid but the signature wrong.
        String[] paid = AppRun.server.markPaid(lastOrder());
        act.onPaymentSuccess(paid[0], paymentData(lastOrder(), paid[0], "00"));
        AppRun.waitFor("the signature refusal", () -> AppRun.shows(act, "The payment signature doesn't match."));
        assertFalse(AuthApi.isUnlocked(act, "slow-mo-pump"));

        pay(act, "Pay ₹");
        paid = AppRun.server.markPaid(lastOrder());
        // Only this third round, with the server's own signature, unlocks the template and closes
        // both sheets.
        act.onPaymentSuccess(paid[0], paymentData(lastOrder(), paid[0], paid[1]));
        AppRun.waitFor("the purchase", () -> AuthApi.isUnlocked(act, "slow-mo-pump"));
        AppRun.waitFor("the sheets to close", () -> !AppRun.shows(act, "Buy this template") && !AppRun.shows(act, "Buy it for ₹"));
    }

    /** When the server's order total differs from the shown one, the new total shows and the checkout stays closed. */
    @Test
    public void aChangedTotalIsShownInsteadOfTheCheckout() throws Exception {
        Path data = AppRun.dataCopy();
        StandInServer own = new StandInServer(data);
        own.start(0);
        StandInServer shared = AppRun.server();
        // The shared server and the host property are saved so the finally block can restore them
        // even if the test fails, keeping later tests on the shared server.
        String host = System.getProperty("syvivel.host");
        AppRun.server = own;
        System.setProperty("syvivel.host", own.baseUrl());
        try {
            MainActivity act = buySheet("late@example.com", "Sunday Reset Vlog");
            Path index = data.resolve("templates/index.json");
            // Raising the price from 99 to 109 after the sheet showed ₹101.34 makes the server's
            // order total ₹111.57, which no longer matches the one shown.
            Files.writeString(index, Files.readString(index).replace("\"price\": 99,", "\"price\": 109,"));
            AccountTest.tapLast(act, "Pay ₹101.34");
            AppRun.waitFor("the new total", () -> AppRun.shows(act, "The total changed — check it, then tap Pay."));
            assertTrue(AppRun.shows(act, "Pay ₹111.57"));
            // No checkout starts; the new total waits for another tap on Pay.
            assertNull(checkoutStarted(act));
        } finally {
            AppRun.server = shared;
            System.setProperty("syvivel.host", host);
            own.stop();
        }
    }

    @Test
    public void aPlanCreditUnlocksTheTemplate() throws Exception {
        // The plan is set on the server before sign-in, so the account carries it and the premium
        // sheet offers a Use plan credit row.
        AppRun.server().setPlan("pro@example.com", "Alpha Pro", 20, 0);
        MainActivity act = AppRun.start();
        AccountTest.signIn(act, "pro@example.com", "Pro");
        exportFromTheEditor(act, "Slow-mo Pump");
        AppRun.waitFor("the credit row", () -> AppRun.shows(act, "Use plan credit"));
        AppRun.tap(act, "Use plan credit");
        AppRun.waitFor("the confirmation", () -> AppRun.shows(act, "Use a plan credit?"));
        AppRun.tap(act, "Use credit");
        // The unlock goes through a confirmation first, and the success text names the plan.
        AppRun.waitFor("Unlocked with", () -> AppRun.shows(act, "Unlocked with Alpha Pro"));
        assertTrue(AuthApi.isUnlocked(act, "slow-mo-pump"));
    }

    /** Without credits left the row isn't offered, and the server refuses an unlock beyond the limits. */
    @Test
    public void noCreditsLeftNoCreditRowAndTheServerRefuses() throws Exception {
        AppRun.server().setPlan("used@example.com", "Alpha Unlimited", 0, 1);
        MainActivity act = AppRun.start();
        AccountTest.signIn(act, "used@example.com", "Used");
        // The first unlock is expected to go through. The second is refused past the plan's limit,
        // as an IOException whose message is the server's text.
        AuthApi.authorizedRequest(act, "POST", "api/unlock", new JSONObject().put("slug", "arcade-run"));
        try {
            AuthApi.authorizedRequest(act, "POST", "api/unlock", new JSONObject().put("slug", "slow-mo-pump"));
            fail("an unlock beyond the daily limit went through");
        } catch (Exception refused) {
            assertTrue(refused.toString(), refused instanceof IOException);
            assertEquals("No plan credits left today.", refused.getMessage());
        }
        // With no unlocks left, the premium sheet offers only buying, plus a note in place of the
        // credit row.
        exportFromTheEditor(act, "Slow-mo Pump");
        AppRun.waitFor("the premium sheet", () -> AppRun.shows(act, "Buy it for ₹"));
        assertFalse(AppRun.shows(act, "Use plan credit"));
        assertTrue(AppRun.shows(act, "plan has no unlocks left right now"));
        assertFalse(AuthApi.isUnlocked(act, "slow-mo-pump"));
    }
}
