/*
 * An edit text that handles its own editor actions and focus changes: the Done action hides the
 * keyboard and clears focus, and both kinds of event are then passed on to optional outer
 * listeners.
 */
package org.welnovan.androidclient.app.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

public class RoundedEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener
{
    public OnFocusChangeListener focusChangeListener;
    /**
     * Receives every editor action after the Done handling; its return value is ignored.
     */
    public OnEditorActionListener editorActionListener;

    public RoundedEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnEditorActionListener(this);
        setOnFocusChangeListener(this);
    }

    /**
     * Outer focus listeners go here because the view is its own focus listener, and a plain
     * setOnFocusChangeListener would replace that.
     */
    public void setOuterFocusChangeListener(OnFocusChangeListener listener)
    {
        focusChangeListener = listener;
    }

    public void hideKeyboardAndClearFocus()
    {
        clearFocus();
        ViewHelper.hideKeyboard(getContext(), this);
    }

    public boolean onEditorAction(TextView view, int id, KeyEvent event)
    {
        boolean eventHandled = false;
        // 6 is EditorInfo.IME_ACTION_DONE; only that action counts as handled, whatever the outer
        // listener does.
        if (id == 6)
        {
            hideKeyboardAndClearFocus();
            eventHandled = true;
        }
        if (editorActionListener != null)
        {
            editorActionListener.onEditorAction(view, id, event);
        }
        return eventHandled;
    }

    public void onFocusChange(View v, boolean changed)
    {
        if (focusChangeListener != null)
        {
            focusChangeListener.onFocusChange(v, changed);
        }
    }
}
