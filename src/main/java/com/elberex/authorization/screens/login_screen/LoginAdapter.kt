/*
 * Maps each ComponentData item of the login list to a row type and builds the matching holder.
 * getItemViewType picks the type from marker components in the item's data. onCreateViewHolder
 * turns that type into a title, delimiter, provider, login/password or empty holder. Provider taps
 * go to the OnComponentClickListener and login-row actions go to the LoginActionsListener. Each
 * new login holder is announced so the view can feed it credentials.
 */
package com.elberex.authorization.screens.login_screen

import android.view.ViewGroup

import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsDelimiter
import com.elberex.core.data.IsMoreComponent
import com.elberex.core.data.IsTitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

internal class LoginAdapter(
    private val listener: OnComponentClickListener,
    private val loginActionsListener: LoginActionsListener,
    private val listenerNotifyCredentionalsCreated: NotifyCreateCredentionalsListener
) : ComponentAdapter(),
    MoreClickListener {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: Presenter<*, *, *, *>
    ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> {

        val viewHolder = when (type) {
            TITLE -> {
                TitleViewHolder(parent.inflateView(R.layout.item_title))
            }

            DELIMITER -> {
                DelimiterViewHolder(parent.inflateView(R.layout.item_delimiter_or))
            }

            OAUTH2 -> {
                AuthViewHolder(parent.inflateView(R.layout.item_oauth), listener)
            }

            LOGIN_PASSWORD -> {
                val holder = LoginPasswordViewHolder(parent.inflateView(R.layout.item_login_password), loginActionsListener)
                // This is called for every new login holder, and the receiving view keeps only the
                // first one.
                listenerNotifyCredentionalsCreated.onNotify(holder)
                holder
            }

            else -> {
                // MORE also ends up here, since it has no branch of its own.
                EmptyViewHolder(parent.inflateView(R.layout.item_empty))
            }
        }

        // This is an unchecked cast: every holder built above is treated as a holder of
        // ComponentData.
        return viewHolder as ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Markers are checked in order and the first one present wins, so an item with both
        // IsTitleComponent and a "login" TypeStringComponent becomes TITLE.
        return when {
            (item.data[IsTitleComponent::class.java] as? IsTitleComponent) != null -> {
                TITLE
            }

            (item.data[IsDelimiter::class.java] as? IsDelimiter) != null -> {
                DELIMITER
            }

            (item.data[IsMoreComponent::class.java] as? IsMoreComponent) != null -> {
                MORE
            }

            (item.data[TypeStringComponent::class.java] as? TypeStringComponent) != null -> {
                // For example, "blitz_identity" gives OAUTH2 (4), while an unlisted type such as
                // "sms" gives EMPTY (6).
                when ((item.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type) {
                    "oauth2", "identity_server", "blitz_identity" -> {
                        OAUTH2
                    }

                    "login" -> {
                        LOGIN_PASSWORD
                    }

                    else -> {
                        EMPTY
                    }
                }
            }

            else -> {
                EMPTY
            }
        }

    }

    companion object {
        const val LOGIN_PASSWORD = 3
        const val OAUTH2 = 4
        const val MORE = 5
        const val EMPTY = 6
        const val TITLE = 1
        const val DELIMITER = 2
    }

    /**
     * Removes the item at position, then appends list at the end rather than in its place. With
     * five items and position 4, one item is removed, positionStart becomes 4, and three new items
     * land at 4 to 6.
     */
    override fun onMoreClick(list: List<ComponentData>, position: Int) {
        this.items.removeAt(position)
        notifyItemRemoved(position)
        val positionStart = this.items.size
        this.items.addAll(list)
        notifyItemRangeInserted(positionStart, list.size)
    }
}
