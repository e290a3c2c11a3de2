/*
 * Handles the keyboard's Search action on a search field: the field's current text goes to the
 * panel's saveRecentSearch, then the soft keyboard is hidden through the panel's activity.
 */
package app.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

class SearchSubmitListener(private val presenter: HistoryPanel, private val searchField: EditText) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is passed as it stands, so a blank query reaches saveRecentSearch too.
            presenter.saveRecentSearch(searchField.text.toString())
            val imm = presenter.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            return true
        }
        // Any other action returns false, so the field's default handling applies.
        return false
    }
}
