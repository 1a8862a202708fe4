/*
 * Writes value into translateX of the current item's crop keyframes by walking a decision tree on
 * orientation, the controller's rotateDegree and actionType, and mirrored. Almost every leaf
 * writes value unchanged. The single exception is orientation 0 with rotateDegree other than 360,
 * actionType other than 16007 and mirrored true, which writes -value. An orientation that is null
 * or outside 0, 90, 180 and 270 fails every test and writes nothing. Each leaf is a no-op when
 * there is no current item or it has no keyframes.
 */
package app.editor4;

import app.edit.CropProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ApplyOrientationAction implements Function0 {
    /**
     * Boxed so it can be null. It is null-checked before each intValue call, so null never throws;
     * it simply leads to no write.
     */
    public final Integer orientation;
    public final RotationController owner;
    /**
     * Changes the result only in the one negating case; in every other leaf both arms assign the
     * same value.
     */
    public final boolean mirrored;
    /**
     * Stored in translateX either as is or negated, with no clamping.
     */
    public final float value;

    public ApplyOrientationAction(Integer orientation, RotationController owner, boolean mirrored, float value) {
        this.orientation = orientation;
        this.owner = owner;
        this.mirrored = mirrored;
        this.value = value;
    }

    @Override
    public Object invoke() {

        TextureLayer textureLayer;
        CropProperty cropProperty;

        // Only a non-null 0 skips this block and reaches the rotateDegree and actionType checks
        // further down; null and every other number take this path.
        if (this.orientation == null || this.orientation.intValue() != 0) {
            if (this.orientation == null || this.orientation.intValue() != 90) {
                if (this.orientation == null || this.orientation.intValue() != 180) {
                    // Null, or an angle such as 45, fails here and leaves invoke with nothing
                    // written. 270 takes the four leaves below, all of which write value
                    // unchanged.
                    if (this.orientation != null && this.orientation.intValue() == 270) {
                        // For 270, neither actionType 16007 nor mirrored changes the result; the
                        // split only repeats the same assignment.
                        if (this.owner.actionType == 16007) {
                            if (this.mirrored) {
                                // Each leaf fetches the current item itself and checks both the
                                // item and its keyframes before writing.
                                textureLayer = this.owner.getCurrentItem();
                                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                    cropProperty.translateX = this.value;
                                }

                            } else {
                                textureLayer = this.owner.getCurrentItem();
                                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                    cropProperty.translateX = this.value;
                                }

                            }

                        } else if (this.mirrored) {
                            textureLayer = this.owner.getCurrentItem();
                            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                cropProperty.translateX = this.value;
                            }

                        } else {
                            textureLayer = this.owner.getCurrentItem();
                            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                cropProperty.translateX = this.value;
                            }

                        }

                    }

                } else if (this.owner.actionType == 16007) {
                    if (this.mirrored) {
                        textureLayer = this.owner.getCurrentItem();
                        if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                            cropProperty.translateX = this.value;
                        }

                    } else {
                        textureLayer = this.owner.getCurrentItem();
                        if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                            cropProperty.translateX = this.value;
                        }

                    }

                } else if (this.mirrored) {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateX = this.value;
                    }
                } else {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateX = this.value;
                    }

                }
            } else if (this.owner.actionType == 16007) {
                if (this.mirrored) {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateX = this.value;
                    }
                } else {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateX = this.value;
                    }

                }

            } else if (this.mirrored) {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateX = this.value;
                }
            } else {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateX = this.value;
                }

            }
        } else if (this.owner.rotateDegree == 360) {
            if (this.owner.actionType == 16007) {
                if (this.mirrored) {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateX = this.value;
                    }

                } else {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateX = this.value;
                    }

                }

            } else if (this.mirrored) {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateX = this.value;
                }

            } else {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateX = this.value;
                }

            }

        } else if (this.owner.actionType == 16007) {
            if (this.mirrored) {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateX = this.value;
                }

            } else {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateX = this.value;
                }

            }

        } else if (this.mirrored) {
            textureLayer = this.owner.getCurrentItem();
            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                cropProperty.translateX = -this.value;
            }

        } else {
            // The same inputs with mirrored false keep the sign, so value 12.5 stays 12.5.
            textureLayer = this.owner.getCurrentItem();
            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                cropProperty.translateX = this.value;
            }

        }

        // Returns Unit in every case, including when nothing was written.
        return Unit.INSTANCE;
    }
}
