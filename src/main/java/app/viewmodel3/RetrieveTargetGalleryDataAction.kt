/*
 * Selects one gallery directory by index and publishes it as the current gallery details.
 */
package app.viewmodel3

class RetrieveTargetGalleryDataAction(val viewModel: GalleryViewModel, val directory: Int) {

    fun invoke() {
        // 获取所有图像目录
        val allDirs = viewModel.directories.value ?: return
        // 检查目录列表是否为空或者没有相册目录
        allDirs.galleryDirectories?.takeIf { it.isNotEmpty() }?.also {
            // With three directories, index 3 leaves selectedGallery unchanged, as do missing or
            // empty directory data.
            if (it.size > directory) {
                // 更新当前选定的相册详情状态
                viewModel.selectedGallery.value = GalleryViewModel.GalleryDetailsWrapper(it[directory])
            }
        }
    }

}
