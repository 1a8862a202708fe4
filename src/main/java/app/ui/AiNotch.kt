package app.ui

import androidx.fragment.app.Fragment

/** The notch overlay shown over an AI page; while it is attached the page leaves touch off and rebinds nothing. */
class AiNotch : Fragment()
