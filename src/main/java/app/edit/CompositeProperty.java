/*
 * Bundles one of each per-edit property object: face data, style, shape colour, filter chain,
 * text, mask and adjustment. clone builds a fresh instance and then replaces every child with a
 * copy of the source's child. After cloning, edits to a child on one side do not reach the other.
 * Every child of the source must be non-null, because copyFrom dereferences each one.
 */
package app.edit;

import app.adjust.AdjustProperty;
import app.filter.EyeProperty;

public final class CompositeProperty extends PathInfo {
    public FaceDetectProperty faceProperty;
    public StyleProperty styleProperty;
    public ColorProperty shapeProperty;
    public EyeProperty filterChain;
    public TextProperty3 textProperty;
    public TextProperty maskProperty;
    public AdjustProperty adjustProperty;

    public CompositeProperty() {
        super();
        this.faceProperty = new FaceDetectProperty();
        this.styleProperty = new StyleProperty();
        this.shapeProperty = new ColorProperty();
        this.filterChain = new EyeProperty();
        this.textProperty = new TextProperty3();
        this.maskProperty = new TextProperty();
        this.adjustProperty = new AdjustProperty();
    }

    /**
     * A new instance is built instead of using super.clone, so the result never shares child
     * objects with this one. The constructor's fresh children are thrown away when copyFrom
     * replaces them.
     */
    @Override // app.edit.PathInfo
    public final Object clone() throws CloneNotSupportedException {
        CompositeProperty compositeProperty = new CompositeProperty();
        compositeProperty.copyFrom(this);
        return compositeProperty;
    }

    public final void copyFrom(CompositeProperty compositeProperty) {
        this.styleProperty = compositeProperty.styleProperty.copy();
        this.faceProperty = compositeProperty.faceProperty.copy();
        this.shapeProperty = compositeProperty.shapeProperty.copy();
        this.filterChain = compositeProperty.filterChain.copy();
        // TextProperty is copied into a newly constructed instance with copyFrom rather than with
        // a copy method.
        TextProperty textProperty = compositeProperty.maskProperty;
        TextProperty textProperty2 = new TextProperty();
        textProperty2.copyFrom(textProperty);
        this.maskProperty = textProperty2;
        this.textProperty = compositeProperty.textProperty.copy();
        AdjustProperty adjustProperty = compositeProperty.adjustProperty;
        // The three marks are copied into a fresh AdjustProperty.
        AdjustProperty adjustProperty2 = new AdjustProperty();
        adjustProperty2.freckle = adjustProperty.freckle.copy();
        adjustProperty2.mole = adjustProperty.mole.copy();
        adjustProperty2.dimple = adjustProperty.dimple.copy();
        this.adjustProperty = adjustProperty2;
    }
}
