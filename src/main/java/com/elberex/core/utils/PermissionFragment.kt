package com.elberex.core.utils

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred

/**
 * A fragment without a view that asks for runtime permissions and completes
 * [completableDeferred] with one result per permission.
 */
class PermissionFragment : Fragment() {

    /** Whether one permission was granted. */
    class PermissionResult(val permission: String, val isGranted: Boolean)

    var completableDeferred: CompletableDeferred<List<PermissionResult>>? = null

    fun request(vararg permissions: String) {
        requestPermissions(arrayOf(*permissions), REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        completableDeferred?.complete(permissions.mapIndexed { i, permission ->
            PermissionResult(permission, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
        })
    }

    companion object {
        private const val REQUEST_CODE = 42

        fun newInstance() = PermissionFragment()
    }
}
