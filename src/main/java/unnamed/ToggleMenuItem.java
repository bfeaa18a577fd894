/*
 * A menu item that flips the panel's sound flag and mirrors the flag on the status label; without
 * a player it does nothing.
 */
package unnamed;

final class ToggleMenuItem extends MenuItem {

	private ControlPanel panel;

	ToggleMenuItem(ControlPanel panel, String label) {
		super(label);
		this.panel = panel;
	}

	public final void perform(Event event) {
		if (ControlPanel.getPlayer(panel) != null) {
			ControlPanel.setSoundEnabled(panel, !ControlPanel.isSoundEnabled(panel));
			// With sound on, the volume, repeat, shuffle and equalizer items are disabled, and the
			// track control takes the saved position as its value and the track length as its
			// maximum.
			if (ControlPanel.isSoundEnabled(panel)) {
				ControlPanel.getVolumeItem(panel).setEnabled(false);
				ControlPanel.getRepeatItem(panel).setEnabled(false);
				ControlPanel.getShuffleItem(panel).setEnabled(false);
				ControlPanel.getEqualizerItem(panel).setEnabled(false);
				ControlPanel.getTrackControl(panel).setValue(ControlPanel.getSavedPosition(panel));
				ControlPanel.getTrackControl(panel).setMaximum(ControlPanel.getTrackLength(panel));
				ControlPanel.getTrackControl(panel).setMaximum(ControlPanel.getTrackLength(panel));
			} else {
				ControlPanel.getVolumeItem(panel).setEnabled(true);
				ControlPanel.getRepeatItem(panel).setEnabled(true);
				ControlPanel.getShuffleItem(panel).setEnabled(true);
				ControlPanel.getEqualizerItem(panel).setEnabled(true);
				ControlPanel.getTrackControl(panel).reset();
				ControlPanel.getTrackControl(panel).setMaximum(ControlPanel.getSavedPosition(panel));
			}
			ControlPanel.getStatusLabel(panel).setChecked(ControlPanel.isSoundEnabled(panel));
		}
	}
}
