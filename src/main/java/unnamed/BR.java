/*
 * Declares BR with no members of its own, so everything it offers comes from BindingIds.
 */
package unnamed;

public class BR extends BindingIds {
}
