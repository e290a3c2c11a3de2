package a4;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import app.cache.DraftItem;
import app.cache.HttpCache;
import app.cache.Template;
import app.core.DataCache;
import app.ui.ImageBitmapCallback;
import java.io.File;

/**
 * R8's merged (T) -> R lambda class (a Function1, so also a kotlin Function1). tag picks the lambda,
 * value is what it captured. Each case is one lambda; see the call site named in its comment.
 */
public final class a_2 implements Function1 {
    public final int tag;
    public final Object value;

    public a_2(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.tag) {
            case 3: {
                // DispatchTask:257 (value: the export result's VideoTextureView; arg: the clicked
                // mute button, an ImageView): toggle the video's sound and show the new state on
                // the button, as the template page's sound button does.
                app.ui.VideoTextureView video = (app.ui.VideoTextureView) this.value;
                ImageView button = (ImageView) arg;
                video.setMuted(!video.getMuted());
                button.setImageResource(video.getMuted() ? com.syvivel.app.R.drawable.ic_mute : com.syvivel.app.R.drawable.ic_sound);
                button.setContentDescription(video.getMuted() ? "Sound on" : "Sound off");
                break;
            }
            case 4: {
                // HomeScreen:526 (value: Template; arg: the card's ImageView): load the template's
                // thumbnail into the card.
                Template template = (Template) this.value;
                DataCache.getCache().loadBitmapAsync(HttpCache.buildTemplateUrl(template.templateId, template.thumbnail), 360, new ImageBitmapCallback((ImageView) arg, 4));
                break;
            }
            case 5: {
                // HomeScreen:601 (value: DraftItem; arg: the card's ImageView): show the draft's
                // saved thumbnail file, if it has one.
                File thumbnail = ((DraftItem) this.value).thumbnail;
                if (thumbnail != null && thumbnail.exists()) {
                    ((ImageView) arg).setImageBitmap(BitmapFactory.decodeFile(thumbnail.getPath()));
                }
                break;
            }
            default:
                throw new IllegalStateException("a4.a_2: no lambda for tag " + this.tag);
        }
        return Unit.INSTANCE;
    }
}
