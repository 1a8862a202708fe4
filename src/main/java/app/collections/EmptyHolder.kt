package app.collections

/**
 * Has no members or state; instances carry no data.
 */
public class EmptyHolder constructor()
