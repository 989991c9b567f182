/*
 * Declares the Koin modules that build the app's view models, database, DAOs, data sources and
 * repositories, and all gathers them for startup. Singles are created once and shared, so the DAOs
 * and data sources all hang off one database instance. viewModel entries are scoped to their
 * owner, and the factory hands out a fresh adapter on each request.
 */
package app.di

import androidx.room.Room
import app.repository.MediaRepository
import app.repository.WebRepository
import com.meltetec.screenmirroring.model.local.AppDatabase
import device.DeviceListAdapter
import kotlinx.coroutines.Dispatchers
import local.MediaLocalDataSource
import local.WebLocalDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import remote.WebRemoteDataSource
import viewmodel.MainViewModel
import viewmodel.MediaListViewModel
import viewmodel.PlaybackQueue
import viewmodel.WebListViewModel

/** The Koin definitions the screens ask for (by viewModel() / by inject()). */
object AppModules {

    val homeModule = module {
        viewModel { MainViewModel() }
    }

    /** Web list, device picker and the app database (WEB+DEVICE). */
    val webModule = module {
        // Built on first resolution and also stored in AppDatabase.INSTANCE, so that static field
        // holds the Koin instance only after something has resolved the database.
        single {
            Room.databaseBuilder(androidContext(), AppDatabase::class.java, "app.db").build()
                .also { AppDatabase.INSTANCE = it }
        }
        single { get<AppDatabase>().mediaItemDao() }
        single { get<AppDatabase>().mediaEntryDao() }
        single { WebLocalDataSource(get()) }
        single { WebRemoteDataSource() }
        single { MediaLocalDataSource(get()) }
        // Both get() calls resolve by the constructor's parameter types; the IO dispatcher is
        // passed directly rather than through Koin.
        single { WebRepository(get(), get(), Dispatchers.IO) }
        single { MediaRepository(get(), Dispatchers.IO) }
        viewModel { WebListViewModel(get()) }
        // One list per picker screen.
        factory { DeviceListAdapter() }
    }

    /** Media lists and the play queue (MEDIA). */
    val mediaModule = module {
        viewModel { MediaListViewModel(androidContext()) }
        viewModel { PlaybackQueue(get()) }
    }

    /**
     * A getter, so each read builds a new list of the same three module objects.
     */
    val all: List<Module> get() = listOf(homeModule, webModule, mediaModule)
}
