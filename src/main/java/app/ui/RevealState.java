package app.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.cache.Template;
import app.core.LayoutFactoryKt;

/**
 * The moving icon of the export sheet's "Continue free" row: a tiny preview of the free export.
 * The template's thumbnail plays as the video (firstImage); at about 0:01 the QR tile card
 * (image, holding secondImage) pops in and fades out again, then the end card (logo, thirdImage)
 * and its label fade in and out. RevealAnimationListener 0 drives it over a repeating 5 s run;
 * finished stops it when the sheet closes.
 */
public final class RevealState {
    public final MainActivity activity;
    public final Template template;
    public final FrameLayout iconView;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    /** The QR tile card. */
    public final FrameLayout image;
    /** The end card. */
    public final View logo;
    public final TextView label;
    public ValueAnimator animator;
    public boolean finished;

    public RevealState(MainActivity activity, Template template) {
        this.activity = activity;
        this.template = template;
        int size = LayoutFactoryKt.dpToPxInt(activity, 44);
        FrameLayout icon = new FrameLayout(activity);
        icon.setBackground(LayoutFactoryKt.createRoundedRect(AppColors.colorSurface(), LayoutFactoryKt.dpToPxInt(activity, 13), 0, 0));
        LayoutFactoryKt.clipToRoundedOutline(icon, LayoutFactoryKt.dpToPx(activity, 13.0f));
        icon.setLayoutParams(new android.widget.LinearLayout.LayoutParams(size, size));
        this.iconView = icon;

        ImageView video = new ImageView(activity);
        video.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.addView(video, new FrameLayout.LayoutParams(-1, -1));
        this.firstImage = video;

        FrameLayout card = new FrameLayout(activity);
        card.setBackground(LayoutFactoryKt.createRoundedRect(0xFFFFFFFF, LayoutFactoryKt.dpToPxInt(activity, 4), 0, 0));
        int pad = LayoutFactoryKt.dpToPxInt(activity, 2);
        card.setPadding(pad, pad, pad, pad);
        ImageView qr = new ImageView(activity);
        qr.setScaleType(ImageView.ScaleType.FIT_CENTER);
        card.addView(qr, new FrameLayout.LayoutParams(-1, -1));
        card.setAlpha(0.0f);
        int cardSize = LayoutFactoryKt.dpToPxInt(activity, 22);
        icon.addView(card, new FrameLayout.LayoutParams(cardSize, cardSize, 17));
        this.image = card;
        this.secondImage = qr;

        ImageView endCard = new ImageView(activity);
        endCard.setScaleType(ImageView.ScaleType.CENTER_CROP);
        endCard.setAlpha(0.0f);
        icon.addView(endCard, new FrameLayout.LayoutParams(-1, -1));
        this.thirdImage = endCard;
        this.logo = endCard;

        TextView end = LayoutFactoryKt.createStyledTextView$default(activity, "END", 7.5f, 0xFFFFFFFF, AppColors.boldFont, 1, 48);
        end.setAlpha(0.0f);
        icon.addView(end, new FrameLayout.LayoutParams(-2, -2, 81));
        this.label = end;
    }
}
