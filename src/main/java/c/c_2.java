package c;

public interface c_2 {
    void a(Object result);
}
