package app.res;

import com.zaltalio.axjbjg.R;

/** Holds id resources as int fields, as DrawableIds holds drawable ids. */
public abstract class Ids {
    /**
     * Copied once at class load; later assignments change only this field.
     */
    public static int qmui_click_timestamp = R.id.qmui_click_timestamp;
}
