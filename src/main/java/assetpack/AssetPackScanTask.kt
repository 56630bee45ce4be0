/*
 * Scans installed pack directories, keeps those that have an assets subdirectory, reads stored
 * info for each, and requests states for them from the AssetPackService. Two listeners are then
 * queued on the returned task, each followed by notifyListeners: first a StorageTaskCallback on
 * the storage, then a TaskListener. An IOException ends the scan early, but the packs found so far
 * are still sent.
 */
package assetpack

import callbacks.StorageTaskCallback
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import tasks.TaskListener
import tasks.TaskListenerExecutor

internal class AssetPackScanTask(private val owner: AssetPackScanner) : Runnable {
  override fun run() {
    val packStates = owner.serviceProvider.get() as AssetPackService
    val assetPackPaths: HashMap<String, AssetPackLocation> = HashMap()
    val logger = AssetPackStorage.logger
    try {
      val splitPaths = owner.storage.listPackDirectories()
      for (packFile in splitPaths) {
        // A null path skips the pack without a warning; a path with no assets directory logs a
        // warning.
        val packPath: String? = owner.storage.getPackPath(packFile.name)

        val assetPack: AssetPackLocation? =
          if (packPath != null) {
            val assetsDir = File(packPath, "assets")
            if (assetsDir.isDirectory) {
              AssetPackLocation(
                0,
                packPath,
                assetsDir.canonicalPath,
              )
            } else {
              logger.warn("Failed to find assets directory: %s", assetsDir)
              null
            }
          } else null

        if (assetPack != null) {
          assetPackPaths[packFile.name] = assetPack
        }
      }
    } catch (e: IOException) {
      logger.warn("Could not process directory while scanning installed packs: %s", e)
    }
    val availableStates = HashMap<String, Any?>()
    // Only packs that passed the directory check get an info entry.
    for (packName in assetPackPaths.keys) {
      availableStates[packName] = owner.storage.getPackInfo(packName)
    }

    val statesTask = packStates.requestStates(availableStates)
    statesTask.listenerQueue.add(
      TaskListenerExecutor(
        owner.executorProvider.get() as Executor,
        StorageTaskCallback(owner.storage, 2),
      )
    )
    statesTask.notifyListeners()
    statesTask.listenerQueue.add(
      TaskListener(owner.executorProvider.get() as Executor, kotlin.jvm.internal.k_2.c)
    )
    statesTask.notifyListeners()
  }
}
