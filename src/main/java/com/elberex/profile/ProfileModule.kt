/*
 * Ties the profile module into the module framework through its id, its extra dependencies and its
 * start hook. In beforeStart, any stored arguments go to the router, which opens the tab they
 * name. When ModuleArgumentsFactory returns null, for example for an unknown tab name, the router
 * is left alone.
 */
package com.elberex.profile

import android.content.Context
import com.elberex.core.events.AppEventBus
import com.elberex.core.module.ElberexModule
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.feather.Provides
import com.elberex.profile.utils.IResourceManager
import com.elberex.profile.utils.ResourceManager
import com.elberex.screens.android.di.AppContext
import com.elberex.screens.assembly.Assembly
import com.elberex.screens.assembly.DependencyContainer

/**
 * The user's profile (id [MODULE_ID]); started with arguments, it opens the tab they name.
 */
class ProfileModule(
    router: ProfileAndroidRouter,
    assembly: Assembly,
    eventBus: AppEventBus
) : ElberexModule<ProfileAndroidRouter, ProfileModuleArguments>(router, assembly, eventBus) {

    override fun getId(): Int = MODULE_ID

    override fun build() {
    }

    override fun beforeStart() {
        super.beforeStart()
        arguments?.let { router.handleModuleArguments(it) }
    }

    /**
     * Registers a ResourceManager built from the app context, handed out as IResourceManager.
     */
    override fun getDependencies(): DependencyContainer = object : DependencyContainer {
        @Provides
        fun provideResourceManager(@AppContext context: Context): IResourceManager = ResourceManager(context)
    }

    companion object {
        /**
         * Must stay a const, because Java code uses it as a switch case label.
         */
        const val MODULE_ID = 43786
    }
}
