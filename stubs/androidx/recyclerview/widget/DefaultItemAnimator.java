package androidx.recyclerview.widget;

/** Stand-in for the support library's default item animator; the stand-in list does not animate. */
public class DefaultItemAnimator {
}
