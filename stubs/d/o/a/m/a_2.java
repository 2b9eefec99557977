package d.o.a.m;

/**
 * Stand-in for Matisse's selection listener type (library not served here); callers add no
 * members to it.
 */
public interface a_2 {
}
