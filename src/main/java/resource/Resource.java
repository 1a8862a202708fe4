package resource;

/** A loaded value of type Z handed between decoders, transformations and transcoders. */
public interface Resource<Z> {
    Class<Z> getResourceClass();

    Z get();

    /** Size in bytes. */
    int getSize();

    /** Frees what the value holds; the resource is not used afterwards. */
    void recycle();
}
