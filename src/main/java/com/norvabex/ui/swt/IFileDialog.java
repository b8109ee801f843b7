package com.norvabex.ui.swt;

/**
 * A file dialog: its settings, and open() to show it.
 */
public interface IFileDialog {
    /** Shows the dialog and answers the chosen path, or null when it is cancelled. */
    String open();

    String getFilePath();

    void setFilePath(String string);

    String[] getFilterExtensions();

    void setFilterExtensions(String[] extensions);

    String[] getFilterNames();

    void setFilterNames(String[] names);

    String getFilterPath();

    void setFilterPath(String string);

    boolean getOverwrite();

    void setOverwrite(boolean overwrite);

    String getTitle();

    void setTitle(String string);
}
