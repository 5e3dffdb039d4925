/*
 * Turns the network InfoNetworkModel into the entities stored in InfoDatabaseModel. It mirrors
 * InfoDatabaseToSendMapper. Ids for "new" items are wrapped into entities, view dates are copied
 * across field by field, and favorite values go back to Boolean through toBoolean. Each input list
 * gives one output list of the same length and order.
 */
package com.elberex.info.services.repo

import com.elberex.core.services.repository.Mapper
import com.elberex.core.toBoolean
import com.elberex.info.data.local.InfoCategoryIsNew
import com.elberex.info.data.local.InfoCategoryViewDate
import com.elberex.info.data.local.InfoMaterialIsFavorite
import com.elberex.info.data.local.InfoMaterialIsNew
import com.elberex.info.data.local.InfoMaterialViewDate

class InfoNetworkToDatabaseMapper : Mapper<InfoNetworkModel, InfoDatabaseModel> {
    override fun map(from: InfoNetworkModel): InfoDatabaseModel {

        // Each "new" id is converted with toInt before it is wrapped.
        val categoriesIsNew = from.categoriesIsNewId.map {
            InfoCategoryIsNew(
                    id = it.toInt()
            )
        }
        val categoriesViewDate = from.categoriesViewDate.map {
            InfoCategoryViewDate(
                    id = it.id,
                    viewDate = it.viewDate
            )
        }
        val materialsIsNew = from.materialsIsNewId.map {
            InfoMaterialIsNew(
                    id = it.toInt()
            )
        }
        // toBoolean undoes the toInt conversion that the send mapper applies to isFavorite.
        val materialsIsFavorite = from.materialsIsFavorite.map {
            InfoMaterialIsFavorite(
                    id = it.id,
                    isFavorite = it.isFavorite.toBoolean()
            )
        }
        val materialsViewDate = from.materialsViewDate.map {
            InfoMaterialViewDate(
                    id = it.id,
                    viewDate = it.viewDate
            )
        }

        // The arguments are positional, so their order has to match the InfoDatabaseModel
        // constructor.
        return InfoDatabaseModel(
                categoriesIsNew,
                categoriesViewDate,
                materialsIsNew,
                materialsIsFavorite,
                materialsViewDate
        )
    }
}
