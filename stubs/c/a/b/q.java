package c.a.b;

/** Stand-in for the release build's Volley response listeners. */
public class q {
    /** Gets a successful response. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Gets an error. */
    public interface a_2 {
        void a(u error);
    }
}
