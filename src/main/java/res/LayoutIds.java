package res;

import com.zaltalio.axjbjg.R;

/** Holds layout view ids as int fields, as app.res.DrawableIds holds drawable ids. */
public abstract class LayoutIds {
    /**
     * The value is read from R when the class loads, so it follows the generated id.
     */
    public static int attach_layout = R.id.attach_layout;
}
