package helpscreen

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.clicklistener.SwitchClickListener
import app.ui.listeners.ClickListener
import com.meltetec.screenmirroring.R
import ui.BaseActivity

/**
 * One page of the help tour: an illustration, a title, a back button and a next button.
 * The "form" extra tells where the tour was opened from and is handed on from page to page.
 */
abstract class HelpPageActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @DrawableRes
    abstract fun getIllustrationRes(): Int

    @StringRes
    abstract fun getTitleRes(): Int

    abstract fun hasBackButton(): Boolean

    abstract fun onNext()

    fun getForm(): Int = intent.getIntExtra("form", DEFAULT_VALUE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        findViewById<ImageView>(R.id.iv_illustration).setImageResource(getIllustrationRes())
        findViewById<TextView>(R.id.tv_help_title).setText(getTitleRes())
        val back = findViewById<View>(R.id.iv_back)
        back.visibility = if (hasBackButton()) View.VISIBLE else View.GONE
        back.setOnClickListener(ClickListener(this, 3))
        findViewById<View>(R.id.btn_next).setOnClickListener(SwitchClickListener(this, 1))
    }

    /** The next button. */
    fun next() = onNext()

    /** The back button. */
    fun back() = finish()
}
