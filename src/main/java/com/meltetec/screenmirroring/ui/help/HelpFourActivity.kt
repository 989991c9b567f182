package com.meltetec.screenmirroring.ui.help

import android.content.Intent
import com.meltetec.screenmirroring.R
import com.meltetec.screenmirroring.ui.main.MainActivity
import helpscreen.HelpPageActivity
import app.prefs.AppPrefs

/**
 * Help screen 4 (final).
 *
 * While [AppPrefs.firstLaunch] is set, moving on opens [MainActivity]
 * and clears the flag. The screen is finished in every case.
 */
class HelpFourActivity : HelpPageActivity() {

    override fun getIllustrationRes(): Int = R.drawable.ic_help_four
    override fun getTitleRes(): Int = R.string.help_title_four
    override fun hasBackButton(): Boolean = true

    override fun onNext() {
        // Runs only on the first-launch path. The activity is started before the flag is cleared,
        // and on later visits this screen just closes.
        if (AppPrefs.firstLaunch) {
            startActivity(Intent(this, MainActivity::class.java))
            AppPrefs.firstLaunch = false
        }
        // Reached on both paths, so this screen never stays on the back stack.
        finish()
    }
}
