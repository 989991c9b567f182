/*
 * Fills in the first help page for HelpPageActivity and, on next, hands the getForm value to the
 * following page.
 */
package com.meltetec.screenmirroring.ui.help

import android.content.Intent
import com.meltetec.screenmirroring.R
import helpscreen.HelpPageActivity

/** Help screen 1 of 4. Forwards to [HelpTwoActivity] with the "form" extra. */
class HelpOneActivity : HelpPageActivity() {

    override fun getIllustrationRes(): Int = R.drawable.ic_help_one
    override fun getTitleRes(): Int = R.string.help_title_one
    override fun hasBackButton(): Boolean = true

    override fun onNext() {
        val form = getForm()
        startActivity(Intent(this, HelpTwoActivity::class.java).putExtra("form", form))
        // Finishing after the start removes this page from the back stack, so Back on the next
        // page does not return here.
        finish()
    }
}
