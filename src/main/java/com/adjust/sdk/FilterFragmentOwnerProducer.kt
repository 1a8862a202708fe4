package com.adjust.sdk

import androidx.fragment.app.Fragment

/**
 * The program's own lambda group under this name (not Adjust's). kind 2 hands back its fragment,
 * the owner a fragment's view-model lazy asks for (FilterEditFragment).
 */
class FilterFragmentOwnerProducer(private val target: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        2 -> target as Fragment
        else -> throw IllegalArgumentException("kind $kind")
    }
}
