package selfcheck;

/** What the self checker is set up with (SelfCheckConfig). */
public interface SelfCheckListener {
}
