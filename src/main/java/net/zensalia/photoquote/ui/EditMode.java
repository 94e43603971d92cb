package net.zensalia.photoquote.ui;

/**
 * Editor modes: IDLE shows the tool row, ADD holds a new layer that is not in the list yet, EDIT
 * holds a layer taken out of the list while it is edited.
 */
final class EditMode {
    static final int IDLE = 0;
    static final int ADD = 1;
    static final int EDIT = 2;
}
