/*
 * Serves both as a component factory, passing the stored Qualified and the container to
 * RemoteConfigRegistrar.a, and as the click listener for sticker items. A click in a ready sticker
 * list moves the spacing to the clicked cell and, for the pack selected in the type adapter,
 * either adds the sticker layer when the pack is downloaded or starts downloading it. The download
 * path sets the pack's progress to 0, notifies the tracker's listeners, makes sure the folder
 * exists and enqueues a ManagedDownloadTask with the URL, zip path, folder and MD5.
 */
package app.ui.edit;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.ralriza.DownloadStateTracker;
import app.ralriza.DownloadManager;
import app.ralriza.ManagedDownloadTask;
import app.ralriza.StickerPackInfoLoader;
import app.collections.ListUtils2;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import app.editor.adapter.StickerInfoAdapter;
import app.editor.adapter.StickerTypeAdapter;
import app.image.ColorUtils;
import app.util2.AppLogger;
import app.locale.LocaleUtils;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.server.ApiFactory;
import com.alnolix.midaza.server.AppPaths;
import com.alnolix.midaza.utils.NewFeatureManager;
import com.alnolix.midaza.utils.normal.ToastHelper;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;
import explore.config.StickerBean;
import explore.config.StickerInfo;
import java.io.File;
import java.util.ArrayList;
import midaza.bodyeditor.faceapp.R;

public final class StickerDownloadListener implements BaseQuickAdapter.OnItemClickListener, ComponentFactory {
    /**
     * Holds a Qualified when used as a factory and a StickerListFragment when used as a click
     * listener.
     */
    public final Object target;

    public StickerDownloadListener(Object target) {
        this.target = target;
    }

    @Override // app.components.ComponentFactory
    public Object create(ComponentContainer container) {
        return RemoteConfigRegistrar.a((Qualified) this.target, container);
    }

    @Override // app.adapter.BaseListAdapter.OnItemClickListener
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        StickerListFragment stickerListFragment = (StickerListFragment) this.target;
        // Clicks before the list is ready or before the type adapter exists are dropped.
        if (stickerListFragment.isReadyToDismiss() && stickerListFragment.getStickerTypeAdapter() != null) {
            StickerInfoAdapter stickerInfoAdapter = stickerListFragment.getTypeSelectionState();
            if (stickerInfoAdapter != null) {
                stickerInfoAdapter.setSpacing(position);
            }
            // The clicked sticker and the selected pack are looked up separately, and both must
            // exist.
            StickerBean stickerBean = (StickerBean) ListUtils2.get(position, adapter.getItems());
            if (stickerBean != null) {
                StickerTypeAdapter stickerTypeAdapter = stickerListFragment.getStickerTypeAdapter();
                if (stickerTypeAdapter != null) {
                    int selectedPosition = stickerTypeAdapter.getSelectedPosition();
                    StickerInfo stickerInfo = ListUtils2.get(selectedPosition, stickerTypeAdapter.getItems());
                    if (stickerInfo != null) {
                        // A downloaded pack adds the layer at once; everything below runs only for
                        // packs still to fetch.
                        if (StickerPackInfoLoader.isDownloaded(stickerInfo)) {
                            stickerListFragment.addStickerLayer(stickerInfo, stickerBean);
                            return;
                        }
                        // The new-feature marker for this pack is dismissed as soon as a download
                        // is requested.
                        NewFeatureManager.getInstance().dismissFeatureWithTime(stickerInfo.getUpdateTimestamp(), stickerInfo.getPackageId());
                        StickerTypeAdapter stickerTypeAdapter2 = stickerListFragment.getStickerTypeAdapter();
                        if (stickerTypeAdapter2 != null) {
                            int previousPosition = stickerTypeAdapter2.getSelectedPosition();
                            stickerTypeAdapter2.setSelectedPosition(selectedPosition);
                            // A negative position is not notified.
                            if (selectedPosition >= 0) {
                                stickerTypeAdapter2.notifyItemChanged(selectedPosition);
                            }
                            stickerTypeAdapter2.notifyItemChanged(previousPosition);
                        }
                        // The first connectivity check, against the fragment context, only shows a
                        // toast when offline.
                        if (!ColorUtils.isNetworkConnected(stickerListFragment.getAppContext())) {
                            ToastHelper.showToast(stickerListFragment.getString(R.string.no_network));
                            return;
                        }
                        stickerListFragment.hideDownloadingAnimation();
                        DownloadManager downloader = stickerListFragment.getStickerViewModel().getDownloader().getStorage();
                        // The second check, against the application context, also clears the
                        // pack's failed state before returning.
                        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
                            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network));
                            downloader.state.removeFailed(stickerInfo.getPackageId());
                            return;
                        }
                        DownloadStateTracker stateTracker = downloader.state;
                        String packageId = stickerInfo.getPackageId();
                        stateTracker.progressMap.put(packageId, 0);
                        // Listeners are notified from a copy of the list, so one that unregisters
                        // in onStart does not disturb the loop; null entries are skipped.
                        for (DownloadStateTracker.DownloadListener listener : new ArrayList<>(stateTracker.listeners)) {
                            if (listener != null) {
                                listener.onStart(packageId);
                            }
                        }
                        Context context = downloader.context;
                        String folderPath = AppPaths.getNewStickerPath(context, stickerInfo.getName());
                        File folder = new File(folderPath);
                        // The folder for this sticker name, with any missing parents, is created
                        // when absent.
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        String downloadUrl = stickerInfo.getResourcePath();
                        File zipFile = new File(folder, "/.zip");
                        AppLogger.log("RemoteStickerDownloader", "downPackage: " + downloadUrl);
                        // enqueue hands the request off without waiting; ManagedDownloadTask
                        // receives the result together with the zip path, extraction folder and
                        // the pack's MD5.
                        ApiFactory.getService(context).downloadFile(downloadUrl)
                                .enqueue(new ManagedDownloadTask(downloader, downloader.context, downloadUrl, zipFile.getPath(), folder.getPath(), stickerInfo.getMd5(), stickerInfo));
                    }
                }
            }
        }
    }
}
