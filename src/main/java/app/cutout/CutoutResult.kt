package app.cutout

/** A cutout page's result, posted through MainEditViewModel.resultState (nothing posts or reads it yet). */
class CutoutResult
