/*
 * Writes value into translateY of the current item's crop keyframes, negated when mirrored is
 * true. The nested tests on orientation, the controller's rotateDegree and actionType repeat the
 * same pair of leaves everywhere. So for orientation 0, 90, 180 or 270, the outcome depends on
 * mirrored alone: value 8 gives -8 when mirrored and 8 otherwise. A null orientation, or any other
 * number such as 45, writes nothing. Each leaf is a no-op when there is no current item or no
 * keyframes.
 */
package app.editor4;

import app.edit.CropProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ApplyRotationAction implements Function0 {
    /**
     * Null is allowed: every comparison checks for null before intValue, and null ends with no
     * write.
     */
    public final Integer orientation;
    public final RotationController owner;
    /**
     * Decides the sign of the stored translation in every leaf.
     */
    public final boolean mirrored;
    /**
     * Stored in translateY without clamping, either as is or negated.
     */
    public final float value;

    public ApplyRotationAction(Integer orientation, RotationController owner, boolean mirrored, float value) {
        this.orientation = orientation;
        this.owner = owner;
        this.mirrored = mirrored;
        this.value = value;

    }

    @Override
    public Object invoke() {

        TextureLayer textureLayer;
        CropProperty cropProperty;

        // Only a non-null 0 skips this block. It then reaches the rotateDegree test further down,
        // whose branches give the same results.
        if (this.orientation == null || this.orientation.intValue() != 0) {
            if (this.orientation == null || this.orientation.intValue() != 90) {
                if (this.orientation == null || this.orientation.intValue() != 180) {
                    // The last orientation test: anything that is not 270 by now, including null,
                    // leaves without writing.
                    if (this.orientation != null && this.orientation.intValue() == 270) {
                        // The actionType split for 270 changes nothing, because both arms negate
                        // on mirror in the same way.
                        if (this.owner.actionType == 16007) {
                            if (this.mirrored) {
                                // Each leaf looks up the current item afresh and null-checks both
                                // the item and its keyframes before writing.
                                textureLayer = this.owner.getCurrentItem();
                                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                    cropProperty.translateY = -this.value;
                                }
                            } else {
                                textureLayer = this.owner.getCurrentItem();
                                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                    cropProperty.translateY = this.value;
                                }

                            }

                        } else if (this.mirrored) {
                            textureLayer = this.owner.getCurrentItem();
                            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                cropProperty.translateY = -this.value;
                            }

                        } else {
                            textureLayer = this.owner.getCurrentItem();
                            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                                cropProperty.translateY = this.value;
                            }

                        }

                    }

                } else if (this.owner.actionType == 16007) {
                    if (this.mirrored) {
                        textureLayer = this.owner.getCurrentItem();
                        if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                            cropProperty.translateY = -this.value;
                        }

                    } else {
                        textureLayer = this.owner.getCurrentItem();
                        if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                            cropProperty.translateY = this.value;
                        }

                    }

                } else if (this.mirrored) {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateY = -this.value;
                    }

                } else {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateY = this.value;
                    }

                }
            } else if (this.owner.actionType == 16007) {
                if (this.mirrored) {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateY = -this.value;
                    }

                } else {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateY = this.value;
                    }

                }

            } else if (this.mirrored) {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateY = -this.value;
                }

            } else {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateY = this.value;
                }

            }
        } else if (this.owner.rotateDegree == 360) {
            if (this.owner.actionType == 16007) {
                if (this.mirrored) {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateY = -this.value;
                    }

                } else {
                    textureLayer = this.owner.getCurrentItem();
                    if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                        cropProperty.translateY = this.value;
                    }

                }

            } else if (this.mirrored) {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateY = -this.value;
                }

            } else {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateY = this.value;
                }

            }

        } else if (this.owner.actionType == 16007) {
            if (this.mirrored) {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateY = -this.value;
                }

            } else {
                textureLayer = this.owner.getCurrentItem();
                if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                    cropProperty.translateY = this.value;
                }

            }

        } else if (this.mirrored) {
            textureLayer = this.owner.getCurrentItem();
            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                cropProperty.translateY = -this.value;
            }

        } else {
            textureLayer = this.owner.getCurrentItem();
            if (textureLayer != null && (cropProperty = textureLayer.keyframes) != null) {
                cropProperty.translateY = this.value;
            }

        }

        // Returns Unit whether or not anything was written.
        return Unit.INSTANCE;
    }
}
