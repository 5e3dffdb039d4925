/*
 * Requests Android runtime permissions from a coroutine by adding a PermissionFragment to the
 * activity's support fragment manager, giving it a fresh CompletableDeferred, starting the request
 * and suspending until that deferred completes. The call returns true only if every result entry
 * reports isGranted.
 */
package com.elberex.core.utils

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CompletableDeferred

class PermissionRequest(val activity: Activity) {

    suspend fun request(vararg permissions: String): Boolean {
        // An empty request succeeds at once and never touches the fragment manager.
        if (permissions.isEmpty()) return true
        val fragment = PermissionFragment.newInstance()
        addFragment(fragment)
        fragment.completableDeferred = CompletableDeferred()
        fragment.request(*permissions)
        return fragment.completableDeferred?.await()?.all { it.isGranted } ?: false
    }

    private fun addFragment(fragment: PermissionFragment) {
        val fragmentManager = when (activity) {
            is AppCompatActivity -> activity.supportFragmentManager
            is FragmentActivity -> activity.supportFragmentManager
            else -> throw IllegalArgumentException("supportFragmentManager required")
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        if (fragment.isAdded) {
            fragmentTransaction.detach(fragment)
        }
        // commitNow runs the transaction synchronously, so the fragment is added before request is
        // called on it.
        fragmentTransaction.add(fragment, PermissionFragment::class.java.simpleName).commitNow()
    }
}
