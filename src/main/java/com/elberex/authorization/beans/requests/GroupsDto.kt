/*
 * Wraps a list of GroupDto with response meta as a SuccessBean.
 */
package com.elberex.authorization.beans.requests

import com.elberex.core.data.api.Meta
import com.elberex.core.data.api.SuccessBean

class GroupsDto(val groups: List<GroupDto>, meta: Meta) : SuccessBean(meta)
