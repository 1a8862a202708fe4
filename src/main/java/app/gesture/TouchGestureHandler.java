/*
 * Turns raw touch events into drags and flings on the image shown by a BodyAdjustLayer. The
 * constructor reads the platform touch slop and minimum fling velocity and builds a
 * ScaleGestureDetector whose listener reports back through the same callback. onTouchEvent is a
 * state machine over the action code. DOWN records the active pointer and starts a
 * VelocityTracker. MOVE pans the layer's image matrix once the slop is passed, then decides
 * whether the parent view may intercept. POINTER_UP hands tracking to another pointer, and UP may
 * start a fling. The layer, its matrix and its fling runnable are shared state that this class
 * changes directly.
 */
package app.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.alnolix.midaza.widget.photoview.PhotoView;

public final class TouchGestureHandler {

    public final BodyAdjustLayer.GestureCallback callback;
    public final ScaleGestureDetector scaleDetector;

    /**
     * Both thresholds are in pixels scaled for the device, read once at construction.
     */
    public final float minFlingVelocity;
    public final float touchSlop;

    /**
     * -1 means no pointer is being tracked; it is set on DOWN and cleared on UP and CANCEL.
     */
    public int activePointerId = -1;
    public  float lastX;
    public float lastY;
    /**
     * Stays false until one move crosses touchSlop; DOWN resets it.
     */
    public boolean isDragging;

    /**
     * Exists only between DOWN and UP or CANCEL, which recycle it and null it.
     */
    public VelocityTracker velocityTracker;

    public TouchGestureHandler
            (Context context, BodyAdjustLayer.GestureCallback gestureCallback) {

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);

        float minFlingVelocity = (float) viewConfiguration.getScaledMinimumFlingVelocity();
        this.minFlingVelocity = minFlingVelocity;

        float touchSlop = (float) viewConfiguration.getScaledTouchSlop();
        this.touchSlop = touchSlop;
        this.callback = gestureCallback;

