package com.elberex.tasks.data.api.response

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer of `GET tasks`: one page of tasks and its meta.
 */
class TasksResponse : BaseElberexBean<TasksResponse.TasksPage, Any>() {

    class TasksPage(
        val tasks: List<TaskDto>?,
        val meta: MetaTasks?
    )
}
