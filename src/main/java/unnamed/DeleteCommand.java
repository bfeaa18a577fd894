/*
 * Deletes either the selected transfer or the selected local file, depending on which view is
 * first in the main form's content pane, and asks for a Yes/No confirmation first.
 */
package unnamed;

final class DeleteCommand extends ScreenCommand
{
	private MainController	app;

	DeleteCommand( MainController application, final String label, final int priority )
	{
		super( label, 600 );
		this.app = application;
	}
	
	/** Deletes the selected transfer or local file after confirmation. */
	public final void onAction( final Event event )
	{
		// Delete from the transfers list?
		if( app.mainForm.getContentPane().getComponentAt(0).equals( app.transfersView.getComponent() ) )
		{
			// The prompt appears only when the transfer list is non-empty and has a selection, so
			// the selected-index lookup below stays in range.
			if( app.transfersView.getList().getModel().size() > 0 &&
				app.transfersView.getList().getSelectedIndex() >= 0 )
			{
				if( AlertDialog.confirm( "Confirm",
					"Are You Sure You Want To Delete?", "Yes", "No" ) )
				{
					DownloadEntry full = ( DownloadEntry )app.transfersView.getList().getModel().get(
						app.transfersView.getList().getSelectedIndex() );
					DownloadManager.getInstance().deleteDownload(full);
				}
			}
		}
		// This is a separate check, not an else branch, and it asks for confirmation without first
		// checking for a selection.
		if( app.mainForm.getContentPane().getComponentAt(0).equals( app.fileBrowser.getContentPanel() ) )
		{
			// Prompt for deletion of local file or folder:
			if( AlertDialog.confirm( "Confirm",
				"Are You Sure You Want To Delete?", "Yes", "No" ) )
			{
				app.fileBrowser.deleteSelected();
			}
		}
	}
}
