package com.google.android.material.search

import androidx.fragment.app.Fragment

/**
 * The program's own lambda group under this name (not Material's). kind 1 hands back its fragment,
 * the owner a fragment's view-model lazy asks for (StickerEditFragment).
 */
class StickerFragmentOwnerProducer(private val target: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        1 -> target as Fragment
        else -> throw IllegalArgumentException("kind $kind")
    }
}
