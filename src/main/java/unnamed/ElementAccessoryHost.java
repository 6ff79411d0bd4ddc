/*
 * A view that can show, or clear with null, an accessory.
 */
package unnamed;

public interface ElementAccessoryHost {

    void setElementAccessory(ElementAccessory elementAccessory);
}
