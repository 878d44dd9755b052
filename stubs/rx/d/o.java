// Stand-in for the reactive library's one-argument function, not served under this name.
package rx.d;

public interface o<T, R> {
    R a(T t);
}
