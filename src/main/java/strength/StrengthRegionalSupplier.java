package strength;

import com.alnolix.midaza.data.itembean.face.StrengthRegionalType;

public final class StrengthRegionalSupplier implements qp.a_2 {
    @Override
    public final Object invoke() {
        // Each call returns a new createSerializer result. Nothing is cached here.
        return StrengthRegionalType.createSerializer();
    }
}
