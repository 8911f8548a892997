/*
 * Shows the about-us layout: onCreate calls setShowBack, inflates the layout and hands it to the
 * base activity, whose title comes from getActivityTitle.
 */
package me.tornevan.songshuyouhuo.my;

import android.os.Bundle;
import android.view.View;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.base.BaseActivity;

public class Aboutus extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowBack();
		View view = View.inflate(this, R.layout.activity_aboutus, null);
		setFragmentView(view);
	}

	@Override
	protected String getActivityTitle() {
		return "关于我们";
	}
}
