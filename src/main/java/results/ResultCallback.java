package results;

public interface ResultCallback {
    void onValue(Object value);
}
