/*
 * Fills in the third help page for HelpPageActivity and, on next, passes the getForm value on to
 * the final page.
 */
package com.meltetec.screenmirroring.ui.help

import android.content.Intent
import com.meltetec.screenmirroring.R
import helpscreen.HelpPageActivity

/** Help screen 3 of 4. Forwards to [HelpFourActivity] with the "form" extra. */
class HelpThreeActivity : HelpPageActivity() {

    override fun getIllustrationRes(): Int = R.drawable.ic_help_three
    override fun getTitleRes(): Int = R.string.help_title_three
    override fun hasBackButton(): Boolean = true

    override fun onNext() {
        // finish only marks the activity to close, so the lines below still run and the next page
        // is still started.
        finish()
        val form = getForm()
        startActivity(Intent(this, HelpFourActivity::class.java).putExtra("form", form))
    }
}
