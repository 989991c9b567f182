/*
 * Fills in the second help page for HelpPageActivity and, on next, passes the getForm value on to
 * the third page.
 */
package com.meltetec.screenmirroring.ui.help

import android.content.Intent
import com.meltetec.screenmirroring.R
import helpscreen.HelpPageActivity

/** Help screen 2 of 4. Forwards to [HelpThreeActivity] with the "form" extra. */
class HelpTwoActivity : HelpPageActivity() {

    override fun getIllustrationRes(): Int = R.drawable.ic_help_two
    override fun getTitleRes(): Int = R.string.help_title_two
    override fun hasBackButton(): Boolean = true

    override fun onNext() {
        // Calling finish first does not end the method; the intent below is still built and
        // started.
        finish()
        val form = getForm()
        startActivity(Intent(this, HelpThreeActivity::class.java).putExtra("form", form))
    }
}
