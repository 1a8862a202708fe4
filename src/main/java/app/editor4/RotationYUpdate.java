/*
 * Writes a vertical translation into the crop property of the rotation controller's current layer,
 * using the same decision tree as RotationUpdate over orientation, rotateDegree, actionType and
 * mirrored. Here the sign depends on the mirrored flag alone: every leaf stores the negated value
 * when mirrored and the value as is otherwise. The tree still decides whether anything is written:
 * a null or unlisted orientation, or an actionType other than 16006 and 16007, skips the write, as
 * does a null layer or crop property.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds only the inputs captured at construction; every decision happens in invoke.
 */
public final class RotationYUpdate implements Function0<Unit> {
    /**
     * May be null; null and values other than 0, 90, 180 and 270 reach no leaf, so translateY is
     * left as it was.
     */
    public final Integer orientation;
    /**
     * Supplies actionType, rotateDegree and the current layer, all read when invoke runs.
     */
    public final RotationController context;
    /**
     * The only input to the sign: true stores the negation, false the value unchanged.
     */
    public final boolean mirrored;
    /**
     * Becomes translateY, negated when mirrored.
     */
    public final float rotation;

    /**
     * Captures the four values without checking them.
     */
    public RotationYUpdate(Integer orientation, RotationController context, boolean mirrored, float rotation) {
        this.orientation = orientation;
        this.context = context;
        this.mirrored = mirrored;
        this.rotation = rotation;
    }

    /**
     * Each call re-reads the controller's actionType and rotateDegree, so the same instance may
     * write on one call and skip on a later one.
     */
    @Override
    public final Unit invoke() {
        RotationController context = this.context;
        // Every leaf writes this or its negation into translateY.
        float translate = rotation;

        // Null or any non-zero orientation takes this branch; exactly 0 goes on to the
        // rotateDegree test.
        if (orientation == null || orientation != 0) {
            // Example: orientation 90, actionType 16007, mirrored, translate 8 stores translateY
            // -8.
            if (orientation != null && orientation == 90) {
                // Action types other than 16007 and 16006 match neither arm and leave translateY
                // unchanged.
                if (context.actionType == 16007) {
                    if (mirrored) {
                        
                        // The layer is fetched per leaf, so a null current item skips only this
                        // write.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = -translate;
                            }
                        }
                    } else {
                        
                        // Unmirrored: the value goes in unchanged, so 8 stays 8.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = translate;
                            }
                        }
                    }
                } else if (context.actionType == 16006) {
                    // actionType 16006 under 90 uses the same sign rule as 16007.
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                // Mirrored with 16006 at 90 stores -translate, matching the 16007
                                // arm.
                                prop.translateY = -translate;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = translate;
                            }
                        }
                    }
                }
            } else if (orientation != null && orientation == 180) {
                // Orientation 180 repeats the table for 90: mirrored negates, unmirrored keeps the
                // sign.
                if (context.actionType == 16007) {
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                // Negating 0 gives -0.0f in Java, so mirrored with translate 0
                                // stores negative zero.
                                prop.translateY = -translate;
                            }
                        }
                    } else {
                        
                        // Unmirrored 180 with 16007: translate 2.5 stores 2.5.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = translate;
                            }
                        }
                    }
                } else if (context.actionType == 16006) {
                    // 16006 at 180: translate -5 mirrored stores 5.
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = -translate;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = translate;
                            }
                        }
                    }
                }
            } else if (orientation != null && orientation == 270) {
                // Orientation 270 follows the same rule; an orientation such as 45 matches no
                // branch and writes nothing.
                if (context.actionType == 16007) {
                    if (mirrored) {
                        
                        // Mirrored 270 with 16007: translate 6 stores -6.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = -translate;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = translate;
                            }
                        }
                    }
                } else if (context.actionType == 16006) {
                    // 16006 at 270 behaves like 16007.
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = -translate;
                            }
                        }
                    } else {
                        
                        // Unmirrored 270 with 16006 keeps the value unchanged.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateY = translate;
                            }
                        }
                    }
                }
            }
        } else if (context.rotateDegree == 360) {
            // Reached only for orientation exactly 0 with rotateDegree 360; the sign still follows
            // mirrored alone.
            if (context.actionType == 16007) {
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = -translate;
                        }
                    }
                } else {
                    
                    // Unmirrored at rotateDegree 360 keeps the sign.
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = translate;
                        }
                    }
                }
            } else if (context.actionType == 16006) {
                // Example: rotateDegree 360, actionType 16006, mirrored, translate 3 stores -3.
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = -translate;
                        }
                    }
                } else {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = translate;
                        }
                    }
                }
            }
        } else {
            // Orientation 0 with any rotateDegree other than 360.
            if (context.actionType == 16007) {
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            // Mirrored at orientation 0 and rotateDegree 0 also negates, so 4
                            // becomes -4.
                            prop.translateY = -translate;
                        }
                    }
                } else {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = translate;
                        }
                    }
                }
            } else if (context.actionType == 16006) {
                // Unlike RotationUpdate, this leaf negates just as every other mirrored leaf does:
                // rotateDegree 90, actionType 16006, mirrored, translate 3 stores -3.
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = -translate;
                        }
                    }
                } else {
                    
                    // Unmirrored here stores translate as is, as in every unmirrored leaf.
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateY = translate;
                        }
                    }
                }
            }
        }
        // Returns Unit.INSTANCE whether a write happened or not.
        return Unit.INSTANCE;
    }
}
