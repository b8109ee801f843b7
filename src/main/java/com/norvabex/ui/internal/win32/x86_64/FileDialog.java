/*
 * Shows the Windows file dialog through the native nGetFileName method and builds SWT extension
 * controls inside the dialog's own window. open(String) sends the open-or-save choice, parent
 * handle, title, initial name, filter path and filter string to the native method. During that
 * call the runMessagesInIdle Display data is set to TRUE, and it is restored in a finally block.
 * createExtension wraps a native window handle as an SWT Shell, adds a full-width composite,
 * applies the native font if one is given, and asks the control factory for the extension control.
 */
package com.norvabex.ui.internal.win32.x86_64;

import com.norvabex.ui.internal.IControlFactory;
import com.norvabex.ui.internal.win32.shared.BaseFileDialog;
import com.norvabex.ui.swt.FileDialogUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class acts as SWT {@link org.eclipse.swt.widgets.FileDialog}'s underlying internal file dialog
 * implementation. These are used because we need to access the internal {@link Shell} handle for the 
 * file dialog and substitute custom extension controls therein.
 */
@SuppressWarnings("restriction")
public class FileDialog extends BaseFileDialog {
    static {
        // Runs when the class is first initialised, and fails with UnsatisfiedLinkError if the
        // library cannot be found.
        System.loadLibrary("filedialog"); //$NON-NLS-1$
    }

    public FileDialog(Shell parent, int style, IControlFactory controlFactory) {
        super(parent, style, controlFactory);
    }

    private void createExtension(long hwnd, long font, Object widthHeight) {
        final Display display = parent.getDisplay();
        // Calls Shell.win32_new reflectively to wrap the existing native window rather than create
        // a new one.
        shell = (Shell) FileDialogUtil.invokeMethod(Shell.class, "win32_new", Display.class, display, hwnd);//$NON-NLS-1$
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        shell.setLayout(gridLayout);
        // The first layout gives the shell zero margins, and this second one lays out
        // cmpExtension.
        gridLayout = new GridLayout();
        // A non-null widthHeight must be an int[]. Its first element becomes the vertical margin,
        // and the array is also passed unchanged to the factory.
        if (widthHeight != null)
            gridLayout.marginHeight = ((int[])widthHeight)[0];
        gridLayout.marginWidth = 0;
        cmpExtension = new Composite(shell, SWT.NONE);
        cmpExtension.setLayout(gridLayout);
        cmpExtension.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        Font dialogFont = null;
        // A zero handle means no native font, so SWT's default fonts stay in place.
        if (font != 0L) {
          dialogFont = (Font) FileDialogUtil.invokeMethod(Font.class, "win32_new", Device.class, display, font); //$NON-NLS-1$
          shell.setFont(dialogFont);
          cmpExtension.setFont(dialogFont);
        }
        shell.open();
        final Control child = controlFactory.createInstance(cmpExtension, style, widthHeight);
        // The factory may return null, in which case no layout data or font is applied.
        if (child != null) {
            child.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            if (dialogFont != null)
                applyFont(child, dialogFont);
        }
    }
    
    private native String nGetFileName(boolean open, long parentHandle, String title, String filePath, String filterPath, String filter);

    @Override
    protected String open(String fileName) {
        final Display display = parent.getDisplay();
        // Saving the old value, even if it is null, lets the finally block restore it exactly.
        final Object oldRunMessagesInIdle = display.getData(RUN_MESSAGES_IN_IDLE_KEY);
        display.setData(RUN_MESSAGES_IN_IDLE_KEY, Boolean.TRUE);
        // The boolean selects an open dialog over a save dialog. For example, SWT.OPEN | SWT.MULTI
        // masks to a non-zero value, giving true.
        try {
            // Other style bits may accompany SWT.OPEN.
            fileName = nGetFileName((style & SWT.OPEN) != 0, parent.handle, getTitle(), fileName, getFilterPath(), filterManager.toString());
        } finally {
            display.setData(RUN_MESSAGES_IN_IDLE_KEY, oldRunMessagesInIdle);
        }
        // Returns the native result, which the base open() stores as the new file path.
        return fileName;
    }
}
