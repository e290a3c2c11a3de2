/*
 * Refreshes TemplatesPage sections after asynchronous work, chosen by kind. Kind 1 asks AuthApi to
 * refresh if the user is signed in and chains kind 0, which fills the premium section. The default
 * kind fills the wishlist.
 */
package app.ui;

import android.widget.LinearLayout;

import app.auth.AuthApi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DraftSyncHandler implements Function1 {
    public final int kind;
    public final TemplatesPage host;
    public final LinearLayout layout;

    public DraftSyncHandler(TemplatesPage templatesPage, LinearLayout linearLayout, int i) {
        this.kind = i;
        this.host = templatesPage;
        this.layout = linearLayout;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The page may have been left before the callback arrives, so updates run only
                // while it is still current.
                if (this.host.host.isCurrent(this.host)) {
                    TemplatesPage.populatePremium(this.layout, this.host);
                    this.host.updateBanner();
                    this.host.updateBadges();
                }
                return Unit.INSTANCE;
            case 1:
                // The chained instance shares this page and layout, so the premium section fills
                // into the same layout.
                AuthApi.refreshIfSignedIn(this.host.mainActivity, new DraftSyncHandler(this.host, this.layout, 0));
                return Unit.INSTANCE;
            default:
                if (this.host.host.isCurrent(this.host)) {
                    TemplatesPage.populateWishlist(this.layout, this.host);
                    this.host.updateBadges();
                }
                return Unit.INSTANCE;
        }
    }
}
