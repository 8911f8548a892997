// Stand-in for AutoLayout's AutoLayoutActivity (com.zhy.autolayout): a plain AppCompatActivity; the
// app's layouts are laid out as they are, with no screen-size scaling.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
