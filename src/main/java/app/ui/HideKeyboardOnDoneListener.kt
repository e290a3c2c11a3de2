/*
 * Hides the soft keyboard and clears the field's focus when a text field reports the Done action
 * or an Enter key, reaching the input method service through the owner's activity.
 */
package app.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class HideKeyboardOnDoneListener(private val owner: SlotPanelController) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // For a plain IME action the event is null, so the safe call makes the Enter test false
        // instead of throwing.
        if (actionId == EditorInfo.IME_ACTION_DONE || (event?.keyCode == KeyEvent.KEYCODE_ENTER)) {
            v.clearFocus()
            val imm = (owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            // Returning true consumes the action, so the field's default handling does not run.
            return true
        }
        return false
    }
}
