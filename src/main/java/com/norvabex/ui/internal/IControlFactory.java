package com.norvabex.ui.internal;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Creates the extension control that a file dialog hosts.
 */
public interface IControlFactory {
    /**
     * Creates the control in parent, or answers null to add none.
     */
    Control createInstance(Composite parent, int style, Object widthHeight);
}
