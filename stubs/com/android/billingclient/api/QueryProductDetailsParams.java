// Stand-in for Play Billing's QueryProductDetailsParams: the products (id and type) to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class QueryProductDetailsParams {
    final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> productList;

        private Builder() {
        }

        public Builder setProductList(List<Product> productList) {
            if (productList == null || productList.isEmpty()) throw new IllegalArgumentException("Product list cannot be empty.");
            Set<String> types = new HashSet<>();
            for (Product p : productList) {
                if (!"play_pass_subs".equals(p.productType)) types.add(p.productType);
            }
            if (types.size() > 1) throw new IllegalArgumentException("All products should be of the same product type.");
            this.productList = new ArrayList<>(productList);
            return this;
        }

        public QueryProductDetailsParams build() {
            if (productList == null) throw new IllegalArgumentException("Product list must be set to a non empty list.");
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        final String productId;
        final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            public Product build() {
                if ("first_party".equals(productType)) throw new IllegalArgumentException("Serialized doc id must be provided for first party products.");
                if (productId == null) throw new IllegalArgumentException("Product id must be provided.");
                if (productType == null) throw new IllegalArgumentException("Product type must be provided.");
                return new Product(productId, productType);
            }
        }
    }
}
