/*
 * Parameter type for ImageClone.init, adding no members of its own to a_2.
 */
package com.android.inshot.imageclone;

import androidx.annotation.Keep;

import com.android.inshot.inshot_cv.a_2;

@Keep
public class ImageCloneParam extends a_2 {

}