        ScaleGestureListener scaleGestureListener = new ScaleGestureListener(this);
        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
        this.scaleDetector = scaleGestureDetector;
    }

    public final void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Masking with 0xff strips the pointer index and keeps the action code: 0 DOWN, 1 UP, 2
        // MOVE, 3 CANCEL, 6 POINTER_UP.
        int actionIndex = action & 0xff;

        float pointerX = 0.0F;
        float pointerY = 0.0F;

        if (actionIndex != 0) {
            if (actionIndex != 1) {
                if (actionIndex != 2) {
                    if (actionIndex != 3) {
                        if (actionIndex == 6) {
                            action = motionEvent.getAction();
                            // For POINTER_UP the leaving pointer's index sits in bits 8 to 15 of
                            // the action.
                            action = (action & 0xff00) >> 8;
                            if (motionEvent.getPointerId(action) != this.activePointerId) return;

                            // The active pointer went up: switch to the other one
                            action = !(action != 0) ? 1 : 0;
                            // If the pointer leaving is at index 0, tracking moves to index 1,
                            // otherwise to index 0. Resetting lastX and lastY to the new pointer
                            // stops the next move from jumping by the distance between the two
                            // fingers.
                            this.activePointerId = motionEvent.getPointerId(action);
                            pointerX = motionEvent.getX(action);
                            this.lastX = pointerX;
                            pointerY = motionEvent.getY(action);
                            this.lastY = pointerY;
                        }
                    } else {
                        // CANCEL drops the pointer and the tracker without starting a fling.
                        this.activePointerId = -1;
                        VelocityTracker velocityTracker = this.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                    }
                } else {

                    // If the active pointer can't be found, reading with its index throws and the
                    // event's first pointer is used instead.
                    try {
                        action = motionEvent.findPointerIndex(this.activePointerId);
                        pointerX = motionEvent.getX(action);
                    } catch (Exception e) {
                        pointerX = motionEvent.getX();
                    }

                    try {
                        pointerY = motionEvent.getY(motionEvent.findPointerIndex(this.activePointerId));
                    } catch (Exception e) {
                        pointerY = motionEvent.getY();
                    }

                    float distX = pointerX - this.lastX;

                    float distY = pointerY - this.lastY;

                    // Before a drag starts, lastX and lastY are not updated, so the offset grows
                    // from the DOWN point. With a slop of 8, a move of (3, 4) is 5 and does
                    // nothing. A later move of (6, 8) is 10, starts the drag, and the whole (6, 8)
                    // is applied at once.
                    if (!this.isDragging) {
                        double preDistance = Math.sqrt(distX * distX + distY * distY);
                        this.isDragging = preDistance >= this.touchSlop;
                    }

                    if (this.isDragging) {
                        BodyAdjustLayer layer = this.callback.layer;

                        // While a scale is in progress the pan is skipped, but lastX and lastY
                        // still advance below, so no jump appears when scaling ends.
                        boolean isScaling = layer.gestureHandler.scaleDetector.isInProgress();

                        if (!isScaling) {
                            Matrix translateMatrix = layer.imageMatrix;
                            translateMatrix.postTranslate(distX, distY);

                            // The translation is applied first and then clamped by the layer, so
                            // an overshoot is corrected in the same event.
                            layer.clampTranslation();

                            PhotoView photoView = layer.photoView;
                            ViewParent parent = photoView.getParent();

                            // From here isScaling holds the layer's allowParentIntercept flag, not
                            // the scale state.
                            isScaling = layer.allowParentIntercept;
                            if (isScaling && !layer.gestureHandler.scaleDetector.isInProgress()
                                    && !layer.locked) {


                                boolean vetoY = false;
                                // When edge checking is on, direction 0 with a downward move of 1
                                // or more, or direction 1 with an upward move of 1 or more, lets
                                // the parent take the vertical drag.
                                if (layer.checkEdges) {
                                    int dir = layer.edgeDirection;
                                    if ((dir == 0 && distY >= 1.0F) || (dir == 1 && distY <= -1.0F)) {
                                        vetoY = true;
                                    }
                                }


                                // At an edge the parent may take over the drag
                                int state = layer.edgeState;
                                // Edge state 2 always releases. State 0 releases on a rightward
                                // move of at least 1 and state 1 on a leftward one. If none of
                                // these holds, no request is made and the current intercept
                                // setting stays.
                                if ((state == 2 || (state == 0 && distX >= 1.0F) || (state == 1 && distX <= -1.0F) || vetoY) && parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            } else if (parent != null) {
                                // When intercepting is not allowed, or a scale runs, or the layer
                                // is locked, the parent is told to keep its hands off the stream.
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }

                        lastX = pointerX;
                        lastY = pointerY;

                        VelocityTracker velocityTracker = this.velocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(motionEvent);
                        }

                    }
                }
            } else {
                // UP ends tracking. A fling is considered only if a drag had started, so a tap
                // never flings.
                this.activePointerId = -1;
                if (this.isDragging) {
                    VelocityTracker velocityTracker = this.velocityTracker;
                    if (velocityTracker != null) {
                        try {
                            pointerX = motionEvent.getX(motionEvent.findPointerIndex(-1));
                        } catch (Exception e) {
                            pointerX = motionEvent.getX();
                        }

                        this.lastX = pointerX;

                        try {
                            pointerY = motionEvent.getY(motionEvent.findPointerIndex(this.activePointerId));
                        } catch (Exception e) {
                            pointerY = motionEvent.getY();
                        }

                        this.lastY = pointerY;

                        velocityTracker.addMovement(motionEvent);
                        // 1000 gives velocities in pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        pointerX = velocityTracker.getXVelocity();
                        pointerY = velocityTracker.getYVelocity();
                        // The faster axis decides. With vx -1500 and vy 300 the value is 1500,
                        // which is then compared with the threshold.
                        float velocity = Math.max(Math.abs(pointerX), Math.abs(pointerY));

                        if(velocity >= minFlingVelocity) {

                            BodyAdjustLayer hostLayer = callback.layer;
                            PhotoView photoView = hostLayer.photoView;

                            // Each fling replaces the layer's runnable with a new one built on the
                            // view's context.
                            hostLayer.flingRunnable = hostLayer.new FlingRunnable(photoView.getContext());

                            // The viewport excludes padding, so bounds are measured against the
                            // visible content area.
                            int width = photoView.getWidth() - photoView.getPaddingLeft() - photoView.getPaddingRight();
                            int height = photoView.getHeight() - photoView.getPaddingTop() - photoView.getPaddingBottom();

                            // Velocities are negated because the scroller works in offsets equal
                            // to minus the image's left and top. Dragging right moves the image
                            // right and so lowers that offset.
                            int velocityXInt = (int) -pointerX;
                            int velocityYInt = (int) -pointerY;

                            hostLayer.checkBounds();

                            // The rectangle is the drawable's intrinsic bounds mapped through the
                            // display matrix, giving its on-screen position and size.
                            Matrix matrix = hostLayer.computeDisplayMatrix();

                            RectF rectF = hostLayer.imageRect;
                            Drawable drawable = photoView.getDrawable();
                            if(drawable != null) {
                                rectF.set(0.0F, 0.0F, (float) drawable.getIntrinsicWidth(), (float) drawable.getIntrinsicHeight());
                                matrix.mapRect(rectF);
                            }
                            else {
                                rectF = null;
                            }

                            int startX;
                            int maxX;
                            int startY;
                            int maxY;
                            int minX;
                            int minY;

                            if(rectF != null) {

                                // Example: left -100, image width 1200 and viewport 1000 give
                                // startX 100, minX 0 and maxX 200. An image 800 wide fits, so min,
                                // max and start are all equal and there is no horizontal travel.
                                startX = Math.round(-rectF.left);
                                float widthF = (float)width;
                                if(widthF < rectF.width()) {
                                    maxX = Math.round(rectF.width() - widthF);
                                    minX = 0;
                                } else {
                                    maxX = startX;
                                    minX = startX;
                                }

                                startY = Math.round(-rectF.top);
                                float height2 = (float)height;
                                if(height2 < rectF.height()) {
                                    maxY = Math.round(rectF.height() - height2);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = startY;
                                }

                                // The runnable's last position starts at the fling start, so its
                                // first step can be measured as a delta from there.
                                hostLayer.flingRunnable.lastX = startX;
                                hostLayer.flingRunnable.lastY = startY;

                                // The fling is skipped only when both start positions already
                                // equal their maximum.
                                if(startX != maxX || startY != maxY) {
                                    hostLayer.flingRunnable.scroller.fling(startX, startY, velocityXInt, velocityYInt, minX, maxX, minY, maxY, 0, 0);
                                }
                            }
                            // The runnable is posted whether or not a fling was started on its
                            // scroller, and even with no drawable.
                            photoView.post(hostLayer.flingRunnable);
                        }

                    }
                }

                // The tracker is recycled on every UP, whether or not a fling happened.
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
        } else {
            // DOWN always tracks pointer index 0 and gets a fresh tracker for this gesture.
            this.activePointerId = motionEvent.getPointerId(0);
            this.velocityTracker = VelocityTracker.obtain();
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.addMovement(motionEvent);
            }

            try {
                pointerX = motionEvent.getX(motionEvent.findPointerIndex(this.activePointerId));
            } catch (Exception e) {
                pointerX = motionEvent.getX();
            }

            this.lastX = pointerX;

            try {
                pointerY = motionEvent.getY(motionEvent.findPointerIndex(this.activePointerId));
            } catch (Exception e) {
                pointerY = motionEvent.getY();
            }

            this.lastY = pointerY;
            // Clearing the drag flag makes each new gesture pass the slop test again.
            this.isDragging = false;
        }

    }
}
