/*
 * Click listener for two bottom panels, with the mode fixing the owner's type. Mode 0 commits a
 * crop on a BottomCropFragment: it compares the crop widget's normalized rectangle with the full
 * image and resets the edit when nothing changed. Otherwise it writes the crop into the current
 * layer, resizes the scene to the cropped size and queues a capture whose result goes to a
 * SaveResultCallback. Any other mode confirms a BottomFaceFragment, either resetting face edits or
 * posting a cancel request. Both paths use the 300 ms throttle shared through
 * TimingState.startTime.
 */
package app.ui.edit;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler;

import app.util2.AnalyticsLogger;
import app.capture2.AdWrapperListener;
import app.capture2.BitmapProcessor;
import app.capture2.CaptureHolder;
import app.capture2.DirectCaptureCallback;
import app.editor4.RotationController;
import app.events.EventBus;
import app.facedetect.FaceDetectProcessorWrapper;
import geometry.NormalizedRect;
import app.image.FaceBoundsCalculator;
import app.container.ContainerMatrixState;
import app.model2.Scene;
import app.model2.TextureLayer;
import app.edit.CropProperty;
import app.render2.ImageTextureRender;
import app.save.SaveResultCallback;
import app.geom.IntSize;
import app.makeup.state.CancelApplyRequest;
import doodle.TouchHandler2;
import sollelia.BaseTouchHandler;
import sollelia.MaskCropWidget;
import app.version.Version;
import app.version.VersionFactory;
import app.edit.viewmodel.EditViewModel;

public final class ThrottledEditActionClickListener implements View.OnClickListener {
    public final int mode;
    public final BaseEditFragment4 owner;

