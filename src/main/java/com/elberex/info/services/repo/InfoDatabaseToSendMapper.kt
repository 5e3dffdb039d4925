/*
 * Turns locally stored view dates, favorite flags and "new" markers into InfoNetworkModel for
 * sending. Each list is mapped item by item. Favorite flags become integers through toInt, and the
 * "new" lists shrink down to their ids.
 */
package com.elberex.info.services.repo

import com.elberex.core.services.repository.Mapper
import com.elberex.core.toInt
import com.elberex.info.data.requests.send.MaterialFavoriteDto
import com.elberex.info.data.requests.send.ViewInfoDto

class InfoDatabaseToSendMapper : Mapper<InfoDatabaseModel, InfoNetworkModel> {
    override fun map(from: InfoDatabaseModel): InfoNetworkModel {

        val categoriesViewDate: List<ViewInfoDto> = from.categoriesViewDate.map {
            ViewInfoDto(
                    id = it.id,
                    viewDate = it.viewDate
            )
        }
        val materialsViewDate: List<ViewInfoDto> = from.materialsViewDate.map {
            ViewInfoDto(
                    id = it.id,
                    viewDate = it.viewDate
            )
        }
        val materialsIsFavorite: List<MaterialFavoriteDto> = from.materialsIsFavorite.map {
            MaterialFavoriteDto(
                    id = it.id,
                    isFavorite = it.isFavorite.toInt()
            )
        }
        // Only ids are sent for the "new" lists.
        val materialsIsNew: List<Int> = from.materialsIsNew.map { it.id }
        val categoriesIsNew: List<Int> = from.categoriesIsNew.map { it.id }

        // The arguments are positional, so their order has to match the InfoNetworkModel
        // constructor.
        return InfoNetworkModel(
                categoriesViewDate,
                materialsViewDate,
                materialsIsFavorite,
                categoriesIsNew,
                materialsIsNew
        )
    }
}
