package unnamed;

/*
		Radio buttons are buttons with toggle capabilities,
		they can be placed in a SelectionGroup.
	*/

public final class RadioButton extends Button {

	private boolean selected = false;
	private SelectionGroup group;

	/**
	 * Creates a new instance of RadioButton
	 */
	public RadioButton(String text) {
		this(text, (Bitmap) null);
	}

	/**
	 * Creates a new instance of RadioButton
	 */
	public RadioButton() {
		this("");
	}

	private RadioButton(String text, Bitmap icon) {
		super(text, null);
	}
	
	public final String toString() {
		return "Radio Button " + getText();
	}
	
	protected final String getStyleName(){
		return "RadioButton";
	}
	
	/**
	 * The width left for text is the button's width minus the indicator and the gap beside it.
	 */
	final int getAvailableWidth(){
		LookAndFeel lookAndFeel = StyleManager.getInstance().getRenderer();
		if(lookAndFeel instanceof DefaultLookAndFeel){
			Object[] drawables = null;
			if(null != drawables){
				return super.getAvailableWidth() - ((Bitmap) drawables[selected ? 1 : 0]).getWidth();
			}
		}
		return super.getAvailableWidth() - (getIndicatorWidth() + getIndicatorGap());
	}
	
	
	public final boolean isSelected(){
		return selected;
	}
	
	/**
	 * Changes only this button and repaints it. Unlike setSelected, it does not call the group.
	 */
	final void setSelectedInternal(boolean b){
		this.selected = b;
		repaint();
	}
	
	/**
	 * group.setSelected(this) runs whatever the value of b.
	 */
	public final void setSelected(boolean b){
		setSelectedInternal(b);
		if(group != null){
			group.setSelected(this);
		}
	}
	
	/**
	 * Firing selects the button; firing it again leaves it selected.
	 */
	public final void released(){
		if(!this.selected){
			setSelected(true);
		}
		super.released();
	}
	


	public final void paint(Graphics2 g) {

		StyleManager.getInstance().getRenderer().paint(g, this);
	}

	protected final Size calcPreferredSize() {
		return StyleManager.getInstance().getRenderer().measure(this);
	}
	
	final void setGroup(SelectionGroup group){
		this.group = group;
	}

	/**
	 * The group is told before the detach runs.
	 */
	protected final void onExit() {
        if (group != null) {
            group.setSelected(this);
        }
		super.onExit();
	}
}
