package com;

/**
 * An item that can leave edit mode; EditWaterActivity only holds a null one.
 */
public interface EditableItem {
    void setInEdit(boolean inEdit);
}
