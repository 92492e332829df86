package com.garverix.utils

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class GsonUtils {

    //带泛型参数的类型，供 Gson 解析泛型集合
    class ParameterizedTypeImpl(raw: Class<*>, args: Array<Type>) : ParameterizedType {
        private val raw: Class<*>
        private val args: Array<Type>

        override fun getActualTypeArguments(): Array<Type> {
            return args
        }

        override fun getRawType(): Type {
            return raw
        }

        /**
         * Null owner: the raw types used here are top-level classes.
         */
        override fun getOwnerType(): Type? {
            return null
        }

        init {
            this.raw = raw
            this.args = args
        }
    }

    companion object {
        @JvmStatic
        val gson : Gson = Gson()

        @JvmField
        val TRUE = JsonPrimitive(true)

        @JvmField
        val FALSE = JsonPrimitive(false)
    }
}
