package com.garverix.utils

/**
 * Base of the app's own unchecked exceptions.
 */
open class QzException(message: String?) : RuntimeException(message)
