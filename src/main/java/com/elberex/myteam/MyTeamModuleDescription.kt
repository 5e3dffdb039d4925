package com.elberex.myteam

import android.content.Context
import com.elberex.R
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * The drawer item of MyTeamModule.
 */
class MyTeamModuleDescription @Inject constructor(
    @AppContext context: Context,
    configurationManager: ConfigurationManager
) : ElberexModuleDescription(context, configurationManager, null) {

    override val defaultTitle: String
        get() = context.getString(R.string.drawer_team)
    override val drawable: Int
        get() = R.drawable.ic_drawer_team
    override val id: Int
        get() = MyTeamModule.MODULE_ID
    /**
     * The configuration key of the team module (MainModule adds it for "team").
     */
    override val moduleName: String
        get() = "team"
}
