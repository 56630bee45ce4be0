package app.repository

/**
 * Declares no members of its own. Everything comes from bf.a_2.
 */
class MediaRepository : bf.a_2()
