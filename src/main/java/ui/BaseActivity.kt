/*
 * Gives subclasses showMessage, which shows a string resource as a short toast on this activity.
 */
package ui

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/** Base of every screen. */
abstract class BaseActivity : AppCompatActivity() {

    fun showMessage(@StringRes message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
