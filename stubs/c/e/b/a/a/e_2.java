package c.e.b.a.a;

/** Stand-in for the AdMob ad size; e is the banner size. */
public class e_2 {
    public static final e_2 e = new e_2();
}
