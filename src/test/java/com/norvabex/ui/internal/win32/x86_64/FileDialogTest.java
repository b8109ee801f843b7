/*
 * Checks FileDialog against a temporary folder holding a.txt, b.md and c.png: opening an existing
 * name, saving a new one, choosing through a filter and cancelling. Each test builds its dialog
 * through one helper that seeds the folder, sets it as the filter path and passes a factory that
 * adds no control.
 */
package com.norvabex.ui.internal.win32.x86_64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvabex.ui.internal.FileDialogFilterManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Runs FileDialog through the Linux stand-in.
public class FileDialogTest {
    private static final Display display = new Display();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the three files on every call, so it can run only once per test, as
     * TemporaryFolder.newFile throws when a name already exists.
     */
    private FileDialog dialog(int style, String name) throws Exception {
        for (String file : new String[] {"a.txt", "b.md", "c.png"})
            this.folder.newFile(file);
        final FileDialog dialog = new FileDialog(new Shell(display), style, (parent, s, widthHeight) -> null);
        dialog.setFilterPath(this.folder.getRoot().getPath());
        dialog.setFilePath(name);
        return dialog;
    }

    @Test
    public void open() throws Exception {
        final FileDialog dialog = dialog(SWT.OPEN, "c.png");
        assertEquals(this.folder.getRoot() + "/c.png", dialog.open());
        assertEquals(this.folder.getRoot() + "/c.png", dialog.getFilePath());
    }

    @Test
    public void save() throws Exception {
        assertEquals(this.folder.getRoot() + "/new.txt", dialog(SWT.SAVE, "new.txt").open());
    }

    @Test
    public void fileTypes() throws Exception {
        final FileDialog dialog = dialog(SWT.OPEN, null);
        dialog.setFilterNames(new String[] {"Documents"});
        dialog.setFilterExtensions(new String[] {"*.png;*.md", "*.*"});
        assertEquals(this.folder.getRoot() + "/b.md", dialog.open());
        // With no filter names set, the manager uses each extension as its own name, so each entry
        // yields extension, '\0', extension, '\0'.
        final FileDialogFilterManager filters = new FileDialogFilterManager();
        filters.setFilterExtensions(dialog.getFilterExtensions());
        assertEquals("*.png;*.md\0*.png;*.md\0*.*\0*.*\0", filters.toString());
    }

    @Test
    public void cancel() throws Exception {
        // The property is set before open() and read back after, so the cancelled dialog must
        // leave it as FALSE.
        final String key = "org.eclipse.swt.internal.win32.runMessagesInIdle";
        display.setData(key, Boolean.FALSE);
        // A modality bit beside SWT.OPEN keeps the open dialog, which needs an existing file.
        final FileDialog dialog = dialog(SWT.OPEN | SWT.APPLICATION_MODAL, "none.txt");
        assertNull(dialog.open());
        assertNull(dialog.getFilePath());
        assertEquals(Boolean.FALSE, display.getData(key));
    }
}
