package app.auth;

import java.util.Locale;

/**
 * The account's plan as the server last reported it in {@code api/me} ("subscription"): the plan,
 * its status, the end of the current cycle and the premium-template unlocks used and allowed per
 * cycle and per day. AuthApi.readSubscription builds it from the cached JSON; Kotlin calls it
 * {@code Subscription}.
 *
 * A limit of 0 or less means that limit does not apply, so its count left is unbounded.
 */
public final class PaymentProvider {
    /** The plan id, for example "pro" or "unlimited". */
    public final String plan;
    /** The plan status; only "active" counts. */
    public final String status;
    /** current_end: when the plan renews, or null. */
    public final String renewsOn;
    public final int usedCycle;
    public final int usedToday;
    /** limit_cycle: unlocks per billing cycle (a month). */
    public final int monthlyLimit;
    /** The same limit under the name the templates banner reads. */
    public final int unlockLimit;
    /** limit_day: unlocks per day. */
    public final int dailyLimit;

    public PaymentProvider(String plan, String status, String currentEnd, int usedCycle, int usedToday, int limitCycle, int limitDay) {
        this.plan = plan == null ? "" : plan;
        this.status = status == null ? "" : status;
        this.renewsOn = currentEnd;
        this.usedCycle = usedCycle;
        this.usedToday = usedToday;
        this.monthlyLimit = limitCycle;
        this.unlockLimit = limitCycle;
        this.dailyLimit = limitDay;
    }

    public boolean isActive() {
        return "active".equals(this.status.trim().toLowerCase(Locale.ROOT));
    }

    /** The plan's display name: "pro" gives "Pro", "unlimited" gives "Unlimited". */
    public String planName() {
        String p = this.plan.trim().replace('_', ' ');
        if (p.isEmpty()) {
            return "Alpha";
        }
        return p.substring(0, 1).toUpperCase(Locale.ROOT) + p.substring(1);
    }

    /** Unlocks left in this cycle; Integer.MAX_VALUE when the cycle has no limit. */
    public int monthlyLeft() {
        return left(this.monthlyLimit, this.usedCycle);
    }

    /** Unlocks left today; Integer.MAX_VALUE when there is no daily limit. */
    public int dailyLeft() {
        return left(this.dailyLimit, this.usedToday);
    }

    private static int left(int limit, int used) {
        if (limit <= 0) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, limit - used);
    }

    // Other names the screens read the same values by.

    public String title() {
        return planName();
    }

    public String displayName() {
        return planName();
    }

    public int remainingMonthly() {
        return monthlyLeft();
    }

    public int unlocksLeft() {
        return monthlyLeft();
    }

    public int remainingDaily() {
        return dailyLeft();
    }

    @Override
    public String toString() {
        return "PaymentProvider(" + this.plan + ", " + this.status + ", " + this.usedCycle + "/" + this.monthlyLimit + ", " + this.usedToday + "/" + this.dailyLimit + ")";
    }
}
