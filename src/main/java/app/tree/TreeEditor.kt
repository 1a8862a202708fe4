package app.tree

import androidx.fragment.app.Fragment
import app.tree.node.TreeNode

/** A page that builds a tree of named nodes; nameStack holds the names of the nodes opened, innermost last. */
class TreeEditor : Fragment() {
    val nameStack = ArrayList<String>()
    val roots = ArrayList<TreeNode>()
    private val nodesByName = HashMap<String, TreeNode>()

    /** Adds [node] under the node named [parentName], or as a root when there is none. */
    fun appendNode(parentName: String?, node: TreeNode) {
        val parent = parentName?.let { nodesByName[it] }
        if (parent != null) parent.children.add(node) else roots.add(node)
        node.name?.let { nodesByName[it] = node }
    }
}
