package app.ui.page

import androidx.fragment.app.Fragment

/** A page the refine tool may open over the editor; the refine page closes it when it goes. */
class KindPage : Fragment()
