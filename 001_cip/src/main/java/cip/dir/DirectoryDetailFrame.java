/*
 * Binding that joins a DirectoryEntryDialog model with a settings view, a controller and the
 * application proxy, adding no behaviour of its own.
 */
package cip.dir;

import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.ApplicationProxy;
import cip.setg.SettingsView;

final class DirectoryDetailFrame extends Binding
{
    public DirectoryDetailFrame(final DirectoryEntryDialog directoryEntryDialog, final SettingsView settingsView, final ComponentController componentController, final ApplicationProxy applicationProxy) {
        super(directoryEntryDialog, settingsView, componentController, applicationProxy);
    }
}
