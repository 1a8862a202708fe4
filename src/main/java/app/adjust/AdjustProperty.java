package app.adjust;

/**
 * The makeup mark layers of one face (CompositeProperty.adjustProperty): freckle, mole and dimple.
 */
public final class AdjustProperty {
    public AdjustValue freckle = new AdjustValue();
    public AdjustValue mole = new AdjustValue();
    public AdjustValue dimple = new AdjustValue();
}
