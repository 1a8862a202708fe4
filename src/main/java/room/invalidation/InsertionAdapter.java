package room.invalidation;

import room.sqlite.StatementHolder;

/**
 * A helper class for generating SQLite statements that inserts a parameter into the database.
 *
 * @param <T> The type of the parameter that is being inserted.
 */
public abstract class InsertionAdapter<T> extends SharedStatement {
    /**
     * Creates an InsertionAdapter that can insert into the given database.
     *
     * @param database The database to insert into.
     */
    public InsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /**
     * Binds the entries of the entity into the insert statement.
     *
     * @param statement The statement to bind the entity into.
     * @param entity    The entry value.
     */
    public abstract void bind(StatementHolder statement, T entity);

    /**
     * Inserts the entity into the database.
     *
     * @param entity The entity to insert.
     */
    public final void insert(T entity) {
        // The statement is released in the finally block, so it goes back for reuse even if bind
        // or executeInsert throws.
        final StatementHolder stmt = acquire();
        try {
            bind(stmt, entity);
            // insert reports nothing back to the caller, so any result of the insert is not passed
            // on.
            stmt.statement.executeInsert();
        } finally {
            release(stmt);
        }
    }

}
