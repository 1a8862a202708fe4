/*
 * A concrete ViewModelHolder that adds no members of its own.
 */
package app.billing

class DefaultPresenter : ViewModelHolder()
