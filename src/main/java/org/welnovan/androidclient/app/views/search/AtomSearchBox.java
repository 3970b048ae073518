/*
 * Search field with a clear button: the button shows while the query has text, and tapping it
 * empties the field. Pressing the keyboard action key hides the soft keyboard. Children are looked
 * up and wired in onFinishInflate, so the box must come from layout XML. showKeyboard moves focus
 * to the box and asks the input method to show itself.
 */
package org.welnovan.androidclient.app.views.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.viewhelpers.ViewHelper;

public class AtomSearchBox extends RelativeLayout
    implements View.OnFocusChangeListener, TextWatcher, View.OnClickListener
{
  public EditText queryEditText;
  public View clearButton;

  public AtomSearchBox(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    queryEditText = (EditText)findViewById(AppResources.id.query);
    queryEditText.addTextChangedListener(this);
    clearButton = findViewById(AppResources.id.clearQueryButton);
    clearButton.setOnClickListener(this);
    // The handler returns true for every editor action, consuming it, so no other handling runs
    // after the keyboard is hidden.
    queryEditText
        .setOnEditorActionListener((view, actionId, event) ->
        {
          ViewHelper.hideKeyboard(getContext(), view);
          return true;
        });
  }

  /**
   * Nothing in this class registers it as a focus listener; it affects the button only if a caller
   * attaches it. Losing focus hides the button even when text remains.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus && queryEditText.getText().length() > 0)
    {
      clearButton.setVisibility(VISIBLE);
    }
    else
    {
      clearButton.setVisibility(GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {

  }

  @Override
  public void afterTextChanged(Editable s)
  {
    // Runs after every edit, including the clear button's setText(null), which leaves empty text
    // and so hides the button.
    if (s.length() == 0)
    {
      clearButton.setVisibility(GONE);
    }
    else
    {
      clearButton.setVisibility(VISIBLE);
    }
  }

  public void showKeyboard()
  {
    // The keyboard is requested only when focus was granted. SHOW_IMPLICIT lets the system decline
    // when the user did not ask for input explicitly.
    if (requestFocus())
    {
      InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null)
      {
        imm.showSoftInput(queryEditText, InputMethodManager.SHOW_IMPLICIT);
      }
    }
  }

  public EditText getSearchEditText()
  {
    return queryEditText;
  }

  @Override
  public void onClick(View v)
  {
    queryEditText.setText(null);
  }
}
