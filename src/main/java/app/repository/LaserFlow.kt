/*
 * Emits one drawable id: the plain laser icon when the laser is disabled, otherwise the chosen
 * colour's drawable.
 */
package app.repository

import app.content.ColorLaser
import com.syderex.lorrovia.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun LaserColorProvider.laserFlow(enableLaser: Boolean, laser: ColorLaser): Flow<Int> = flow {
    emit(if (!enableLaser) R.drawable.ic_laser else laser.sourceLaser)
    }
