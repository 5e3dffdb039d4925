/*
 * Supplies task rows to the list, builds each row view in code and wraps it in a TaskHolder with
 * the click listener. It can select a row by its IdComponent id and requests the next page through
 * the given OnDownScrollListener whenever the last row binds.
 */
package com.elberex.tasks.screens.tasks.adapter

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.dp
import com.elberex.core.experemental.view.DslR
import com.elberex.core.experemental.view.frame
import com.elberex.core.experemental.view.materialView
import com.elberex.core.experemental.view.status
import com.elberex.core.experemental.view.text
import com.elberex.core.experemental.view.titleTextHigh
import com.elberex.core.experemental.view.verticalArrow
import com.elberex.core.services.OnDownScrollListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class TasksAdapter(
        private val clickListener: OnComponentClickListener,
        private val downScrollListener: OnDownScrollListener
) : ComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: Presenter<*, *, *, *>): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> {
        // The type argument is ignored, so every row gets this layout; TaskHolder finds views by
        // DslR.id.status, R.id.title and R.id.text, so the built views must carry those ids.
        return TaskHolder(
                parent.frame {
                    materialView {
                        left {
                            paddingLeft(parent.dp(16f))
                        }
                        middle {
                            paddingTop(parent.dp(12f))
                            status {
                                id = DslR.id.status
                                status = StatusMaterial.NEW
                            }
                            titleTextHigh {
                                paddingTop(parent.dp(4f))
                                // Title stays to one line and the text below to two.
                                maxLines = 1
                            }
                            text {
                                paddingTop(parent.dp(4f))
                                paddingBottom(parent.dp(16f))
                                maxLines = 2
                            }
                        }
                        right {
                            verticalArrow()
                        }
                    }
                }, clickListener
        )
    }

    fun setSelectedById(id: Int) {
        // Picks the first item with a matching IdComponent id, so with duplicate ids only the
        // first is selected; items without IdComponent never match, and no match changes nothing.
        this.items.firstOrNull { (it.data[IdComponent::class.java] as? IdComponent)?.id == id }?.let {
            setSelected(it)
        }
    }

    override fun onBindViewHolder(holder: ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Binding the last item asks for the next page
        if (position == itemCount - 1) {
            // With 20 rows this fires when position 19 binds, and again on each rebind of that
            // row, so the listener may be called more than once for the same page end.
            downScrollListener.onScrollIsDown()
        }
    }
}
