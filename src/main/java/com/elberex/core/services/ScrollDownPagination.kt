package com.elberex.core.services

/**
 * Asks for the next page each time the list is scrolled to its end: one page at a time, and none
 * after the last. [reset] starts again from page 1.
 */
class ScrollDownPagination(private val listener: OnRequestPageListener) : OnDownScrollListener {

    private var page = 0
    private var loading = false
    private var lastPageLoaded = false

    override fun onScrollIsDown() {
        if (loading || lastPageLoaded) return
        loading = true
        val next = page + 1
        listener.onLoadPage(next) { isLastPage ->
            page = next
            lastPageLoaded = isLastPage
            loading = false
        }
    }

    fun reset() {
        page = 0
        loading = false
        lastPageLoaded = false
    }
}
