package app.core.common.ui.listener;

/**
 * Receives the outcome of the new folder dialog.
 */
public interface NewFolderListener {
    void onCreateFolder(String name);

    void onCancel();
}
