// Stand-in for the reactive library's one-argument action, not served under this name.
package rx.d;

public interface c_2<T> {
    void a(T t);
}
