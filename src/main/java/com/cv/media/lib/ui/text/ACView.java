/*
 * Turns an auto-complete text field into an email input that offers full addresses built from a
 * list of domains. The constructor installs default domains through setEmailDomains, which builds
 * a new EmailSuggestionAdapter. The adapter's Filter turns the typed text into completions and
 * writes them into the shared suggestions list, which the adapter then reads. Key handling is
 * tuned for a remote or D-pad: Enter or center opens the soft keyboard, Back closes the drop-down,
 * and the IME Next action moves focus downward.
 */
package com.cv.media.lib.ui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.cv.media.lib.common_utils.util.RegexPatterns;

import app.animation.GroupCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;

public class ACView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView implements TextView.OnEditorActionListener {

  /**
   * Set when Enter or center opens the keyboard, so that the long click the same press may trigger
   * is swallowed once by performLongClick.
   */
  boolean suppressLongClick = false;
  List<String> emailDomains = new ArrayList<>();
  final ArrayList<String> suggestions = new ArrayList<>();
  InputMethodManager inputMethodManager;

  public ACView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnEditorActionListener(this);
    inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    setEmailDomains(new String[] {"gmail.com", "hotmail.com", "outlook.com", "yahoo.com.br", "yahoo.com"});
  }

  private void setupAdapter(){
    setThreshold(1);
    setAdapter(new EmailSuggestionAdapter());
  }

  @Override
  public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    // Next is reported as handled even when focusSearch finds no view below.
    if(i == EditorInfo.IME_ACTION_NEXT) {
      View loginBtn = focusSearch(View.FOCUS_DOWN);
      if(loginBtn != null) {
        loginBtn.requestFocus();
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      // Acts only when no drop-down row is selected. With a row selected, or when requestFocus
      // fails, the key goes on to the superclass.
      if(getListSelection() == ListView.INVALID_POSITION) {
        if(requestFocus()) {
          suppressLongClick = true;
          inputMethodManager.showSoftInput(this, 0);
          return true;
        }
      }
    } else if (isPopupShowing() && keyCode == KeyEvent.KEYCODE_BACK) {
      dismissDropDown();
      return true;
    }
    // Any exception thrown by the superclass handling is swallowed, and the key is reported as
    // handled.
    try{
      return super.onKeyUp(keyCode, event);
    }catch (Exception e) {
      return true;
    }
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    return false;
  }


  @Override
  public boolean performLongClick() {
    if(suppressLongClick) {
      suppressLongClick = false;
      return true;
    }
    return super.performLongClick();
  }

  public void setEmailDomains(String[] emails) {
    // A null or empty array is ignored, and the previous domains and adapter stay in place. Any
    // other array installs a new adapter in place of the old one.
    if(emails != null && emails.length > 0){
      emailDomains = Arrays.asList(emails);
      setupAdapter();
    }
  }

  private class EmailSuggestionAdapter extends BaseAdapter implements Filterable{

    String domainMarker = "@";
    @Override
    public int getCount() {
      return suggestions.size();
    }

    @Override
    public Filter getFilter() {
      return new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
          final String text = constraint.toString();
          // Counts matches of the marker. Only text with exactly one marker gets suggestions. Zero
          // or several markers return null, which publishResults turns into an empty list.
          final Matcher matcher = RegexPatterns.compile(domainMarker).matcher(constraint);
          int count = 0;
          while(matcher.find()) count++;
          if(count == 1) {
            final ArrayList<String> filteredList = new ArrayList<>();
            final FilterResults filterResults = new FilterResults();

            int index = text.indexOf(domainMarker);
            if(text.length() - index == 1) {
              for (String emailDomain : emailDomains) {
                filteredList.add(constraint + emailDomain);
              }
            } else {
              String query = text.substring(index).replace("@", "");
              for (String emailDomain : emailDomains) {
                if (!emailDomain.startsWith(query)) {
                  continue;
                }
                // A domain that is already typed out in full yields no suggestion for itself.
                if(query.equals(emailDomain)){
                  continue;
                }
                filteredList.add(constraint + emailDomain.replaceFirst(query,""));
              }
            }
            filterResults.values = filteredList;
            filterResults.count = filteredList.size();
            return filterResults;
          }
          return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          suggestions.clear();
          suggestions.addAll((Collection<String>)(results != null && results.values != null ? results.values : new ArrayList<>()));
          notifyDataSetChanged();
        }
      };
    }

    @Override
    public Object getItem(int position) {
      return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row as a TextView; otherwise it inflates GroupCache.v_item_email without
      // attaching it to the parent.
      TextView mTextView = convertView != null ? (TextView) convertView : (TextView) LayoutInflater.from(parent.getContext()).inflate(GroupCache.v_item_email, parent, false);
      mTextView.setText((String) getItem(position));
      return mTextView;
    }
  }
}
