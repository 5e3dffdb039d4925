package com.elberex.authorization.beans.requests

/**
 * group bean
 *
 * @property id         —  ID группы
 * @property name       —  Имя группы
 * @property order      —  Порядок сортировки
 * */
class GroupDto(
    val id: Int,
    val name: String,
    val order: Int
)
