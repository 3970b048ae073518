/*
 * A search box holding a RoundedEditText and a clear button, both found by id after inflation. It
 * watches the text and the field's focus so that the clear button shows only when there is text. A
 * click on the button empties the field, which in turn hides the button through afterTextChanged.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.AppResources;

public class RoundedSearchBox extends RelativeLayout
    implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener
{
    public RoundedEditText searchEditText;
    public View clearButton;
    public RoundedSearchBox(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void afterTextChanged(Editable s)
    {
        // Empty text removes the button from the layout; any text shows it.
        if (s.length() == 0)
        {
            clearButton.setVisibility(View.GONE);
        }
        else
        {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public RoundedEditText getRoundedEditText()
    {
        return searchEditText;
    }

    public void onClick(View v)
    {
        searchEditText.setText("");
    }

    public void onFinishInflate()
    {
        super.onFinishInflate();
        searchEditText = (RoundedEditText) findViewById(AppResources.id.query);
        // Registered through the outer hook, so RoundedEditText keeps its own focus listener.
        searchEditText.setOuterFocusChangeListener(this);
        searchEditText.addTextChangedListener(this);
        clearButton = findViewById(AppResources.id.clearQueryButton);
        clearButton.setOnClickListener(this);
    }

    public void onFocusChange(View v, boolean changed)
    {
        // The button shows only when the field has focus and holds text; otherwise it is hidden
        // but keeps its space, unlike the GONE used when the text is empty.
        if (changed && searchEditText.getText().length() > 0)
        {
            clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
