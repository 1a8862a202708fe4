/*
 * Value holder for an optional product id, compared by id, where a null id equals only another
 * null id. hashCode maps a null id to 0 before the XOR with a constant.
 */
package app.event;

/**
 * Product data attached to an event.
 */
public final class ProductData {
    public final Integer productId;

    public ProductData(Integer productId) {
        this.productId = productId;
    }

    public Integer getProductId() {
        return productId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ProductData)) {
            return false;
        }
        // The other id is read through its getter; when this id is null, equality holds only if
        // the other is null too.
        Integer otherId = ((ProductData) o).getProductId();
        if (productId != null) {
            return productId.equals(otherId);
        }
        return otherId == null;
    }

    @Override
    public int hashCode() {
        return (productId == null ? 0 : productId.hashCode()) ^ 0xf4243;
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + productId + "}";
    }
}
