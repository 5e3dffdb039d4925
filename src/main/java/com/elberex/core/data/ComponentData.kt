/*
 * Holds at most one component per exact runtime class, in a map keyed by that class. Items are
 * added and removed with += and -=, or with unary + and - inside the init-lambda constructor.
 * Equality and hashing look only at the identity components, not at the whole map.
 */
package com.elberex.core.data

class ComponentData(val data: HashMap<Class<*>, Any> = hashMapOf()) {
    constructor(vararg items: Any): this() {
        items.forEach { plusAssign(it) }
    }
    private operator fun <T> get(tclass: Class<T>): T? {
        return data[tclass] as? T
    }

    /**
     * Adding a second item of the same class replaces the first. A subclass instance is stored
     * under its own class, not under its parent's.
     */
    operator fun plusAssign(item: Any) {
        data[item.javaClass] = item
    }

    operator fun minusAssign(item: Any) {
        minusAssign(item.javaClass)
    }

    operator fun minusAssign(tclass: Class<*>) {
        data.remove(tclass)
    }

    /**
     * Lets builder lambdas write +item; a null item is skipped rather than stored.
     */
    operator fun Any?.unaryPlus() {
        this?.let { plusAssign(this) }
    }

    operator fun Any?.unaryMinus() {
        this?.let { minusAssign(this) }
    }

    override fun toString(): String {
        return data.entries
                .map { "${it.key.simpleName}(${it.value})" }
                .toString()
    }

    /**
     * Matches by the item's class only, so any instance of a stored class returns true even if its
     * values differ.
     */
    operator fun contains(item: Any): Boolean {
        return data.containsKey(item.javaClass)
    }

    private fun <T> contains(tclass: Class<T>): Boolean {
        return data[tclass] != null
    }

    /**
     * Only IdComponent, TypeIdComponent, ParentIdComponent and IsGroupComponent are compared, and
     * all other components are ignored. An instance that lacks an id equals only itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComponentData) return false
        val id = (data[IdComponent::class.java] as? IdComponent)?.id
        val otherId = (other.data[IdComponent::class.java] as? IdComponent)?.id
        val typeId = (data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId
        val otherTypeId = (other.data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId
        val isGroup = data[IsGroupComponent::class.java] as? IsGroupComponent
        val otherIsGroup = other.data[IsGroupComponent::class.java] as? IsGroupComponent
        return id != null && id == otherId
                && typeId == otherTypeId
                && (data[ParentIdComponent::class.java] as? ParentIdComponent)?.id == (other.data[ParentIdComponent::class.java] as? ParentIdComponent)?.id
                && isGroup == otherIsGroup
    }

    /**
     * Mixes id, typeId and parent id, treating null as 0. The two class hashes are constants, so
     * objects that are equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = (data[IdComponent::class.java] as? IdComponent)?.id ?: 0
        result = 31 * result + ((data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId ?: 0)
        result = 31 * result + ((data[ParentIdComponent::class.java] as? ParentIdComponent)?.id ?: 0)
        result = 31 * result + IsGroupComponent::class.java.hashCode()
        result = 31 * result + ComponentData::class.java.hashCode()
        return result
    }

    constructor(init: ComponentData.() -> Unit): this() {
        init(this)
    }
}
