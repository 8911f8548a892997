package me.tornevan.songshuyouhuo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import me.tornevan.songshuyouhuo.my.Aboutus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void aboutScreenShowsItsTitleInTheToolbar() {
        Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
        TextView title = about.findViewById(R.id.mtoolbar_text);
        assertEquals("关于我们", title.getText().toString());
        assertEquals(about.mToolbar, title.getParent());
    }
}
