package app.viewmodel3

import androidx.lifecycle.ViewModel

/** State shared across an activity's pages (the purchase web page takes the activity's). */
class SharedViewModel : ViewModel()
