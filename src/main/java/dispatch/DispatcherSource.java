/*
 * Holds the main coroutine dispatcher, which the service starters shown use for their scopes.
 */
package dispatch;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherSource {
    public static final CoroutineDispatcher dispatcher = Dispatchers.getMain();
}
