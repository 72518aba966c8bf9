package t0;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
