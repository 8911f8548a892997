// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview): a FrameLayout holding a
// single-line search EditText built in code. It starts closed (GONE) until showSearch(). Text
// changes go to onQueryTextChange; the search/enter action submits the trimmed text (when not
// empty) to onQueryTextSubmit and then calls closeSearch().
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    private EditText mSearchSrcTextView;
    private OnQueryTextListener mOnQueryChangeListener;
    private boolean mIsSearchOpen = false;

    public MaterialSearchView(Context context) {
        super(context);
        initView();
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        mSearchSrcTextView = new EditText(getContext());
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setHint("搜索");
        addView(mSearchSrcTextView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        onSubmitQuery();
                    }
                    return true;
                }
                return false;
            }
        });
        setVisibility(View.GONE);
    }

    /**
     * The listener's boolean result is ignored and the search always closes after a non-empty
     * submit, and the listener gets the trimmed text; in the library, a listener that returns true
     * keeps the search open.
     */
    private void onSubmitQuery() {
        String query = mSearchSrcTextView.getText().toString().trim();
        if (query.length() > 0) {
            if (mOnQueryChangeListener != null) {
                mOnQueryChangeListener.onQueryTextSubmit(query);
            }
            closeSearch();
        }
    }

    public void showSearch() {
        setVisibility(View.VISIBLE);
        mIsSearchOpen = true;
        mSearchSrcTextView.requestFocus();
    }

    public void closeSearch() {
        mSearchSrcTextView.setText(null);
        mSearchSrcTextView.clearFocus();
        setVisibility(View.GONE);
        mIsSearchOpen = false;
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
