/*
 * Single-method callback that receives one true or false result.
 */
package callback;

public interface BooleanCallback {
    void call(boolean flag);
}
