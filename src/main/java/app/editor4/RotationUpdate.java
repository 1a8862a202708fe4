/*
 * Writes a horizontal translation into the crop property of the rotation controller's current
 * layer, picking the sign from a decision tree over the captured orientation, the controller's
 * rotateDegree and actionType, and the mirrored flag. Every leaf that is reached stores the
 * captured rotation as translateX, except one: orientation 0, rotateDegree not 360, actionType
 * 16006 and mirrored store its negation. Paths that match no leaf write nothing, and a null layer
 * or crop property also skips the write.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RotationUpdate implements Function0<Unit> {
    /**
     * Boxed, so it may be null; null passes the first test but matches none of 90, 180 or 270, so
     * nothing is written.
     */
    public final Integer orientation;
    /**
     * Read when invoke runs, for actionType and rotateDegree and to fetch the current layer.
     */
    public final RotationController context;
    /**
     * Changes the result only in the orientation 0, non-360, actionType 16006 leaf, where it flips
     * the sign.
     */
    public final boolean mirrored;
    /**
     * The value written to translateX, possibly negated.
     */
    public final float rotation;

    /**
     * Captures all four values; nothing is checked until invoke.
     */
    public RotationUpdate(Integer orientation, RotationController context, boolean mirrored, float rotation) {
        this.orientation = orientation;
        this.context = context;
        this.mirrored = mirrored;
        this.rotation = rotation;
    }

    /**
     * Runs the whole tree once per call and re-reads actionType and rotateDegree each time, so the
     * same instance can write on one call and skip on a later one.
     */
    @Override
    public final Unit invoke() {
        RotationController context = this.context;
        // Every leaf writes this value or its negation to translateX.
        float transformX = rotation;

        // True for null or any orientation other than 0; exactly 0 falls through to the
        // rotateDegree test instead.
        if (orientation == null || orientation != 0) {
            // Example: orientation 90 with actionType 16007 or 16006 stores rotation unchanged
            // whether mirrored or not, so 12.5 stays 12.5.
            if (orientation != null && orientation == 90) {
                // Any actionType other than 16007 and 16006 skips both arms and leaves translateX
                // untouched.
                if (context.actionType == 16007) {
                    if (mirrored) {
                        
                        // The current layer is fetched inside each leaf, so a null layer when
                        // invoke runs simply skips the write.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    }
                } else if (context.actionType == 16006) {
                    // Mirrored or not, actionType 16006 under orientation 90 stores the same
                    // unsigned value.
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    }
                }
            } else if (orientation != null && orientation == 180) {
                // Orientation 180 follows the same table as 90: both action types, mirrored or
                // not, store rotation as is.
                if (context.actionType == 16007) {
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    } else {
                        
                        // Unmirrored 180 with actionType 16007: rotation 12.5 is stored as 12.5.
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    }
                } else if (context.actionType == 16006) {
                    // With actionType 16006 at 180, mirroring still does not negate; compare the
                    // orientation 0 leaf below.
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    }
                }
            } else if (orientation != null && orientation == 270) {
                // Orientation 270 repeats the unsigned writes; a value such as 45 matches none of
                // 90, 180 or 270 and writes nothing.
                if (context.actionType == 16007) {
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    }
                } else if (context.actionType == 16006) {
                    // Mirroring at 270 with actionType 16006 also keeps the sign.
                    if (mirrored) {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    } else {
                        
                        app.model2.TextureLayer layer = context.getCurrentItem();
                        if (layer != null) {
                            app.edit.CropProperty prop = layer.keyframes;
                            if (prop != null) {
                                prop.translateX = transformX;
                            }
                        }
                    }
                }
            }
        } else if (context.rotateDegree == 360) {
            // Reached only when orientation is exactly 0 and the controller's rotateDegree is 360;
            // all four leaves here store rotation unchanged.
            if (context.actionType == 16007) {
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                } else {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                }
            } else if (context.actionType == 16006) {
                // Example: rotateDegree 360, actionType 16006, mirrored, rotation 30 gives
                // translateX 30, not -30, because the 360 test is taken before the negating
                // branch.
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                } else {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                }
            }
        } else {
            // Orientation 0 with any rotateDegree other than 360, for example 90 or 0.
            if (context.actionType == 16007) {
                // With actionType 16007, mirroring has no effect on the sign.
                if (mirrored) {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                } else {
                    
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                }
            } else if (context.actionType == 16006) {
                // Example: orientation 0, rotateDegree 90, actionType 16006, mirrored, rotation 30
                // stores translateX -30.
                if (mirrored) {
                    // Only this case negates the value
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            // Negating a float flips its sign bit, so a rotation of 0 stores -0.0f
                            // here.
                            prop.translateX = -transformX;
                        }
                    }
                } else {
                    
                    // Unmirrored 16006 at orientation 0 keeps the sign, so rotation 30 stores 30.
                    app.model2.TextureLayer layer = context.getCurrentItem();
                    if (layer != null) {
                        app.edit.CropProperty prop = layer.keyframes;
                        if (prop != null) {
                            prop.translateX = transformX;
                        }
                    }
                }
            }
        }
        // Returns Unit.INSTANCE whichever leaf ran, or if none did.
        return Unit.INSTANCE;
    }
}
