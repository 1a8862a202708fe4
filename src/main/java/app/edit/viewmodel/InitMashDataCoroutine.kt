/*
 * Makes sure the shared reshape mesh exists and releases the matting and removal model stores,
 * then runs the reshape on a copy of the mesh vertices. The mesh arrays are built from a 100×100
 * native mesh only when either one is missing. The model stores are released on every call.
 * dialogState is posted false before the mesh is built and true after the reshape.
 */
package app.edit.viewmodel

import app.image.ImageUtils
import logging.Logger2
import meshdata.MeshDataUtils
import com.google.android.play.core.integrity.ReshapeMeshData
import com.taltenia.libshottools.JniHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initMashData(viewModel: ReshapeViewModel) {
    withContext(Dispatchers.IO) {
        // Skipped when both arrays already exist, so the native mesh is created only once.
        if (ReshapeMeshData.meshVertices == null || ReshapeMeshData.meshTexCoords == null) {
            Logger2.log(4, "ReshapeViewModel", " initMashData start")
            viewModel.dialogState.postValue(false)
            Logger2.d("ReshapeConfig", " is lowDevice false")
            val createReshapeMesh = JniHandler.createReshapeMesh(100, 100, 0f)
            val printMesh = MeshDataUtils.getVertices(createReshapeMesh)
            val currentMesh = ReshapeMeshData.meshVertices
            // A new array is allocated only when there is none or its size differs; otherwise the
            // existing array is reused.
            if (currentMesh == null || currentMesh.size != printMesh.size) {
                ReshapeMeshData.meshVertices = FloatArray(printMesh.size)
                System.arraycopy(printMesh, 0, ReshapeMeshData.meshVertices, 0, printMesh.size)
            }

            val printMainMesh = MeshDataUtils.getTexCoords(createReshapeMesh)
            val currentMainMesh = ReshapeMeshData.meshTexCoords
            if (currentMainMesh == null || currentMainMesh.size != printMainMesh.size) {
                ReshapeMeshData.meshTexCoords = FloatArray(printMainMesh.size)
                System.arraycopy(printMainMesh, 0, ReshapeMeshData.meshTexCoords, 0, printMainMesh.size)
            }
            Logger2.log(4, "ReshapeViewModel", " initMashData finish")
        }
        // Runs even when the mesh already existed. It releases the engines and marks both stores
        // not ready.
        val matting = viewModel.modelLoader.modelStore
        ImageUtils.recycleBitmap(matting.mattingMask)
        matting.mattingMask = null
        matting.matchingEngine.matting?.release()
        matting.ready = false
        val renderer = viewModel.modelLoader.removeModelStore
        renderer.engine.release()
        renderer.ready = false
    }
    // The mesh is copied into a new array, so runReshape works on its own copy rather than the
    // shared ReshapeMeshData.meshVertices. This step runs on the caller's dispatcher, outside the IO block.
    val mash = FloatArray(120000)
    val meshData = ReshapeMeshData.meshVertices
    if (meshData != null) {
        System.arraycopy(meshData, 0, mash, 0, 120000)
    }

    // Called after the IO block ends, so the mesh and stores are prepared before the reshape.
    viewModel.runReshape(mash, true)
    viewModel.dialogState.postValue(true)
}
