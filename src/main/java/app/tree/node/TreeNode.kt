package app.tree.node

/** A named node of the tree edited by TreeEditor, with its children. */
class TreeNode(var name: String? = null) {
    val children = ArrayList<TreeNode>()
}
