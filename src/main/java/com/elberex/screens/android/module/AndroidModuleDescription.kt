package com.elberex.screens.android.module

/**
 * How a module shows in a container's menu.
 */
interface AndroidModuleDescription {
    val id: Int
}
