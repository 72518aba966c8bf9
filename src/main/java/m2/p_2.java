package m2;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class p_2 {
    public static final CoroutineDispatcher a = Dispatchers.getMain();
}
