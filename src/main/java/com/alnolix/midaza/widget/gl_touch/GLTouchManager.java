/*
 * Routes touch input for a GLTouchView through one shared manager that owns three handler objects
 * and decides which of them the view talks to. setMode picks the handler by DrawMode ordinal:
 * ordinal 1 attaches the shape handler as the view's doodle callback, while 2 and 3 make
 * pathHistory or dispatcher the touchCallback. The bind methods then attach or detach
 * touchCallback on the view, pass it the tool value and settings, and request a redraw. The shared
 * state is view, touchCallback and mode, and most methods skip their work while view is null.
 * updateViewBounds copies preview geometry to the view, its attached handlers and
 * ContainerMatrixState.
 */
package com.alnolix.midaza.widget.gl_touch;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import app.container.ContainerMatrixState;

import doodle.ActionCallback;
import doodle.DoodleRetouchOperation;
import doodle.PreviewTouchController;
import doodle.TouchHandler2;
import doodle.TouchHandler;

import app.belleria.EditBottomState;

import app.geom.IntSize;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashMap;

import logging.Logger;

import app.ui.edit.BaseEditFragment4;

import app.render3.FrameRenderer;

import sollelia.BaseView;
import sollelia.MaskTouchBase;

import touchmode.DrawMode;
import touchmode.GestureMode;
import touchmode.ToolMode;
import touchmode.TouchMode;

public final class GLTouchManager {

    // Private with getMode(): Kotlin's `.mode = x` then goes through setMode (attaches the handlers).
    private DrawMode mode = DrawMode.None;

    public DrawMode getMode() {
        return mode;
    }

    /**
     * Methods here skip their work while this is null, several of them logging it;
     * setTouchListener and clearTouchReference expect it to be set already.
     */
    public GLTouchView view;

    /**
     * The handler that the bind and dispatch methods act on; setMode sets it for ordinals 2 and 3,
     * and reset leaves it unchanged.
     */
    public TouchHandler2 touchCallback;

    /**
     * These three handler objects last as long as the manager, and setMode only chooses among
     * them.
     */
    public final ShapeTouchHandler doodleCallback = new ShapeTouchHandler();
    public final PreviewTouchHandler pathHistory = new PreviewTouchHandler();
    public final PreviewTouchController dispatcher = new PreviewTouchController();

    public GLTouchManager() { }

    public static volatile GLTouchManager instance = null;


    /**
     * Double-checked locking: the lock lets concurrent first calls build a single manager, and the
     * volatile field makes that fully built manager visible to other threads.
     */
    public static GLTouchManager getInstance() {
        if (instance == null) {
            synchronized (GLTouchManager.class) {
                if (instance == null) {
                    instance = new GLTouchManager();
                }
            }
        }
        return instance;
    }

    public final CallbackMap callbackMap;

    {
        // Keys 0 and 1 exist from construction with null values, so containsKey is true for both
        // before any callback is stored.
        callbackMap = new CallbackMap();
        callbackMap.put(0, null);
        callbackMap.put(1, null);
    }

    public static final class CallbackMap
            extends HashMap<Integer, ActionCallback> { }


    /**
     * With no touchCallback this returns silently, so setMode must have chosen a handler first.
     * ToolMode.None detaches the handler from the view, but onToolSelected still receives the None
     * value.
     */
    public final void bindTouchOperation(ToolMode action, PreviewTouchController.StateHolder model) {
        final GLTouchView view = this.view;
        if (view == null) {
            Logger.log(4, "GLTouchManager", "GLTouchView is null");
            return;
        }

        final TouchHandler2 callback = this.touchCallback;
        if (callback == null) {
            return;
        }

        if (action == ToolMode.None) {
            view.setTouchCallback(null);
        } else {
            view.setTouchCallback(callback);
        }

        callback.onToolSelected(action.getValue(), model);
        invalidateView();
    }



    /** The same binding for callers that pass a preview touch mode under this name. */
    public final void bindTouchOperation(TouchMode action, PreviewTouchHandler.ConfigParams model) {
        bindMaskOperation(action, model);
    }

    /** Binds [action] with default (off) settings, as when a page leaves its touch tool. */
    public final void bindTouchOperation(TouchMode action) {
        bindTouchOperation(action, new PreviewTouchHandler.ConfigParams());
    }

    /** The same binding for callers that pass a tool mode under this name. */
    public final void bindMaskOperation(ToolMode action, PreviewTouchController.StateHolder model) {
        bindTouchOperation(action, model);
    }

    /**
     * Same steps as the ToolMode binding, using the TouchMode value field and ConfigParams.
     */
    public final void bindMaskOperation(TouchMode maskAction, PreviewTouchHandler.ConfigParams model) {
        final GLTouchView view = this.view;
        if (view == null) {
            Logger.log(4, "GLTouchManager", "GLTouchView is null");
            return;
        }

        final TouchHandler2 callback = this.touchCallback;
        if (callback == null) {
            return;
        }

        if (maskAction == TouchMode.None) {
            view.setTouchCallback(null);
        } else {
            view.setTouchCallback(callback);
        }
        callback.onToolSelected(maskAction.value, model);
        invalidateView();
    }

