package viewmodel

import androidx.lifecycle.ViewModel

/** The home screen's view model; the screen keeps no state of its own in it yet. */
class MainViewModel : ViewModel()
