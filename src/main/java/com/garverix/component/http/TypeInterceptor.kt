/*
 * Lets an interceptor act only on values whose runtime type matches the concrete subclass's
 * argument for T, and passes every other value through unchanged. When an instance is built, the
 * private Matcher resolves T by reflection over the subclass's generic superclass chain, and one
 * Matcher is cached per subclass. intercept then tests each value with isInstance and calls
 * intercept0 only when it matches.
 */
package com.garverix.component.http

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.util.HashMap

abstract class TypeInterceptor<T : Any?> : Interceptor {

    /**
     * T 类型匹配器
     */
    private val matcher = Matcher.getMatcher(javaClass, TypeInterceptor::class.java, "T")

    /**
     * A value that does not match is returned as it came, so intercept0 only ever receives values
     * of type T.
     */
    final override fun intercept(data: Any?): Any? {
        return if (match(data)) {
            @Suppress("UNCHECKED_CAST")
            intercept0(data as T)
        } else {
            data
        }
    }

    /**
     * 如果类型匹配成功，则触发此方法。
     */
    protected abstract fun intercept0(data: T): T

    protected open fun match(data: Any?): Boolean {
        // Null never matches, even when T is a nullable type.
        return data != null && matcher?.match(data) == true
    }

    private class Matcher(private val type: Class<*>) {

        companion object {

            private val cache = HashMap<Class<*>, Matcher>()

            /**
             * Entries are keyed by the concrete subclass, and the lookup and insert both happen
             * under the cache lock, so each class is resolved at most once. A null result is not
             * cached, so it is computed again on the next call.
             */
            fun getMatcher(clz: Class<*>, parametrizedSuperclass: Class<*>, typeParamName: String): Matcher? {
                var matcher: Matcher?
                synchronized(cache) {
                    matcher = cache[clz]
                    if (matcher == null) {
                        val c = find0(clz, parametrizedSuperclass, typeParamName)
                                ?: return null
                        matcher = Matcher(c)
                        cache[clz] = matcher
                    }
                }
                return matcher
            }

            /**
             * Returns the class bound to typeParamName of parametrizedSuperclass as seen from clz.
             * It returns Any when the superclass is raw or the variable is declared by a method,
             * and null when clz does not extend that class or the argument has no class form.
             */
            fun find0(clz: Class<*>, parametrizedSuperclass: Class<*>, typeParamName: String): Class<*>? {
                var parametrizedClass = parametrizedSuperclass
                var typeVariableName = typeParamName
                while (true) {
                    var c: Class<*> = clz
                    //找到第一个参数化类为Interceptor<T>.
                    while (c.superclass != parametrizedClass) {
                        // Reaching the top of the hierarchy means clz does not extend parametrizedClass.
                        c = c.superclass ?: return null
                    }
                    // Look for which type variable from Interceptor the Interceptor subclass
                    // declares.
                    var paramIndex = -1
                    val allTypeVariables = c.superclass!!.typeParameters
                    val count = allTypeVariables.size
                    for (i in 0 until count) {
                        if (typeVariableName == allTypeVariables[i].name) {
                            paramIndex = i
                            break
                        }
                    }
                    // A raw superclass carries no type arguments, so Any is used and every
                    // non-null value matches.
                    val interceptorType = c.genericSuperclass as? ParameterizedType ?: return Any::class.java
                    // Finds the actual type used for T.
                    var actualType: Type = interceptorType.actualTypeArguments[paramIndex]
                    // For TypeInterceptor<List<String>>, T resolves to List, so the element types
                    // are never checked.
                    if (actualType is ParameterizedType) {
                        actualType = actualType.rawType
                    }
                    if (actualType is Class<*>) {
                        return actualType
                    }
                    if (actualType is GenericArrayType) {
                        var componentType: Type = actualType.genericComponentType
                        // For List<String>[], the result is the class of List[], taken from a
                        // zero-length array.
                        if (componentType is ParameterizedType) { // Could be a `List<String>[]`.  We want `List`.
                            componentType = componentType.rawType
                        }
                        if (componentType is Class<*>) { // Build an empty array type and then snag its class out of it.
                            return java.lang.reflect.Array.newInstance(componentType, 0).javaClass
                        }
                    }
                    // With class A<X> : TypeInterceptor<X>() and class B : A<String>(), the first
                    // pass maps T to X, which A declares. The next pass walks from B to the class
                    // whose superclass is A, which is B itself, and resolves X to String.
                    if (actualType is TypeVariable<*>) {
                        val variable = actualType
                        val genericDeclaration = variable.genericDeclaration
                        if (genericDeclaration !is Class<*>) {
                            return Any::class.java
                        }
                        // 在声明该类型变量的父类中继续查找
                        parametrizedClass = genericDeclaration
                        typeVariableName = variable.name
                        if (!parametrizedClass.isAssignableFrom(clz)) {
                            return Any::class.java
                        }
                        continue
                    }
                    // Reached, for example, by an array whose component is a type variable.
                    return null
                }
            }
        }

        fun match(obj: Any): Boolean {
            return type.isInstance(obj)
        }
    }
}
