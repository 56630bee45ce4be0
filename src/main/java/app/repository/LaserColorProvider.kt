/*
 * Holds the fixed laser colour choices: the first entry is selected and keeps its defaults, and
 * each of the other three pairs a drawable with a hex colour.
 */
package app.repository

import app.content.ColorLaser
import com.syderex.lorrovia.R

class LaserColorProvider(){
    val colors = arrayListOf(
        ColorLaser(selected = true),
        ColorLaser(sourceLaser = R.drawable.ic_laser_blue, color = "#11F1FF"),
        ColorLaser(sourceLaser = R.drawable.ic_laser_yellow, color = "#FFF800"),
        ColorLaser(sourceLaser = R.drawable.ic_laser_purple, color = "#FF0A80"),
    )
}
