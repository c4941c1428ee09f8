// Stand-in for the OAID helper's result callback (privacy.InfoCallback), part of the OAID (MSA) SDK glue
// that is not in the tree.
package privacy;

public interface InfoCallback {
    void onInfo(String info);
}
