/*
 * Scroll view that caps its own height at maxHeight dp, so short content wraps and longer content
 * scrolls.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;

import com.syvivel.app.MainActivity;

import app.core.LayoutFactoryKt;

public final class MaxHeightScrollView extends ScrollView {
        public final SlotPanelController owner;
        public final int maxHeight;

        public MaxHeightScrollView(SlotPanelController owner, int maxHeight, MainActivity activity) {
            super(activity);
            this.owner = owner;
            this.maxHeight = maxHeight;
        }

        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST. The parent's height spec is replaced, and
            // the dp value is converted through the owner's activity on each measure pass.
            super.onMeasure(
                    widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(LayoutFactoryKt.dpToPxInt(owner.activity, maxHeight), Integer.MIN_VALUE));
        }
    }
