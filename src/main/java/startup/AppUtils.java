package startup;

import com.alnolix.midaza.startup.StartupTaskCreator;

import java.util.HashMap;

import task.ContrastFilter;

public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Task factory of the start-up graph: builds each task once by class name through the creator,
     * so adding a name twice gives the same task.
     */
    public static class BaseTouchHandler {
        public final StartupTaskCreator creator;
        private final HashMap<String, ContrastFilter> tasks = new HashMap<>();

        public BaseTouchHandler(StartupTaskCreator creator) {
            this.creator = creator;
        }

        public synchronized ContrastFilter getTask(String name) {
            ContrastFilter task = tasks.get(name);
            if (task == null) {
                task = creator.createTask(name);
                if (task == null) {
                    throw new IllegalArgumentException("Cannot create start-up task " + name);
                }
                tasks.put(name, task);
            }
            return task;
        }
    }
}