    public ThrottledEditActionClickListener(BaseEditFragment4 fragment, int i) {
        mode = i;
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                BottomCropFragment frag = (BottomCropFragment) owner;
                if (frag.isCropEnabled()) {
                    long _now = System.currentTimeMillis();
                    if (Math.abs(_now - TimingState.startTime) >= 300L) {
                        TimingState.startTime = _now;
                        // busy is set before either the reset path or the commit path runs.
                        frag.getCropStateViewModel().busy = true;
                        EditViewModel vm = frag.getCropStateViewModel();
                        RotationController ctrl = vm.getAdjustHelper();
                        ctrl.getClass();
                        // Leaves the block when the crop differs from the full image
                        cropChanged: {
                            // With no PreviewTouchHandler whose operation is a MaskCropWidget, the
                            // crop counts as unchanged and only the layer check below decides.
                            TouchHandler2 callback = GLTouchManager.getInstance().touchCallback;
                            if (callback != null && callback instanceof PreviewTouchHandler) {
                                BaseTouchHandler a = ((PreviewTouchHandler) callback).getOperation();
                                if (a != null && a instanceof MaskCropWidget) {
                                    NormalizedRect crop = ((MaskCropWidget) a).getNormalizedCrop();
                                    float f = crop.left;
                                    float f2 = ctrl.threshold;
                                    // ctrl.threshold is the tolerance; left and top are compared
                                    // directly, while right and bottom are compared by their
                                    // distance from 1. With a threshold of 0.01, the crops (0, 0,
                                    // 1, 1) and (0.005, 0, 0.995, 1) stay in the block, while
                                    // (0.2, 0, 1, 1) breaks out to the commit path.
                                    if (f > f2 || crop.top > f2 || Math.abs(crop.right - 1.0f) > f2 || Math.abs(crop.bottom - 1.0f) > f2) {
                                        break cropChanged;
                                    }
                                }
                            }
                            TextureLayer currentLayer = ctrl.getCurrentItem();
                            // With a full crop, the edit is simply reset when the layer has no
                            // transform or rotation and is neither locked nor flipped. A null layer
                            // resets too.
                            if (currentLayer == null || !currentLayer.keyframes.hasTransform() && currentLayer.rotation == 0 && !currentLayer.getLocked() && !currentLayer.flippedV && !currentLayer.flippedH) {
                                vm.resetEdit();
                                return;
                            }
                        }
                        // The commit path reads the same view model's adjust helper again, and
                        // everything below works on it.
                        RotationController ctrl2 = vm.getAdjustHelper();
                        ctrl2.getClass();
                        TouchHandler2 callback2 = GLTouchManager.getInstance().touchCallback;
                        if (callback2 != null && callback2 instanceof PreviewTouchHandler) {
                            BaseTouchHandler a2 = ((PreviewTouchHandler) callback2).getOperation();
                            if (a2 != null && a2 instanceof MaskCropWidget) {
                                NormalizedRect crop2 = ((MaskCropWidget) a2).getNormalizedCrop();
                                TextureLayer currentLayer2 = ctrl2.getCurrentItem();
                                if (currentLayer2 != null) {
                                    CropProperty cropProperty = currentLayer2.keyframes;
                                    if (cropProperty != null) {
                                        // The widget's normalized edges are copied into the
                                        // current layer's crop property, then flipped in the next
                                        // step. Without the widget, the layer's crop is left as it
                                        // is.
                                        cropProperty.minX = crop2.left;
                                        cropProperty.minY = crop2.top;
                                        cropProperty.maxX = crop2.right;
                                        cropProperty.maxY = crop2.bottom;
                                    }
                                }
                                TextureLayer currentLayer3 = ctrl2.getCurrentItem();
                                if (currentLayer3 != null) {
                                    CropProperty cropProperty2 = currentLayer3.keyframes;
                                    if (cropProperty2 != null) {
                                        RectF rectF = new RectF(cropProperty2.minX, cropProperty2.minY, cropProperty2.maxX, cropProperty2.maxY);
                                        RectF rectF2 = new RectF();
                                        Matrix matrix = new Matrix();
                                        // Scaling y by -1 about 0.5 maps y to 1 - y, and mapRect
                                        // sorts the edges again. Top 0.1 and bottom 0.7 become
                                        // minY 0.3 and maxY 0.9, while x is unchanged. The flip is
                                        // applied once per commit, to the values just copied.
                                        matrix.postScale(1.0f, -1.0f, 0.5f, 0.5f);
                                        matrix.mapRect(rectF2, rectF);
                                        cropProperty2.minX = rectF2.left;
                                        cropProperty2.minY = rectF2.top;
                                        cropProperty2.maxX = rectF2.right;
                                        cropProperty2.maxY = rectF2.bottom;
                                    }
                                }
                            }
                        }
                        Scene scene = ctrl2.getContainerItem4();
                        // The float rotation is cast to int before the remainder. So 0 and 180
                        // keep width by height, while 90, 270 and -90 swap them. A rotation of 90
                        // on a 4000 by 3000 layer asks cropSize for 3000 by 4000.
                        int rotation = (int) scene.getFirstLayer().rotation % 180;
                        // sizeInt stays null when the first layer has no crop property, and then
                        // the scene resize below is skipped.
                        IntSize sizeInt = null;
                        if (rotation == 0) {
                            CropProperty sceneCrop = scene.getFirstLayer().keyframes;
                            if (sceneCrop != null) {
                                sizeInt = sceneCrop.cropSize(scene.getFirstLayer().width, scene.getFirstLayer().height);
                            }
                        } else {
                            CropProperty sceneCrop = scene.getFirstLayer().keyframes;
                            if (sceneCrop != null) {
                                sizeInt = sceneCrop.cropSize(scene.getFirstLayer().height, scene.getFirstLayer().width);
                            }
                        }
                        if (sizeInt != null) {
                            int width = sizeInt.width;
                            int height = sizeInt.height;
                            float aspectRatio = (float) width / height;
                            // When the longer side is under 1440, the preview size comes from
                            // calculateSize with the aspect ratio and a 1440 bound; otherwise the
                            // crop size is used as is. So 3000 by 2000 stays 3000 by 2000, while
                            // 800 by 600 goes through calculateSize with ratio 1.333.
                            if ((width < height ? height : width) < 1440) {
                                IntSize expectedSize = FaceBoundsCalculator.calculateSize(aspectRatio, 1440, 1440);
                                scene.previewWidth = expectedSize.width;
                                scene.previewHeight = expectedSize.height;
                            } else {
                                scene.previewWidth = width;
                                scene.previewHeight = height;
                            }
                            // The scene is drawn, and so captured, at the crop's output size.
                            scene.width = scene.previewWidth;
                            scene.height = scene.previewHeight;
                            scene.settings.setRatio(aspectRatio);
                        }
                        // Rotation is reset and the state updated after the resize and before the
                        // capture is queued.
                        ctrl2.resetRotation();
                        vm.updateState(true, false);
                        Version version = VersionFactory.INSTANCE.buildVersion(20, 16);
                        BitmapProcessor processor = BitmapProcessor.Companion.getInstance();
                        SaveResultCallback finalCallback = new SaveResultCallback(vm, version);
                        // The save callback is wrapped twice. DirectCaptureCallback takes it
                        // together with the bitmap processor and version, and AdWrapperListener
                        // wraps that in turn.
                        DirectCaptureCallback base = new DirectCaptureCallback(finalCallback, processor, version);
                        try {
                            ImageTextureRender logger = CaptureHolder.renderer;
                            if (logger != null) {
                                AdWrapperListener wrapped = new AdWrapperListener(base);
                                // pendingFrame is written under the renderer's monitor. With no
                                // renderer in CaptureHolder nothing is queued, and any Throwable
                                // here is dropped, so the analytics event below is still logged.
                                synchronized (logger) {
                                    logger.pendingFrame = wrapped;
                                }
                            }
                        } catch (Throwable t) {
                        }
                        AnalyticsLogger.logEvent(3, EventBus.getInstance());
                    }
                }
                return;
            }
            default: {
                // Any mode other than 0 casts the owner to BottomFaceFragment.
                BottomFaceFragment fHost = (BottomFaceFragment) owner;
                long _now = System.currentTimeMillis();
                if (Math.abs(_now - TimingState.startTime) >= 300L) {
                    TimingState.startTime = _now;
                    if (fHost.isReadyForInput()) {
                        // In panel mode 3, face detection observers are removed, the face view
                        // model is reset and marked busy, and the focus point is cleared. In any
                        // other panel mode, CancelApplyRequest(false, true) is posted instead.
                        if (fHost.getPanelMode() == 3) {
                            if (fHost.isReadyForInput()) {
                                fHost.getFaceViewModel();
                                FaceDetectProcessorWrapper.Companion.getInstance().deleteObservers();
                                fHost.getFaceViewModel().reset();
                                fHost.getFaceViewModel().busy = true;
                                ContainerMatrixState.INSTANCE.resetFocusPoint();
                            }
                        } else {
                            fHost.getFaceViewModel().getCancelApplyRequest().postValue(new CancelApplyRequest(false, true));
                        }
                    }
                }
                return;
            }
        }
    }
}
