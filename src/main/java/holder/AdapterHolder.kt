package holder

/** Marks a RecyclerView holder that an adapter hands out (ContainerViewHolder). */
interface AdapterHolder