    /**
     * Unlike the bind methods, this leaves the view's attached callback alone and only hands the
     * mode to the current handler before redrawing.
     */
    public final void dispatchOperation(TouchMode touchAction) {
        final GLTouchView view = this.view;
        if (view == null) {
            Logger.log(4, "GLTouchManager", "GLTouchView is null");
            return;
        }

        final TouchHandler2 callback = this.touchCallback;
        // 处理 currentCallback 为空的情况
        if (callback == null) {
            return;
        }
        callback.applyTouchMode(touchAction);
        invalidateView();
    }

    /**
     * Acts only when the doodle handler holds a DoodleRetouchOperation. Preview is switched off in
     * every such case, and nothing else happens when the alpha is already 1. Otherwise the alpha
     * is set to 1 and the queued alphaRunnable is removed from its handler.
     */
    public final void resetRetouchAlpha() {
        ShapeTouchHandler callback = this.doodleCallback;
        if (callback != null) {
            MaskTouchBase shape = callback.getShape();
            if (shape != null && shape instanceof DoodleRetouchOperation) {

                DoodleRetouchOperation operation = (DoodleRetouchOperation) shape;
                boolean alphaReset = false;
                operation.previewActive = false;

                if (operation.previewAlpha == 1.0F) {
                    return;
                }

                operation.previewAlpha = 1.0F;
                operation.handler.removeCallbacks(operation.alphaRunnable);
                // previewAlpha was just set to 1, so alpha reads 1 and alphaReset becomes true;
                // the log then says "yes" and the renderer gets setProgress(1.0, true).
                float alpha = operation.previewAlpha;
                if (alpha == 1.0F) {
                    alphaReset = true;
                }
                StringBuilder message = new StringBuilder();
                message.append("notifyRetouchOperationAlphaChanged work? ");
                String state;
                if (alphaReset) {
                    state = "yes ";
                } else {
                    state = "no ";
                }

                message.append(state);
                message.append(" alpha: ");
                message.append(alpha);
                Logger.log(4, "DoodleOperationDispatcher", message.toString());
                // The renderer comes from the page EditBottomState currently shows; with no page
                // or no renderer the reset is only logged.
                BaseEditFragment4<?> page = EditBottomState.INSTANCE.getCurrentPage();
                FrameRenderer renderer;
                if (page != null) {
                    renderer = page.getTouchHandler();
                } else {
                    renderer = null;
                }
                if (renderer != null) {
                    renderer.setProgress(alpha, alphaReset);
                }
            }
        }
    }

    /**
     * Needs only a non-null view; the shape handler is called whatever the current mode is.
     */
    public final void applyDoodleOperation(GestureMode doodleInfo, ShapeTouchHandler.ShapeParams action) {
        final GLTouchView view = this.view;
        if (view == null) {
            Logger.log(4, "GLTouchManager", "GLTouchView is null");
        } else {
            doodleCallback.applyMode(doodleInfo.value, action);
        }
    }


    /**
     * Returns null without a view; outside doodle mode it asks touchCallback, and returns null
     * when none is set.
     */
    public final BaseView getTouchData() {
        final GLTouchView view = this.view;
        if (view == null) {
            Logger.log(4, "GLTouchManager", "GLTouchView is null");
            return null;
        }
        // In doodle mode the current tool is the shape the doodle handler holds.
        if (mode == DrawMode.Doodle) return doodleCallback.getShape();

        final TouchHandler2 callback = this.touchCallback;
        if (callback == null) {
            return null;
        }
        return callback.getTouchData();
    }

    /**
     * The view and the handlers currently attached to it get copies of the rect and size, so later
     * changes by the caller do not reach them, while ContainerMatrixState receives the caller's
     * objects. The preview size also becomes the container size. With no view, nothing is updated,
     * including ContainerMatrixState.
     */
    public final void updateViewBounds(RectF viewRect, IntSize viewBounds) {
        final RectF viewRect2 = new RectF(viewRect);
        final IntSize viewBounds2 = new IntSize(viewBounds.width, viewBounds.height);

        GLTouchView view = this.view;
        if (view != null) {
            view.setViewRect(viewRect2);
            view.setViewBounds(viewBounds2);
            TouchHandler2 touch = view.touchCallback;
            if (touch != null) {
                touch.updatePreviewBounds(viewRect2, viewBounds2);
            }
            final TouchHandler doodleHandler = view.glDoodleCallback;
            if (doodleHandler != null) {
                doodleHandler.onPreviewChanged(viewRect2, viewBounds2);
            }

            ContainerMatrixState.INSTANCE.setPreviewRect(viewRect);
            ContainerMatrixState.INSTANCE.setPreviewSize(viewBounds);
            ContainerMatrixState.INSTANCE.setContainerSize(viewBounds);
        }
    }

    /**
     * Only ends the shape held by the doodle handler, if there is one; modes and callbacks stay as
     * they are.
     */
    public final void stopOperation() {
        final ShapeTouchHandler callback = this.doodleCallback;
        if (callback != null) {
            MaskTouchBase shape = callback.getShape();
            if (shape != null) {
                shape.onEnd();
            }
        }
    }

