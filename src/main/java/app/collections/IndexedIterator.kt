package app.collections

/**
 * Pairs each element with a running index starting at 0. The index advances before the check, so
 * after Int.MAX_VALUE the next call throws.
 */
public class IndexedIterator<T> constructor(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
  private var index: Int = 0

  override fun hasNext(): Boolean {
    return this.iterator.hasNext()
  }

  override fun next(): IndexedValue<T> {
    val ii = this.index
    this.index = ii + 1
    if (ii < 0) {
      throw ArithmeticException("Index overflow has happened.")
    }
    return IndexedValue(ii, iterator.next())
  }
}
