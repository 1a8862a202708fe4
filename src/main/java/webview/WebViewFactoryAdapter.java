/*
 * Wraps one of two objects in target: a listener list built by the no-argument constructor, or a
 * WebViewProviderFactoryBoundaryInterface given to the other constructor. getSupportedFeatures,
 * createWebView, getDropDataProvider and getStatics forward to the factory, and the last three
 * cast its results to boundary interfaces. destroyListeners and dispatchEvent walk the list. A
 * method used on the other kind of target fails with ClassCastException.
 */
package webview;

import android.webkit.WebView;

import webkit.PortraitInitReference;

import java.util.ArrayList;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import app.sticker.item.BoundItem;
import graphics.item.BaseItem;
import listener.DispatchListener;

public final class WebViewFactoryAdapter implements PortraitInitReference {
    // Either a list of listeners or the boundary factory, depending on the constructor used.
    public final Object target;

    /**
     * Starts with an empty list; the factory-forwarding methods cannot be used on an instance
     * built this way.
     */
    public WebViewFactoryAdapter() {
        this.target = new ArrayList();
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    /**
     * Walks the list from its last index to 0 and releases each non-null DispatchListener; entries
     * remain in the list.
     */
    public void destroyListeners(BoundItem boundItem) {
        for (int i = ((ArrayList) this.target).size() - 1; i >= 0; i--) {
            DispatchListener dispatchListener = (DispatchListener) ((ArrayList) this.target).get(i);
            if (dispatchListener != null) {
                dispatchListener.release();
            }
        }
    }

    /**
     * Passes baseItem and flag to each non-null listener, from the last index down to 0.
     */
    public void dispatchEvent(BaseItem baseItem, boolean flag) {
        for (int i = ((ArrayList) this.target).size() - 1; i >= 0; i--) {
            DispatchListener dispatchListener = (DispatchListener) ((ArrayList) this.target).get(i);
            if (dispatchListener != null) {
                dispatchListener.onEvent(baseItem, flag);
            }
        }
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The factory's raw result is passed through BoundaryInterfaceReflectionUtil.castToSuppLibClass together with the boundary
        // interface it is returned as.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    @Override
    public DropDataContentProviderBoundaryInterface getDropDataProvider() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(DropDataContentProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getDropDataProvider());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    /**
     * Holds the factory; destroyListeners and dispatchEvent cannot be used on an instance built
     * this way.
     */
    public WebViewFactoryAdapter(WebViewProviderFactoryBoundaryInterface webViewProviderFactoryBoundaryInterface) {
        this.target = webViewProviderFactoryBoundaryInterface;
    }

}
