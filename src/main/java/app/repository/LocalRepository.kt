package app.repository

import com.syderex.lorrovia.data.local.AppDatabase

class LocalRepository( appDb: AppDatabase) {
    /**
     * This is the same soundDao that ContactRepository reads.
     */
    private val appDao = appDb.soundDao
}
