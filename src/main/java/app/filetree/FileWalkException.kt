package app.filetree

import java.io.File

/**
 * Reported to a file walk's failure callback when `File.listFiles`
 * returns a `null` value.
 */
class FileWalkException(
    file: File,
    other: File? = null,
    reason: String? = null
) : FileSystemException(file, other, reason)
