package com.android.algo.facedt;

import androidx.annotation.Keep;

/** The tracker's state between frames, as the native detector hands it out and takes it back. */
@Keep
public class FaceTrackInfo {
}
