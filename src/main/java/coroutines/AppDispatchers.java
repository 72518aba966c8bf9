/*
 * Holds one shared reference to the coroutine IO dispatcher, set when the class loads.
 */
package coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class AppDispatchers {
    public static final CoroutineDispatcher backgroundDispatcher = Dispatchers.getIO();
}
