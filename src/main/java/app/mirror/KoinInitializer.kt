/*
 * Serves as the configuration block for starting Koin: it sets Koin's Android logger to
 * Level.NONE, binds the held App as the Android context and loads AppModules.all.
 */
package app.mirror

import app.di.AppModules
import com.meltetec.screenmirroring.App
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

class KoinInitializer(private val app: App) : (KoinApplication) -> Unit {
    override fun invoke(it: KoinApplication) {
        with(it) {
            // log using Android's logging mechanism
            androidLogger(Level.NONE)

            // provide context to Koin
            androidContext(app)

            modules(AppModules.all)
        }
    }
}
