/*
 * Kotlin extensions for formatting a file's size, creating files and directories on demand,
 * deleting, and writing, appending or reading text. The String versions treat the receiver as a
 * path, wrap it in a File and delegate to the File versions. File.newFile calls newDir on the
 * parent first, so missing directories are created before the file. I/O exceptions from the
 * standard library calls propagate to the caller.
 */
package com.garverix.utils

import java.io.File
import java.nio.charset.Charset
import java.util.Locale

//根据文件大小 返回相应类型的字符串
fun File.formatSize() : String{
    val size = this.length()
    // Thresholds use binary units; 1536 bytes gives 1536/1024.0 = 1.5, printed as "1.500KB". The
    // decimal separator follows the default locale.
    when {
        size < 0 -> return "shouldn't be less than zero!"
        size < 1024 -> return String.format(Locale.getDefault(), "%.3fB", size.toDouble())
        size < 1048576 -> return String.format(Locale.getDefault(), "%.3fKB", size / 1024.0)
        size < 1073741824 -> return String.format(
            Locale.getDefault(),
            "%.3fMB",
            size / 1048576.0
        )
        else -> return String.format(
            Locale.getDefault(),
            "%.3fGB",
            size / 1073741824.0
        )
    }
}

//创建一个不存在的文件
fun String.newFile():Boolean{
    return File(this).newFile()
}

//创建一个不存在的目录
fun String.newDir():Boolean{
    return File(this).newDir()
}

//删除一个文件
fun String.deleteFile():Boolean{
    return File(this).deleteRecursively()
}

fun String.writeToFile(filePath : String){
    File(filePath).writeText(this)
}

fun String.appendToFile(filePath : String){
    File(filePath).appendText(this)
}

fun String.writeToFile(file: File){
    file.writeText(this)
}

fun String.appendToFile(file: File){
    file.appendText(this)
}


//创建一个不存在的文件
fun File.newFile():Boolean{
    if (this.exists()) {
        return true
    }else{
        // A path with no parent component, such as a bare name, has a null parentFile, so this
        // returns false and creates nothing.
        val hasNewDir = this.parentFile?.newDir()?: false
        return if (hasNewDir) this.createNewFile() else false
    }
}

//创建一个不存在的目录
fun File.newDir():Boolean{
    if (this.exists()) {
        return true
    }else{
        // mkdirs also creates missing ancestors and returns false if creation fails.
        return this.mkdirs()
    }
}

//读取文件，默认utf8
fun File.text(charset: Charset = Charsets.UTF_8): String {
   return this.readText(charset)
}

//按行读取文件，默认utf8
fun File.lines(charset: Charset = Charsets.UTF_8): List<String> {
    return this.readLines(charset)
}
