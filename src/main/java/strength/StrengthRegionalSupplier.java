package strength;

import com.alnolix.midaza.data.itembean.face.StrengthRegionalType;

public final class StrengthRegionalSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Each call returns the serializer() result. Nothing is cached here.
        return StrengthRegionalType.Companion.serializer();
    }
}
