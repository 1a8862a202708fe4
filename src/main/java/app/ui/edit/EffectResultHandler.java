/*
 * Copies a face mesh detector result's x, y, enabled flag and points into a FaceMeshRequest and
 * posts it on the app event bus. Each call returns Unit.INSTANCE.
 */
package app.ui.edit;

import facemesh.FaceMeshDetector;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.events.model.FaceMeshRequest;

public final class EffectResultHandler implements Function1 {
    @Override
    public final Object invoke(Object object) {
        FaceMeshDetector.Result result = (FaceMeshDetector.Result)object;
        int x = result.x;
        int y = result.y;
        boolean enabled = result.enabled;
        float[] points = result.points;
        FaceMeshRequest faceMeshRequest = new FaceMeshRequest(x, y, enabled, points);
        app.events.EventBus.getInstance().post(faceMeshRequest);
        return Unit.INSTANCE;
    }
}
