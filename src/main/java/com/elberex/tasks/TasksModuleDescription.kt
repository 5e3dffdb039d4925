/*
 * Describes the tasks module to the app: its title comes from a string resource, its icon is the
 * drawer drawable, and its id and name are read from TasksModule constants so they always match
 * the module. The injected constructor passes a null counter provider to the base class, while the
 * second constructor supplies one explicitly.
 */
package com.elberex.tasks

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

class TasksModuleDescription : ElberexModuleDescription {

    @Inject
    constructor(
            @AppContext context: Context,
            configurationManager: ConfigurationManager
            ) : super(
        context,
        configurationManager,
        null
    )

    /**
     * Used when the caller supplies a NewMaterialCounterProvider; the injected constructor above
     * passes null instead.
     */
    constructor(
            @AppContext context: Context,
            configurationManager: ConfigurationManager,
            provider: NewMaterialCounterProvider
            ) : super(
        context,
        configurationManager,
        provider
    )

    override val defaultTitle: String
        get() = context.getString(R.string.tasks_section_title)
    override val drawable: Int
        get() = R.drawable.ic_drawer_tasks
    override val id: Int
        get() = TasksModule.MODULE_ID
    override val moduleName: String
        get() = TasksModule.LINK_TASKS
}
