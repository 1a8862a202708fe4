// Stand-in for Glide's Transition: this stand-in never animates, so it passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
