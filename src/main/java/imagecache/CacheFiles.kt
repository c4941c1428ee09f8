/*
 * Builds the File for an image_cache entry inside a given directory. resolveCacheFile first
 * measures the root prefix of the fixed name the way a path normaliser would. Only when no prefix
 * is found does it join the name onto the parent's path with the platform separator.
 */
package imagecache

import java.io.File

open class CacheFiles {

    companion object {
        /**
         * 将 "image_cache" 解析到 [param] 目录下；若其本身带有根路径则原样返回.
         */
        fun resolveCacheFile(param: File): File {
            var resultFileName = File("image_cache")
            val prefixLength: Int
            val cacheParent = resultFileName.path
            val defaultNameSeparator = File.separatorChar
            // A leading single separator gives 1. A leading double separator gives the length
            // through the separator after the next two components, e.g. //host/share/x gives 15. A
            // colon just before the first separator gives that index plus one, and a trailing
            // colon with no separator gives the whole length.
            val firstDefaultNameSeparatorIndex = cacheParent.indexOf(defaultNameSeparator)
            prefixLength = if (firstDefaultNameSeparatorIndex == 0) {
                if (cacheParent.length > 1) {
                    val secondChar = cacheParent[1]
                    if (secondChar == defaultNameSeparator) {
                        val indexOfThirdFileSeparator =
                            cacheParent.indexOf(defaultNameSeparator, startIndex = 2)
                        if (indexOfThirdFileSeparator < 0) {
                            1
                        } else {
                            val fileSeparatorIndex =
                                cacheParent.indexOf(defaultNameSeparator, startIndex = indexOfThirdFileSeparator + 1)
                            if (fileSeparatorIndex < 0) {
                                cacheParent.length
                            } else {
                                fileSeparatorIndex + 1
                            }
                        }
                    } else {
                        1
                    }
                } else {
                    1
                }
            } else if (firstDefaultNameSeparatorIndex > 0) {
                val lastCharBeforeFirstFileSeparator = cacheParent[firstDefaultNameSeparatorIndex - 1]
                if (lastCharBeforeFirstFileSeparator == ':') {
                    firstDefaultNameSeparatorIndex + 1
                } else {
                    0
                }
            } else if (firstDefaultNameSeparatorIndex == -1 && cacheParent.endsWith(':')) {
                cacheParent.length
            } else {
                0
            }
            // "image_cache" has no separator or colon, so the prefix is 0 and this branch runs.
            if (prefixLength <= 0) {
                val pathNameRaw = param.toString()
                // A separator is added only when the parent is non-empty and lacks a trailing one,
                // e.g. /data/cache gives /data/cache/image_cache, while an empty parent gives
                // plain image_cache.
                resultFileName = if (pathNameRaw.isNotEmpty() && !pathNameRaw.endsWith(defaultNameSeparator)) {
                    File(
                        StringBuilder(pathNameRaw)
                            .append(defaultNameSeparator)
                            .append(resultFileName)
                            .toString()
                    )
                } else {
                    File("$pathNameRaw${resultFileName}")
                }
            }
            return resultFileName
        }
    }
}
