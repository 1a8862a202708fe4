/*
 * Immutable holder for the settings a database is opened with: context, name, open-helper factory,
 * migration container and list, query and transaction executors, and the multi-instance and
 * main-thread flags. Every field is final and set once in the constructor.
 */
package room.invalidation;

import android.content.Context;
import room.sqlite.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Configuration class for a {@link RoomDatabase}.
 */
public final class DatabaseConfiguration {

    public final Context context;
    public final String name;


    /**
     * Raw list of migrations, held by reference.
     */
    public final List<RoomDatabase.Migration> migrations;
    public final boolean multiInstanceInvalidation;
    public final boolean allowMainThreadQueries;
    /**
     * Two separate executors are kept, one for queries and one for transactions; this class only
     * stores them.
     */
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;

    /**
     * Creates a database configuration with the given values.
     */
    public DatabaseConfiguration(Context context,
            String name, SupportSQLiteOpenHelper.Factory openHelperFactory,
            RoomDatabase.MigrationContainer migrationContainer,
            ArrayList migrations,
            boolean allowDestructiveMigrationOnDowngrade,
            RoomDatabase.JournalMode journalMode,
            Executor queryExecutor, Executor transactionExecutor,
            boolean multiInstanceInvalidation, boolean allowMainThreadQueries) {
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        // The caller's list is stored as is, not copied, so later changes to it through the
        // caller's reference show up here.
        this.migrations = migrations;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }
}
