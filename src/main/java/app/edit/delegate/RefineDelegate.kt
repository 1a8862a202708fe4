package app.edit.delegate

/** Refine page helper held by RefineViewModel; no caller uses any member yet. */
class RefineDelegate