    // Last values set through setTouchEnabled / setDrawableEnabled (the view's defaults until then).
    private boolean touchEnabled = true;
    private boolean drawableEnabled = false;

    public final boolean isTouchEnabled() {
        return touchEnabled;
    }

    // Kotlin callers also read and write this as `touchEnabled`.
    public final boolean getTouchEnabled() {
        return touchEnabled;
    }

    public final boolean isDrawableEnabled() {
        return drawableEnabled;
    }

    /**
     * The flag is stored even without a view; only a view present now is updated.
     */
    public final void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
        GLTouchView view = this.view;
        if (view != null) {
            view.setTouchable(enable);
        }
    }

    public final void setDrawableEnabled(boolean enable) {
        drawableEnabled = enable;
        GLTouchView view = this.view;
        if (view != null) {
            view.setDrawable(enable);
        }
    }

    // Whether a one-finger drag pans the preview (the view's drag mode) instead of reaching the tool.
    public final void setPreviewEnabled(boolean enable) {
        GLTouchView view = this.view;
        if (view != null) {
            view.setDragMode(enable);
        }
    }

    public final void setGestureExclusionRect(Rect rect) {
        // View.setSystemGestureExclusionRects exists from API 29, so on older levels this does
        // nothing; the single rect replaces any list set before.
        if (Build.VERSION.SDK_INT >= 29) {
            GLTouchView view = this.view;
            if (view != null) {
                view.setSystemGestureExclusionRects(
                        Collections.singletonList(rect));
            }
        }
    }

    public final void setTouchListener(GLTouchView.GLTouchListener operationListener) {
        // view must already be set here.
        this.view.setGLTouchListener(operationListener);
    }

    /**
     * Clears the referent held by the view's listener reference, then drops the reference itself;
     * view must already be set.
     */
    public final void clearTouchReference() {
        final GLTouchView tmp = this.view;
        final Reference<GLTouchView.GLTouchListener> ref = tmp.glTouchListener;
        if (ref != null) {
            ref.clear();
            tmp.glTouchListener = null;
        }
    }

    /**
     * The active shape is ended before the shape handler is switched to mode 0 with default
     * params. The preview history is cleared and the dispatcher gets tool 0. Then mode becomes
     * None and both callbacks are detached from the view, while touchCallback keeps its value.
     */
    public final void reset() {
        final ShapeTouchHandler doodle = doodleCallback;
        final MaskTouchBase doodleOperation1 =doodle.getShape();
        if (doodleOperation1 != null) {
            doodleOperation1.onEnd();
        }
        pathHistory.clearItems();

        dispatcher.onToolSelected(0, new PreviewTouchHandler.ConfigParams());

        doodleCallback.applyMode(
                0,
                new ShapeTouchHandler.ShapeParams()
        );

        mode = DrawMode.None;

        GLTouchView view = this.view;
        if (view != null) {
            view.setTouchCallback(null);
            view.setGLDoodleCallBack(null);
        }
    }

    /**
     * 设置模式
     * @param mode 模式
     */
    public final void setMode(DrawMode mode) {
        final GLTouchView _view  = this.view;
        if (_view == null) {
            Logger.log(4, "GLTouchManager", "GLTouchView is null");
            return;
        }
        // reset() already sets mode to None, so for None the equality check below returns right
        // after it.
        if (mode == DrawMode.None) {
            reset();
        }
        // Setting the current mode again returns before any handler is re-attached or any shape is
        // ended.
        if (this.mode == mode) {
            return ;
        }
        this.mode = mode;

        // Cases go by ordinal. Each case first ends the current shape. Ordinal 1 attaches the
        // shape handler as the doodle callback and leaves touchCallback unchanged; 2 and 3 detach
        // it and pick the new touchCallback, which reaches the view only when a bind method runs.
        // Other ordinals only record the mode.
        switch (mode.ordinal()) {
            case 1: {
                ShapeTouchHandler callback = doodleCallback;
                MaskTouchBase doodleOperation1 = callback.getShape();
                if (doodleOperation1 != null) {
                    doodleOperation1.onEnd();
                }
                _view.setGLDoodleCallBack(callback);
                break;
            }
            case 2: {
                PreviewTouchHandler callback = pathHistory;
                ShapeTouchHandler shapeHandler = doodleCallback;
                MaskTouchBase doodleOperation = shapeHandler.getShape();
                if (doodleOperation != null) {
                    doodleOperation.onEnd();
                }
                _view.setGLDoodleCallBack(null);
                touchCallback = callback;
                break;
            }
            case 3: {
                PreviewTouchController callback = dispatcher;
                ShapeTouchHandler shapeHandler = doodleCallback;
                MaskTouchBase doodleOperation = shapeHandler.getShape();
                if (doodleOperation != null) {
                    doodleOperation.onEnd();
                }
                _view.setGLDoodleCallBack(null);
                touchCallback = callback;
                break;
            }
        }
    }

    public final void invalidateView() {
        final GLTouchView view = this.view;
        if (view != null) {
            // postInvalidate lets this be called from threads other than the UI thread.
            view.postInvalidate();
        }
    }
}
