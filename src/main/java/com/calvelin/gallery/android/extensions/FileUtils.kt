/*
 * Moves or copies files between directories with the utilcode FileUtils helpers, and picks a free
 * name when the destination already exists. Both moveDir and copyOrMove send name clashes through
 * renameFileIfExists, which adds "(n)" before the extension. The File extension versions only
 * forward, with the receiver as the source.
 */
package com.calvelin.gallery.android.extensions

import com.blankj.utilcode.util.FileUtils
import java.io.File

fun moveDir(fromDir: File, toDir: File, filter: (File) -> Boolean): Boolean {
    if (!fromDir.exists()) return false
    if (!FileUtils.createOrExistsDir(toDir)) return false
    val files = fromDir.listFiles()
    // A source directory with no entries moves nothing and returns false.
    if (files.isNotEmpty()) {
        for (file in files) {
            if (filter(file)) {
                val targetFile = File(toDir, file.name)
                if (targetFile.exists()) {
                    // 如果目标文件夹下存在同名文件，则重新命名文件
                    FileUtils.move(file, renameFileIfExists(targetFile))
                } else {
                    FileUtils.move(file, targetFile)
                }
            }
        }
        val newFiles = fromDir.listFiles()
        // When nothing is left in fromDir, the result comes from FileUtils.deleteFilesInDir.
        // Otherwise it returns true.
        return if (newFiles.isNullOrEmpty()) FileUtils.deleteFilesInDir(fromDir) else true
    }
    return false
}

/**
 * 将本文件夹下符合 filter 的文件移动到 toDir，同 moveDir(fromDir, toDir, filter)
 */
@JvmName("moveDirTo")
fun File.moveDir(toDir: File, filter: (File) -> Boolean): Boolean = moveDir(this, toDir, filter)

/**
 * 复制或移动文件，如果目标文件已存在，则进行重命名
 */
fun copyOrMove(src: File, dest: File, isMove: Boolean): Boolean {
    if (!src.exists()) {
        return false
    }
    // An existing dest is never overwritten. The file goes to the first free "(n)" name beside it.
    val target = if (dest.exists()) renameFileIfExists(dest) else dest
    return if (isMove) FileUtils.move(src, target) else FileUtils.copy(src, target)
}

/**
 * 复制或移动本文件到 dest，同 copyOrMove(src, dest, isMove)
 */
@JvmName("copyOrMoveTo")
fun File.copyOrMove(dest: File, isMove: Boolean): Boolean = copyOrMove(this, dest, isMove)

/**
 * 如果文件名称已存在，则重新命名
 * @param file 目标文件
 * @return 重命名后的文件（命名规则：源文件名(0).后缀名、源文件名(1).后缀名......）
 */
fun renameFileIfExists(file: File): File {
    val name = file.name
    // Examples: "a.jpg" tries "a(0).jpg", then "a(1).jpg"; "README" gives "README(0)"; ".bashrc"
    // has its dot at 0, so it gives "(0).bashrc".
    val dotIndex = name.lastIndexOf(".")
    // 没有后缀名时整个名称都作为文件名
    val extIndex = if (dotIndex < 0) name.length else dotIndex
    var newFile = file
    var index = 0
    // The loop starts from the given file, so a path that does not exist is returned unchanged.
    while (newFile.exists()) {
        newFile = File(file.parent,
            name.subSequence(0, extIndex).toString() + "(${index++})" + name.subSequence(extIndex, name.length).toString())
    }
    return newFile
}
