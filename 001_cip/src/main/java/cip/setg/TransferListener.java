package cip.setg;

/**
 * Listens for TFTP transfers requested by the desktop menu.
 */
class TransferListener implements cip.tftp.TftpResponseListener
{
	final DesktopMenu owner;

	TransferListener(DesktopMenu aOwner) {
        owner = aOwner;
    }

	@Override
	public void requestCompleted(String source, String result, int ok) 
	{
		// A completion with no transfer pending is ignored.
		if (owner.transferPending)
		{
			owner.transferPending = false;		// Transfer is Over

			// The list file comes first; image files follow one by one through savedIndex.
			if (source.equals(owner.listPath) ) // Cause setting up the Lists
			{
				owner.setMainFeatures();
				owner.getApplicationProxy().stopNotification(1);

				if (ok == 0) // Go Get the Images
				{
					owner.loadImageList();
				}
				else // List Image File failed
				{
					cip.app.StatusLine status= owner.createStatus(cip.l10n.Phrases.getPhrase(692));
					owner.setStatus(status);			

					// Reset the list when the current desktop image is not the default one
					if (owner.list.getEntries().size() == 1)
					{
						 String Image;
						 DesktopProperty desktopProperty=owner.desktopProperty;
						 Image=desktopProperty.getPath();
						 if (!Image.equals("/images/Desktop.png")) 
						 {
							owner.close();
							owner.setList(owner.list.getEntries()); 
							owner.firstEditableIndex = owner.firstEditableIndex + 1;
						 }	
					}
				}
			}
			else if (!owner.pendingOverwrite) // Get the Images and set the image into the list
			{
				((cip.menu.ResolvableValue)((cip.menu.ViewComponent)owner.getListItem(owner.savedIndex)).getFeature().getData()).resolve(result);				
				
				((cip.menu.ViewComponent)owner.getListItem(owner.savedIndex)).getFeature().changed();				
				// Each completed image moves on to the next item, so items load one at a time in
				// list order.
				owner.savedIndex += 1;
				if (owner.savedIndex < owner.getFeatureList().getItems().size()) // Check if more Transfer to be done
				{
					String target = ((cip.menu.ResolvableValue)((cip.menu.ViewComponent)owner.getListItem(owner.savedIndex)).getFeature().getData()).key;
					owner.startTransfer(target, cip.io.FileUtil.newFileName(),cip.l10n.Phrases.getPhrase(688));
				}
				else // No more Images to Get and Set the Image into the List
				{
					owner.getApplicationProxy().stopNotification(1);
					owner.setMainFeatures();
					
					cip.app.StatusLine status= owner.createStatus(cip.l10n.Phrases.getPhrase(693));
					owner.setStatus(status);			

				}
			}
			else // Overwrite an existing Image
			{
				owner.getApplicationProxy().stopNotification(1);
				owner.pendingOverwrite = false;
				if (ok == 0) // Check to see if the Download went OK. 
				{
					cip.app.StatusLine status= owner.createStatus(cip.l10n.Phrases.getPhrase(693));
					owner.setStatus(status);			

					cip.g3.display.CipImage image = (cip.g3.display.CipImage)((cip.menu.ResolvableValue)owner.highlightedItem.getFeature().getData()).getResolved();
					owner.selectDesktop(result,image.getResourceName());
				}
				else // Download failed
				{
					cip.app.StatusLine status= owner.createStatus(cip.l10n.Phrases.getPhrase(467));
					owner.setStatus(status);			

					owner.setMainFeatures();
				}
			}
		}
	}
}
