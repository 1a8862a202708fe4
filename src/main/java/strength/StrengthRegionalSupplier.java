package strength;

import com.alnolix.midaza.data.itembean.face.StrengthRegionalType;

public final class StrengthRegionalSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Each call returns a new createSerializer result. Nothing is cached here.
        return StrengthRegionalType.createSerializer();
    }
}
