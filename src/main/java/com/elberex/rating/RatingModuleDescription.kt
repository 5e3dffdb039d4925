/*
 * The drawer item for the rating module: its title and icon come from the app's resources, and its
 * id and name are RatingModule's own constants.
 */
package com.elberex.rating

import android.content.Context
import com.elberex.R
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * The drawer item of RatingModule.
 */
class RatingModuleDescription @Inject constructor(
    @AppContext context: Context,
    configurationManager: ConfigurationManager
) : ElberexModuleDescription(context, configurationManager, null) {

    override val defaultTitle: String
        get() = context.getString(R.string.drawer_achievements)
    override val drawable: Int
        get() = R.drawable.ic_drawer_achievements
    /**
     * Reads the same constant that RatingModule.getId returns, so this item and the module it
     * describes share one id.
     */
    override val id: Int
        get() = RatingModule.MODULE_ID
    /**
     * The link name "achievements", not the word rating.
     */
    override val moduleName: String
        get() = RatingModule.LINK
}
