/*
 * A shared Gson instance plus extension functions that serialize objects and parse JSON into
 * objects, lists and maps. ParameterizedTypeImpl builds a generic type at runtime from a raw class
 * and type arguments. This lets Gson build ArrayList<T> or HashMap<K,V> with typed elements
 * despite erasure. Every parser catches any exception and returns null, so null covers malformed
 * JSON and type mismatches alike.
 */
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

/**
 * 把对象转换成json
 */
fun Any?.toJson():String{
    // A null receiver is serialized by Gson as the text "null".
    return GsonUtils.gson.toJson(this)
}

/**
 * 把json转换成对象
 */
fun <T> String.parserJson(clazz: Class<T>) : T?{
    try {
        return GsonUtils.gson.fromJson(this, clazz)
    }catch (e: Exception){
        //解析失败返回 null
    }
    return null
}


/**
 * 把json转换成对象
 */
fun <T> String.parserJson(type: Type) : T?{
    try {
        // T is taken from the caller and not checked against type, so a mismatch shows up as a
        // ClassCastException where the result is used.
        return GsonUtils.gson.fromJson(this, type)
    }catch (e: Exception){
        //解析失败返回 null
    }
    return null
}

/**
 * 把json转换成列表
 */
fun <T> String.parserJsonToList(clazz: Class<T>) : List<T>?{
    try {
        // For example, passing a User class builds ArrayList<User>, so elements become User
        // objects rather than Gson's default maps. Each call creates a new Gson with default
        // settings.
        return Gson().fromJson<ArrayList<T>>(this, GsonUtils.ParameterizedTypeImpl(ArrayList::class.java, arrayOf<Type>(clazz)))
    }catch (e: Exception){
        //解析失败返回 null
    }
    return null
}

/**
 * 把json转换成Map
 */
fun <K, V> String.parserJsonToMap(kClazz: Class<K>, vClazz: Class<V>) : Map<K,V>?{
    try {
        // Gson converts each JSON object name into K and each value into V using the two classes
        // in order.
        return Gson().fromJson<HashMap<K,V>>(this, GsonUtils.ParameterizedTypeImpl(HashMap::class.java, arrayOf<Type>(kClazz, vClazz)))
    }catch (e: Exception){
        //解析失败返回 null
    }
    return null
}
