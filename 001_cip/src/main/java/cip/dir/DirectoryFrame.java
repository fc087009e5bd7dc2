/*
 * Binding that joins a DirMenuModel with its disposable view, a controller and the application
 * proxy, adding no behaviour of its own.
 */
package cip.dir;

import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.ApplicationProxy;
import cip.menu.DisposableView;

final class DirectoryFrame extends Binding
{
    public DirectoryFrame(final DirMenuModel dirMenuModel, final DisposableView disposableView, final ComponentController componentController, final ApplicationProxy applicationProxy) {
        super(dirMenuModel, disposableView, componentController, applicationProxy);
    }
}
