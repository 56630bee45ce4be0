/*
 * Runnable that, once the camera provider is available, builds a preview use case and feeds it the
 * fragment's cameraPreview surface. It then binds the front camera to the fragment's view
 * lifecycle, so CameraX stops it when that view is destroyed.
 */
package com.syderex.lorrovia.ui.calling

import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import assetpack.PermissionChecker
import com.google.common.util.concurrent.ListenableFuture

/**
 * Binds the front camera preview once the provider future completes (case 3 of the
 * androidx/browser/trusted/g_2 dispatcher).
 */
class CameraPreviewBinder(
    private val future: ListenableFuture<ProcessCameraProvider>,
    private val _frag: CallingFragment
) : Runnable {
    override fun run() {
        try {
            // get() blocks until the provider is ready; any failure is printed and leaves
            // the preview unbound.
            val cameraProvider = future.get()
            val preview = Preview.Builder()
                .build()

            // binding!! throws when the fragment's view is gone; the catch below takes that too,
            // so nothing is bound.
            preview.setSurfaceProvider(_frag.binding!!.cameraPreview.surfaceProvider)
            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            // Everything is unbound first so no earlier use case stays attached. Binding
            // then needs an attached fragment and the camera permission; without them the
            // camera stays off.
            cameraProvider.unbindAll()
            val context = _frag.context
            if (context != null && PermissionChecker.hasPermissions(context, listOf("android.permission.CAMERA"))) {
                // Binding to viewLifecycleOwner rather than the fragment ties the camera to the
                // view's life, not the fragment's.
                cameraProvider.bindToLifecycle(
                    _frag.viewLifecycleOwner,
                    cameraSelector, preview
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
