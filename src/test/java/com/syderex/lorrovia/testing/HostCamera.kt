/*
 * Registers one back-facing camera, with id "0", on Robolectric's CameraManager shadow. It builds
 * characteristics through their shadow: facing, hardware level, a sensor orientation of 90
 * degrees, capabilities and a stream configuration map. It then hands them to ShadowCameraManager.
 * Calling it more than once is harmless, since it returns early once any camera id is listed.
 */
package com.syderex.lorrovia.testing

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * The device's camera for tests: one back camera declared on Robolectric's CameraManager, so the
 * app's real CameraX (camera2) calls find, open and bind it. CameraX reads its config from the
 * manifest's MetadataHolderService entry, as on a device.
 */
object HostCamera {
    fun installBackCamera() {
        val cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        if (cameras.cameraIdList.isNotEmpty()) return
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(0))
        // Internal formats: 33 BLOB (JPEG), 34 IMPLEMENTATION_DEFINED (PRIVATE/preview), 35 YUV_420_888.
        val map = StreamConfigurationMapBuilder.newBuilder()
        // Every size is declared for all three formats, so the map holds 4 × 3 = 12 output
        // entries, from 1920×1080 down to 320×240.
        for (size in listOf(Size(1920, 1080), Size(1280, 720), Size(640, 480), Size(320, 240))) {
            map.addOutputSize(33, size).addOutputSize(34, size).addOutputSize(35, size)
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)
        // The characteristics object, not its shadow, is registered; the values set through the
        // shadow are read back from it.
        Shadow.extract<ShadowCameraManager>(manager).addCamera("0", characteristics)
    }
}
