/*
 * Immutable event carrying a payload, a priority and optional product data, with value equality
 * over all three. equals and hashCode dereference payload and priority directly, so both are
 * expected non-null; only payload is checked in the constructor.
 */
package app.event;

import app.event.Priority;

/**
 * An event with its payload, priority and product data.
 *
 * @param <T> the payload type
 */
public final class Event<T> {
    public final T payload;
    public final Priority priority;
    public final ProductData productData;

    @SuppressWarnings("unchecked")
    public Event(Object payload, Priority priority, ProductData productData) {
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        // The constructor takes Object, so the payload is not checked against T here; a mismatch
        // only shows when a caller reads payload as T.
        this.payload = (T) payload;
        this.priority = priority;
        this.productData = productData;
    }

    public ProductData getProductData() {
        return productData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Event)) {
            return false;
        }
        Event<?> other = (Event<?>) o;
        if (!payload.equals(other.payload) || !priority.equals(other.priority)) {
            return false;
        }
        ProductData productData = this.productData;
        // Two events without product data match, while null against non-null does not.
        return productData == null ? other.getProductData() == null : productData.equals(other.getProductData());
    }

    @Override
    public int hashCode() {
        // The code and event context are always null and contribute nothing to the hash.
        int h = ((1000003 * 1000003 ^ payload.hashCode()) * 1000003 ^ priority.hashCode()) * 1000003;
        ProductData productData = this.productData;
        // Each field is mixed in turn by multiply and XOR; a null productData contributes 0, so
        // equal events hash equal.
        return (h ^ (productData == null ? 0 : productData.hashCode())) * 1000003;
    }

    @Override
    public String toString() {
        // code and eventContext are printed as null and are not fields of this class.
        return "Event{code=null, payload=" + payload + ", priority=" + priority + ", productData=" + productData + ", eventContext=null}";
    }
}
