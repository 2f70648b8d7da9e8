package app.filetree

import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import kotlin.collections.AbstractIterator

/**
 * Sequence of the files under [root], visited top-down or bottom-up
 * and at most [maxDepth] directory levels deep.
 */
class FileTreeWalk private constructor(
    private val root: File,
    private val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    private val onEnter: ((File) -> Boolean)?,
    private val onLeave: ((File) -> Unit)?,
    private val onFail: ((File, IOException) -> Unit)?,
    private val maxDepth: Int = Integer.MAX_VALUE
) : Sequence<File> {

    /**
     * No callbacks and unlimited depth.
     */
    constructor(file: File, direction: FileWalkDirection) : this(file, direction, null, null, null)

    override fun iterator(): Iterator<File> = FileTreeIterator()

    /**
     * Iterator that traverses the directory [root].
     * It is also responsible for filtering out files and directories, due to [direction] and [maxDepth] limitation.
     */
    private inner class FileTreeIterator : AbstractIterator<File>() {

        // this stack stores the traversal progress
        private val stack = ArrayDeque<WalkNode>()

        // A root that is neither a directory nor a file yields an empty sequence.
        init {
            when {
                root.isDirectory -> stack.push(createNode(root))
                root.isFile -> stack.push(SingleFileNode(root))
                else -> done()
            }
        }

        /**
         * Creates correct [WalkNode] instance, based on traversal [direction]
         */
        private fun createNode(root: File): DirectoryNode = when (direction) {
            FileWalkDirection.TOP_DOWN -> TopDownNode(root)
            FileWalkDirection.BOTTOM_UP -> BottomUpNode(root)
        }

        /**
         * Goes down the directory tree to find the next file to iterate.
         * If queue is empty, or no suitable files were found, returns null.
         */
        private fun gotoNext(): File? {
            while (true) {
                val node = stack.peek() ?: return null

                // Null means the node is exhausted, so it is popped and the parent resumes.
                val file = node.nextFile()

                if (file == null) {
                    // this node is completely processed, we don't need it anymore
                    stack.pop()
                    continue
                }
                // A file is returned rather than descended into when it is the node's own
                // directory, a plain file, or the depth limit is reached. The stack size counts
                // directory levels, so maxDepth 1 yields the root and its direct children without
                // descending further.
                if (file == node.file || !file.isDirectory || stack.size >= maxDepth) {
                    return file
                }

                // The new node's first call handles the directory itself: top-down returns it at
                // once, bottom-up returns it last.
                stack.push(createNode(file))
            }
        }

        override fun computeNext() {
            val next = gotoNext()
            if (next != null)
                setNext(next)
            else
                done()
        }

        /**
         * Children of the directory (in order), then the directory itself.
         */
        private inner class BottomUpNode(file: File) : DirectoryNode(file) {
            private var rootVisited = false
            private var children: Array<File>? = null
            private var childIndex = 0
            private var failed = false

            override fun nextFile(): File? {
                // onEnter is consulted once, before listing. Returning false skips the directory
                // entirely: it is not returned, and onLeave is not called.
                if (!failed && children == null) {
                    // Stop if onEnter function returned false
                    if (onEnter?.invoke(file) == false) return null

                    children = file.listFiles()
                    if (children == null) {
                        onFail?.invoke(file, FileWalkException(file, reason = "Cannot list files in a directory"))
                        // The flag stops the listing from being retried. The directory itself is
                        // still returned, then left.
                        failed = true
                    }
                }

                val list = children
                if (list != null && childIndex < list.size) {
                    return list[childIndex++]
                }

                // The directory comes after all its children.
                if (!rootVisited) {
                    rootVisited = true
                    return file
                }

                onLeave?.invoke(file)
                return null
            }
        }

        /**
         * This class is used for processing a file (not a directory) as a traversal step
         */
        private inner class SingleFileNode(file: File) : WalkNode(file) {
            private var visited = false

            override fun nextFile(): File? {
                if (visited) {
                    return null
                }
                visited = true
                return file
            }
        }

        /**
         * The directory itself, then its children (in order).
         */
        private inner class TopDownNode(file: File) : DirectoryNode(file) {
            private var rootVisited = false
            private var children: Array<File>? = null
            private var childIndex = 0

            override fun nextFile(): File? {
                // Returning false from onEnter skips the directory and its contents, and onLeave
                // is not called for it.
                if (!rootVisited) {
                    // Stop if onEnter function returned false
                    if (onEnter?.invoke(file) == false) return null

                    rootVisited = true
                    return file
                }

                val list = children
                // All children are given out, so onLeave runs once here.
                if (list != null && childIndex >= list.size) {
                    onLeave?.invoke(file)
                    return null
                }

                // Listing waits until the directory itself has been returned. A failed or empty
                // listing leaves the directory at once.
                if (children == null) {
                    children = file.listFiles()
                    if (children == null) {
                        onFail?.invoke(file, FileWalkException(file, reason = "Cannot list files in a directory"))
                    }
                    val listed = children
                    if (listed == null || listed.isEmpty()) {
                        onLeave?.invoke(file)
                        return null
                    }
                }

                // The list is non-null and childIndex is below its size here.
                return children!![childIndex++]
            }
        }
    }

    private abstract class DirectoryNode(file: File) : WalkNode(file)

    /**
     * State of traversal is stored here. One [WalkNode] corresponds to one directory in the traversal progress.
     */
    private abstract class WalkNode(val file: File) {
        /**
         * Returns the next file for iteration, and updates this node's state.
         * If the result is a directory, then we should go deeper in it.
         * If there are no more files/directories left, then this node is completely processed.
         */
        abstract fun nextFile(): File?
    }
}
