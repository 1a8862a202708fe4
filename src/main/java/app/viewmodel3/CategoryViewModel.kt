package app.viewmodel3

import androidx.lifecycle.ViewModel

/** Category state a page shares with its child fragments (the help page takes its parent's). */
class CategoryViewModel : ViewModel()
