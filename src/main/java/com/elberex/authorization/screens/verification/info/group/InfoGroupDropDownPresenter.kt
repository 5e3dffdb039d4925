package com.elberex.authorization.screens.verification.info.group

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.ComponentHolder
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the groups of one kind (within the parent group, if given); the group tapped becomes the
 * info step's choice for that kind, and the screen closes.
 */
class InfoGroupDropDownPresenter @Inject constructor(
    private val repository: InfoGroupDropDownRepository
) : Presenter<AuthRouter, InfoGroupDropDownView, InfoRegionDropDownInteractor, InfoGroupDropDownArguments>(),
    CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private val adapter = GroupAdapter { onGroupClick(it) }

    override fun viewCreated() {
        super.viewCreated()
        setTitle(arguments.entityName)
        adapter.presenter = this
        view.recyclerView.adapter = adapter
        launch {
            view.fadeInProgress()
            try {
                val items = withContext(Dispatchers.IO) {
                    interactor.getItems(arguments.type, arguments.selected, 1, "")
                }
                adapter.setItems(items.first)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            view.fadeOutProgress()
        }
    }

    private fun onGroupClick(item: ComponentData) {
        val id = (item.data[IdComponent::class.java] as? IdComponent)?.id ?: return
        val name = (item.data[TitleComponent::class.java] as? TitleComponent)?.title ?: ""
        repository.save(arguments.type, listOf(id to name))
        back()
    }

    override fun destroy() {
        super.destroy()
        cancel()
    }

    /**
     * One row per group: its name.
     */
    private class GroupAdapter(private val onClick: (ComponentData) -> Unit) : ComponentAdapter() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            type: Int,
            presenter: Presenter<*, *, *, *>
        ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> =
            GroupHolder(parent.inflateView(R.layout.item_title), onClick)
    }

    private class GroupHolder(itemView: View, onClick: (ComponentData) -> Unit) : ComponentHolder(itemView) {

        init {
            itemView.setOnClickListener { actualData?.let(onClick) }
        }

        override fun refreshState(actualData: ComponentData) {
            (itemView as TextView).text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
        }
    }
}
