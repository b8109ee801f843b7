package com.norvabex.ui.internal;

/**
 * Holds a file dialog's filter names and extensions.
 */
public class FileDialogFilterManager {
    private String[] filterNames = new String[0];
    private String[] filterExtensions = new String[0];

    public String[] getFilterExtensions() {
        return this.filterExtensions;
    }

    public void setFilterExtensions(String[] extensions) {
        this.filterExtensions = extensions;
    }

    public String[] getFilterNames() {
        return this.filterNames;
    }

    public void setFilterNames(String[] names) {
        this.filterNames = names;
    }

    /**
     * Answers the Windows filter list: each extension's name, or the extension where it has none,
     * then the extension, each followed by '\0'.
     */
    @Override
    public String toString() {
        final StringBuilder filter = new StringBuilder();
        for (int i = 0; i < this.filterExtensions.length; i++) {
            final String extension = this.filterExtensions[i];
            filter.append(i < this.filterNames.length ? this.filterNames[i] : extension).append('\0');
            filter.append(extension).append('\0');
        }
        return filter.toString();
    }
}
