/*
 * Opens a file dialog on a fresh shell with a Read-only check box as its extension control and two
 * filter entries, prints what open() answers (null when cancelled), then disposes the display.
 */
package com.norvabex.ui;

import com.norvabex.ui.internal.win32.x86_64.FileDialog;
import com.norvabex.ui.swt.IFileDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Example open|save FOLDER [NAME]: shows the dialog and prints its answer. */
public class Example {
    public static void main(String[] args) {
        final Display display = new Display();
        final Shell shell = new Shell(display);
        shell.open();
        // Any first argument other than "open" gives a save dialog; args[0] and args[1] must both
        // be given or the array access throws.
        final IFileDialog dialog = new FileDialog(shell, "open".equals(args[0]) ? SWT.OPEN : SWT.SAVE, //$NON-NLS-1$
                (parent, style, widthHeight) -> {
                    final Button readOnly = new Button(parent, SWT.CHECK);
                    readOnly.setText("Read-only");
                    return readOnly;
                });
        dialog.setFilterPath(args[1]);
        dialog.setFilePath(args.length > 2 ? args[2] : null);
        dialog.setFilterNames(new String[] {"Text"});
        dialog.setFilterExtensions(new String[] {"*.txt;*.md", "*.*"}); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(dialog.open());
        display.dispose();
    }
}
