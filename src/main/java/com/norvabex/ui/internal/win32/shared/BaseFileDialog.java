/*
 * Holds the file dialog state shared by platform-specific subclasses: title, filter path, file
 * path, and filter names and extensions. The filter names and extensions are kept in a
 * FileDialogFilterManager. Subclasses show the native dialog by implementing open(String). The
 * public open() clears the stored path, passes the old value in as the initial name, and stores
 * whatever the subclass returns. Subclasses assign shell and cmpExtension, which computeShellSize
 * and setShellBounds then read.
 */
package com.norvabex.ui.internal.win32.shared;

import com.norvabex.ui.internal.FileDialogFilterManager;
import com.norvabex.ui.internal.IControlFactory;
import com.norvabex.ui.swt.IFileDialog;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class BaseFileDialog implements IFileDialog {
    protected final IControlFactory controlFactory;
    private String title;
    private String filterPath;
    private String filePath;
    protected final Shell parent;
    protected final int style;
    protected final FileDialogFilterManager filterManager = new FileDialogFilterManager();
    /**
     * A Display data key under which a subclass stores Boolean.TRUE while its native dialog runs,
     * then puts back the previous value.
     */
    protected static final String RUN_MESSAGES_IN_IDLE_KEY = "org.eclipse.swt.internal.win32.runMessagesInIdle"; //$NON-NLS-1$

    /**
     * Stays null until a subclass wraps the dialog window, and cmpExtension stays null until a
     * subclass creates the extension area.
     */
    protected Shell shell;
    protected Composite cmpExtension;

    private int callDepth;

    public BaseFileDialog(Shell parent, int style, IControlFactory controlFactory) {
        this.parent = parent;
        this.style = style;
        this.controlFactory = controlFactory;
    }

    /**
     * Returns the extension composite's preferred size for the given hints, or Point(-1, -1) while
     * no composite exists.
     */
    protected Object computeShellSize(int wHint, int hHint) {
        return cmpExtension != null ? cmpExtension.computeSize(wHint, hHint) : new Point(-1 ,-1);
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String[] getFilterExtensions() {
        return this.filterManager.getFilterExtensions();
    }

    public String[] getFilterNames() {
        return this.filterManager.getFilterNames();
    }

    public String getFilterPath() {
        return this.filterPath;
    }

    /**
     * Always true, because setOverwrite ignores its argument.
     */
    public boolean getOverwrite() {
        return true;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The stored path is null while open(String) runs. For example, after setFilePath("a.txt"),
     * the subclass receives "a.txt", and a null result leaves the stored path null.
     */
    public String open() {
        final String oldPath = filePath;
        filePath = null;
        this.filePath = open(oldPath);
        return this.filePath;
    }
    protected abstract String open(String fileName);

    private void readAndDispatch() {
        ++callDepth;
        if (callDepth == 1)
            try {
                final Display display = shell.getDisplay();
                while(callDepth == 1 && display.readAndDispatch());
            } finally {
                callDepth = 0;
            }
    }

    public void setFilePath(String string) {
        this.filePath = string;
    }

    public void setFilterExtensions(String[] extensions) {
        this.filterManager.setFilterExtensions(extensions);
    }

    public void setFilterNames(String[] names) {
        this.filterManager.setFilterNames(names);
    }

    public void setFilterPath(String string) {
        this.filterPath = string;
    }

    /**
     * <p>Not supported in this implementation.</p>
     */
    public void setOverwrite(boolean overwrite) {
    }

    /**
     * Requires a subclass to have assigned shell first, otherwise this throws
     * NullPointerException.
     */
    protected void setShellBounds(int x, int y, int width, int height) {
        shell.setBounds(x, y, width, height);
    }

    public void setTitle(String string) {
        this.title = string;
    }

    /**
     * Recurses through every Composite's children, so controls nested at any depth receive the
     * same font.
     */
    protected static void applyFont(final Control target, final Font font) {
        target.setFont(font);
        if (target instanceof Composite) {
            for (Control child : ((Composite)target).getChildren())
                applyFont(child, font);
        }
    }
}
