package app.repository

import app.content.SolraLin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// puts an ad placeholder before every fifth effect after the first
fun insertAds(
    items: List<SolraLin>
): Flow<List<SolraLin>> = flow {
    val list = ArrayList<SolraLin>()
    items.forEachIndexed { index, effect ->
        if (index != 0 && index % 5 == 0) {
            list.add(
                SolraLin(
                    name = "ads_prank_effect"
                )
            )
        }
        list.add(
            effect
        )
    }
    emit(list)
}
