/*
 * Subclasses MaterialSearchView only to turn closeSearch into a no-op, so callers of closeSearch
 * leave the search view open; both constructors just forward to the parent.
 */
package me.tornevan.songshuyouhuo.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class AHSearchView extends MaterialSearchView {
    public AHSearchView(Context context) {
        super(context);
    }

    public AHSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps the search view open instead of closing it.
    @Override
    public void closeSearch() {
    }
}
