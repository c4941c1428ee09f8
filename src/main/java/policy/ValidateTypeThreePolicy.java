/*
 * Adds nothing to DialogPolicy; it only passes the fragment to the parent constructor.
 */
package policy;

import epay.verify.BaseVerifyFragment;
import epay.verify.DialogPolicy;

/** The result policy of validate_type 3. The tree tells it from type 1 in nothing, so it checks the same way. */
public class ValidateTypeThreePolicy extends DialogPolicy {
    public ValidateTypeThreePolicy(BaseVerifyFragment fragment) {
        super(fragment);
    }
}
