package app.repository

import app.content.ColorLaser
import com.syderex.lorrovia.R

class LaserColorProvider(){
    /**
     * Index 0 is the positional entry. The three coloured entries follow with their hex values.
     */
    val colors = arrayListOf(
        ColorLaser(true, 0, null, 3),
        ColorLaser(variantSource = R.drawable.ic_laser_blue, value = "#11F1FF"),
        ColorLaser(variantSource = R.drawable.ic_laser_yellow, value = "#FFF800"),
        ColorLaser(variantSource = R.drawable.ic_laser_purple, value = "#FF0A80"),
    )
}
