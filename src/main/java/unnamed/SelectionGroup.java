package unnamed;

import java.util.Vector;

/**
 * Manages group of RadioButtons. List of buttons can be added
 * to the group and it can be used to select and retrieve the selected
 * index.
 */
public final class SelectionGroup {
    /**
     * Vector of buttons in the group. Items are added in order and can be
     * later retrieved by index value.
     */
    private Vector items = new Vector();

    /**
     * Zero based index of currently selected button in vector of items.
     */
    private int selectedIndex;

    /**
     * Creates a new group with default values.
     */
    public SelectionGroup() {
        // An index of -1 means that no button is selected.
        selectedIndex = -1;
    }


    /**
     * Adds the new item to the group. A button that is already selected
     * becomes the selected item of the group.
     * @param selectionItem The button to add.
     */
    public final void add(RadioButton selectionItem) {
        // Handle null button
        if (selectionItem == null) {
            return;
        }

        // Skip if button was already added
        if (items.contains(selectionItem)) {
            return;
        }

        // Push widget into vector and use vector index as next index
        items.addElement(selectionItem);

        // Pre-select button if it was just added as selected button
        if (selectionItem.isSelected()) {
            // Adding an already selected button deselects the group's previous selection.
            setSelectedIndex(items.indexOf(selectionItem));
        }

        // Link the button to this group
        selectionItem.setGroup(this);
    }

    /**
     * Gets the currently selected button index, or -1 when no button
     * is selected.
     * @return The zero based index value of currently selected button.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Gets zero based item from internal vector of items.
     * @param idx The index of item.
     * @return The requested button item or null when out of bounds.
     */
    public final RadioButton getItem(int idx) {
        // watch for valid index range
        if ((idx < 0) || (idx >= items.size())) {
            return null;
        }

        // return item and unwrap from vector
        return (RadioButton) items.elementAt(idx);
    }

    /**
     * Selects the given button, adding it to the group first when needed.
     * When button is null the previous selection is cleared and -1 is set
     * as selectedIndex value.
     * @param button The selected button or null.
     */
    public final void setSelected(RadioButton button) {
        if (button != null) {
            int index = items.indexOf(button);
            if (index < 0) {
                // Add button to this group first
                add(button);
                // add stores any non-null button that is not yet present, so this index is valid.
                index = items.indexOf(button);
            }

            // Use method that validates the index
            setSelectedIndex(index);
        } else {
            // Null selected...
            if (selectedIndex != -1) {
                // Remove state from previous selection
                if (selectedIndex < items.size()) {
                    ((RadioButton) items.elementAt(selectedIndex)).setSelectedInternal(false);
                }

                // Select nothing as selected index
                selectedIndex = -1;
            }
        }
    }

    /**
     * Sets currently selected item index, deselecting the previous item.
     * @param index the new selected index
     * @throws IllegalArgumentException When index is out of bounds.
     */
    private void setSelectedIndex(int index) {
        // Handle index out of range errors
        if ((index < 0) || (index >= items.size())) {
            // Passing -1 is rejected here as well. Callers clear the selection through
            // setSelected(null) instead.
            throw new IllegalArgumentException("Index out of bounds");
        }

        // Change last selection
        if (selectedIndex != -1) {
            ((RadioButton) items.elementAt(selectedIndex)).setSelectedInternal(false);
        }

        // Make this button selected
        ((RadioButton) items.elementAt(index)).setSelectedInternal(true);

        // Then make selection status
        this.selectedIndex = index;
    }
}
