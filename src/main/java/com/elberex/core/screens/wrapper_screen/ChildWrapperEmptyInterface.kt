package com.elberex.core.screens.wrapper_screen

/**
 * A wrapped screen's presenter that can tell its wrapper it has nothing to show.
 */
interface ChildWrapperEmptyInterface {

    var listener: EmptyWrapperListener?

    fun onEmpty() {
        listener?.onChildEmpty()
    }
}
